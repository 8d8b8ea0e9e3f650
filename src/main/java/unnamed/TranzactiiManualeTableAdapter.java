/*
 * Maps each row's TransactionData to six table columns, in the same order as the sheet writer, and
 * formats tax and discount with formatMoney2.
 */
package unnamed;

import java.util.Vector;

public final class TranzactiiManualeTableAdapter implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int col, Vector data) {
        TransactionData line = (TransactionData) data.elementAt(row);

        switch (col) {
            case 0:
                return line.reference;
            case 1:
                return AppUtils.formatMoney2(line.tax);
            case 2:
                return AppUtils.formatMoney2(line.discount);
            case 3:
                return line.code;
            case 4:
                return line.description;
            case 5:
                return line.type;
        }

        // Any column index outside 0 to 5 yields null, which leaves the cell empty.
        return null;
    }

    @Override
    public final void setValueAt(Object aValue, int row, int col, Vector data) {
    }

    @Override
    public final boolean isValidCell(int row, int col) {
        return false; // all cells are read-only
    }
}
