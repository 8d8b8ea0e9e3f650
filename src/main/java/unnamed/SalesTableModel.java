/*
 * Read-only Swing table model over a Vector of OrderLine objects, with product, quantity and value
 * columns. Column 0 is shown as HTML with the description in bold and the note in italics. Column
 * 1 shows the line's price label, and column 2 shows the line total at the configured decimal
 * precision. The Vector passed in is kept as is, so getSales and getItems return the live list.
 * removeSale changes that list without firing a table event.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.prinezo.utils.noarch.Validators;

public class SalesTableModel extends AbstractTableModel
  implements ColumnTypeProvider
{
   protected String[] _columnNames;
   protected Class[] _columnTypes;
   protected Vector _sales = 
     null;

   public SalesTableModel()
   {
      // Column arrays are built by an overridable method, so a subclass can define other columns
      // before any rows exist.
      initColumnNames();
      this._sales = new Vector();
   }

   protected void initColumnNames()
   {
      this._columnNames = new String[] { 
        UiStrings.produs, 
        UiStrings.cantitate, 
        UiStrings.valoare };
      this._columnTypes = new Class[] { String.class, String.class, String.class };
   }

   public final void setSales(Vector data)
   {
      // A null list is refused with a NullPointerException; clearSales passes a new empty Vector
      // instead. Each replacement fires a full data-changed event.
      if (data == null) {
         throw new NullPointerException(
           "data might not be null");
      }
      this._sales = data;
      fireTableDataChanged();
   }

   public final void clearSales()
   {
      setSales(new Vector());
   }

   @Override
   public int getColumnCount()
   {
      return this._columnNames.length;
   }

   @Override
   public int getRowCount()
   {
      if (this._sales == null) {
         return 0;
      }
      return this._sales.size();
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      if (this._sales == null) {
         return null;
      }
      if ((row > this._sales.size()) || (row < 0) || (col < 0) || 
        (col >= this._columnNames.length)) {
         return null;
      }
      // Columns past 2 but within the name array fall through the switch and show an empty string.
      String ret = "";
      OrderLine record = 
        (OrderLine)this._sales.elementAt(row);
      

      switch (col)
      {
      case 0: 
         String prod = record.description;
         String noteToAdd = record.name;
         // For example, description "Pizza" with note "extra cheese" gives
         // <html><b>Pizza</b><br/><i>( extra cheese )</i></html>. With no valid note, the italic
         // part is empty.
         ret = "<html><b>" + prod + "</b>" + "<br/>" + 
           "<i>" + (Validators.correctString(noteToAdd) ? new StringBuilder().append("( ").append(noteToAdd).append(" )").toString() : "") + "</i>" + 
           "</html>";
         break;
      case 1: 
    	  ret += record.getPriceLabel();
    	  break;
      case 2: 
         ret = 
           ret + AppUtils.formatWithPrecision(
           record.getTotalValue(), AppSettings3.getInstance().decimalPrecision);
         
         break;
      }
      return ret;
   }

   public final OrderLine getSale(int index)
   {
      // No bounds check is done here; an index outside the list throws from Vector.elementAt.
      return (OrderLine)this._sales.elementAt(
        index);
   }

   @Override
   public boolean isCellEditable(int rowIndex, int vColIndex)
   {
      return false;
   }

   @Override
   public Class getColumnClass(int columnIndex)
   {
      // Column indices past the type array report String.
      if (columnIndex >= this._columnTypes.length) {
         return String.class;
      }
      return this._columnTypes[columnIndex];
   }

   @Override
   public void setValueAt(Object value, int row, int col) {}

   @Override
   public String getColumnName(int colId)
   {
      // Column indices past the name array get an empty header.
      if (colId >= this._columnNames.length) {
         return "";
      }
      return this._columnNames[colId];
   }

   public final double getTotalValue()
   {
      // Adds getTotalValue of every line; an empty list gives 0.0.
      double sum = 0.0D;
      for (Iterator it = 
        this._sales.iterator(); it.hasNext();)
      {
         OrderLine item = 
           (OrderLine)it.next();
         sum += item.getTotalValue();
      }
      return sum;
   }

   public final void addSale(OrderLine item)
   {
      this._sales.add(item);
      // The new line is always the last row, since add appends at the end of the Vector.
      int row = getRowCount() - 1;
      // The range passed covers only the inserted row.
      fireTableRowsInserted(row, row);
   }

   public final Vector getSales()
   {
      return this._sales;
   }

   public final Vector getItems()
   {
      return getSales();
   }

   public final void setItems(Vector data)
   {
      setSales(data);
   }

   public final void removeSale(OrderLine item, int index)
   {
      // Only a line whose isFree() is true is removed. The index must be that line's position in
      // the list, and no table event is fired.
      if (!item.isFree()) {
         return;
      }
      this._sales.remove(index);
   }

   @Override
   public final int getColumnType(int col)
   {
      // Column 0 has its own type code, and every other column returns 1.
      switch (col)
      {
      case 0: 
         return 7;
      }
      return 1;
   }
}
