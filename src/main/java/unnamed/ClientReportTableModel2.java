/*
 * A read-only table source for client report rows. Each cell comes from the TransactionData at the
 * row index of the supplied vector, using the same six-column layout as the summary model.
 * setValueAt does nothing, and isValidCell reports no cell as valid.
 */
package unnamed;

import java.util.Vector;

public final class ClientReportTableModel2 implements TableDataSource {

    @Override
    public final void setValueAt(Object value, int rowIndex, int colIndex, Vector collection) {
    }

    @Override
    public final boolean isValidCell(int rowIndex, int colIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(int rowIndex, int colIndex, Vector collection) {
        // rowIndex must lie within the vector, otherwise elementAt throws
        // ArrayIndexOutOfBoundsException.
        TransactionData item = (TransactionData)collection.elementAt(rowIndex);

        switch(colIndex) {
            case 0:
                return item.description;
            case 1:
                return AppUtils.formatMoney2(item.tax);
            case 2:
                return AppUtils.formatMoney2(item.discount);
            case 3:
                return item.code;
            case 4:
                return AppUtils.formatMoney2(item.total);
            case 5:
                return item.contType.name();
        }

        return null;
    }

}
