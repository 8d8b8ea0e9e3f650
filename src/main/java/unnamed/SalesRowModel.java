/*
 * Read-only table source that shows a ProductDetails row in seven columns. These are name,
 * subtitle, title, total through formatThreeDecimals, tax and discount through formatMoney2, and
 * the comment, the same text IncasariTableModel.format gives for each column.
 */
package unnamed;

import java.util.Vector;

public final class SalesRowModel implements TableDataSource {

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
        ProductDetails productdetails;
        productdetails = (ProductDetails) vector.elementAt(i);
        // A null row gives a null cell rather than an exception.
        if (productdetails == null) {
            obj = null;
            return obj;
        }
        switch (j) {
            case 0: /* '\0' */
                obj = productdetails.name;
                break;

            case 1: /* '\001' */
                obj = productdetails.subtitle;
                break;

            case 2: /* '\002' */
                obj = productdetails.title;
                break;

            case 3: /* '\003' */
                // Only the total keeps formatThreeDecimals, while tax and discount use
                // formatMoney2.
                obj = AppUtils.formatThreeDecimals(productdetails.total);
                break;

            case 4: /* '\004' */
                obj = AppUtils.formatMoney2(productdetails.tax);
                break;

            case 5: /* '\005' */
                obj = AppUtils.formatMoney2(productdetails.discount);
                break;

            case 6: /* '\006' */
                obj = productdetails.comment;
                break;

            // Columns past 6 give null.
            default:
                obj = null;
                break;
        }
        return obj;
    }
}
