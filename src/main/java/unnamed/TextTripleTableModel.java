package unnamed;

import java.util.Vector;

/**
 * List table model interface for the TextTriple struct
 */
public final class TextTripleTableModel  implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        // Display order is second, third, then first.
        TextTriple t = (TextTriple) data.elementAt(row);

        switch (column) {
            case 0:
                return t.second;

            case 1:
                return t.third;

            case 2:
                return t.first;
        }//end switch

        return null;
    }//end getValueAt

   /**
    * Intentionally empty because no cell is editable.
    */
   @Override
   public final void setValueAt(Object value, int row, int column, Vector data) {
    }//end setValueAt

    @Override
    public final boolean isValidCell(int col, int row) {
        // Cells are never editable.
        return false;
    }//end isValidCell
}//end TextTripleTableModel
