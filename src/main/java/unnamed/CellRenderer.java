/*
 * Shows a Vector of TableRow objects as a grid. Column 0 holds each row's label, and every later
 * column holds a flag saying whether the row is assigned to the printer at index col-1 in that
 * row's printers array. Editing a cell flips that flag. It also adds or removes a key in one of
 * three maps on that printer, and the values in the row's limit, count and index fields decide
 * which map. Columns are offset by one throughout, so table column 1 is entry 0 of the occupied
 * and printers arrays.
 */
package unnamed;

import java.util.Vector;

/**
 * Pune intr-o celula valoarea daca e selectat sau nu.
 */
public final class CellRenderer implements TableDataSource
{

     /**
      * Pune intr-o celula valoarea daca e selectat sau nu.
      */
     @Override
     public final Object getValueAt(int row, int col, Vector model)
     {
          TableRow currRow = (TableRow)model.elementAt(row);

          if(col == 0)
          {
               return currRow.label;
          }
          else
          {
               // For every column above 0 the cell holds Boolean.TRUE or Boolean.FALSE, never the
               // label.
               if ( currRow.occupied [ col - 1 ]         )
                    return Boolean.TRUE;
               else
                    return Boolean.FALSE;
          }
     }

     /**
      * Celulele sunt valide pentru fiecare coloana greater than 0
      */
     @Override
     public final boolean isValidCell(int row, int col)
     {
          // Column 0 is the label and is never editable. A caller that honours this check never
          // passes col 0 to setValueAt, where col-1 would be -1.
          if(col > 0)
          {
               return true;
          }
          else
          {
               return false;
          }
     }

     /**
      * Inverseaza selectia celulei si actualizeaza maparile imprimantei din coloana.
      */
     @Override
     public final void setValueAt(Object value, int row, int col, Vector model)
     {
          TableRow currRow = (TableRow)model.elementAt(row);

          // The value argument is ignored, and each call simply inverts the stored flag.
          currRow.occupied[col-1] = !currRow.occupied[col-1];
          PrinterConfig currPrinter = currRow.printers[col-1];

          // Key choice: a limit above 0 wins; otherwise a count above 0 picks a range key built
          // from count and index; otherwise a single key is built from index alone. Example: limit
          // 0, count 5 and index 2 give the pairMappings key formatRange(5, 2).
          if(currRow.limit > 0)
          {
               if(currPrinter.containsId(currRow.limit))
               {
                    // The three maps act as sets: only their keys matter, and each value is a
                    // placeholder Object. Boxing limit as an Integer lets it match the key stored
                    // by put.
                    currPrinter.idMappings.remove(new Integer(currRow.limit));
               }
               else
               {
                    currPrinter.idMappings.put(new Integer(currRow.limit), new Object());
               }
          }
          else
          {
               if(currRow.count > 0)
               {
                    String catKey = PrinterManager.formatRange(currRow.count, currRow.index);

                    if(currPrinter.hasPair(currRow.count, currRow.index))
                    {
                         currPrinter.pairMappings.remove(catKey);
                    }
                    else
                    {
                         currPrinter.pairMappings.put(catKey, new Object());
                    }
               }
               else
               {
                    String notaKey = PrinterManager.formatNoteKey(currRow.index);

                    if(currPrinter.hasSingle(currRow.index))
                    {
                         currPrinter.singleMappings.remove(notaKey);
                    }
                    else
                    {
                         currPrinter.singleMappings.put(notaKey, new Object());
                    }
               }
          }
          System.out.println("1");
     }
}
