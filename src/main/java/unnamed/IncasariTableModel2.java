/*
 * Supplies read-only cell values for the payments table from a Vector of PaymentRow objects. The
 * four columns match IncasariSheetWriter, but here the amount is formatted text.
 */
package unnamed;

import java.util.Vector;

public final class IncasariTableModel2
	implements TableDataSource
{

    public IncasariTableModel2()
    {
    }

    @Override
    public final Object getValueAt(int i, int j, Vector vector)
    {
        // i indexes the Vector passed in, so it must be within that Vector's range.
        PaymentRow paymentrow = (PaymentRow)vector.elementAt(i);
        switch(j)
        {
        case 0: // '\0'
            return paymentrow.client;

        case 1: // '\001'
            return paymentrow.documentNumber;

        case 2: // '\002'
            return paymentrow.date;

        case 3: // '\003'
            // Money goes through AppUtils.formatMoney2 here, while the sheet writer stores the raw
            // number.
            return AppUtils.formatMoney2(paymentrow.amount);
        }
        // Any column outside 0 to 3 yields null.
        return null;
    }

    @Override
    public final boolean isValidCell(int i, int j)
    {
        // No cell is reported valid, which matches setValueAt below doing nothing.
        return false;
    }

    @Override
    public final void setValueAt(Object obj, int i, int j, Vector vector)
    {
    }
}
