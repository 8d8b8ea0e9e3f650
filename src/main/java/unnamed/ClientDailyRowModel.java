/*
 * Read-only table source that maps a DocumentLine to seven display columns: the formatted date,
 * name, description, code and quantity, then price and total passed through AppUtils.formatMoney2.
 * No cell is editable, and setValueAt drops every write.
 */
package unnamed;

import java.util.Vector;

public final class ClientDailyRowModel implements TableDataSource {

    @Override
    public final boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public final void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public final Object getValueAt(int i, int j, Vector vector) {
        Object obj;
        DocumentLine documentline;
        // Row i indexes the caller's Vector directly, so an index outside it throws
        // ArrayIndexOutOfBoundsException.
        documentline = (DocumentLine) vector.elementAt(i);
        switch (j) {
            case 0: /* '\0' */
                obj = documentline.formatDate();
                break;

            case 1: /* '\001' */
                obj = documentline.name;
                break;

            case 2: /* '\002' */
                obj = documentline.description;
                break;

            case 3: /* '\003' */
                obj = documentline.code;
                break;

            case 4: /* '\004' */
                // Quantity is returned raw, unlike the two money columns that follow.
                obj = documentline.quantity;
                break;

            case 5: /* '\005' */
                obj = AppUtils.formatMoney2(documentline.price);
                break;

            case 6: /* '\006' */
                obj = AppUtils.formatMoney2(documentline.total);
                break;

            // Any column past 6 yields null rather than an error.
            default:
                obj = null;
                break;
        }
        return obj;
    }
}
