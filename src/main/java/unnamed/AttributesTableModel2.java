/*
 * Turns ProductInfo rows into two cells for the attributes table. Column 0 shows description and
 * column 1 shows name. Only column 1 can be edited, and an edit writes the new text back into
 * name.
 */
package unnamed;

import java.util.Vector;

/**
 *  The model
 */
final class AttributesTableModel2 implements TableDataSource {


    @Override
    public final Object getValueAt(int x, int y, Vector data) {
        // x picks the row in the data vector and y picks the column.
        ProductInfo p = (ProductInfo) data.elementAt(x);

        switch (y) {
            case 0:
                return p.description;

            case 1:
                return p.name;
        }//end switch

        // Any column other than 0 or 1 yields null.
        return null;
    } 

    @Override
    public final void setValueAt(Object value, int x, int y, Vector data) {

        if (y == 1) {
            ProductInfo p = (ProductInfo) data.elementAt(x);
            p.name = (String) value;
        } //end if
    } //end setValueAt

    @Override
    public final boolean isValidCell(int x, int y) {
        boolean ret = false;

        if (y == 1) {
            ret = true;
        }

        return ret;
    } 
}
