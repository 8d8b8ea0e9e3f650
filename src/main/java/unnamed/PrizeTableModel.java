/*
 * Table source for the panel's history. Each row is a TransactionData read by index from
 * getIstoricData and shown as description, code and a money value. Paid rows are wrapped in HTML
 * that renders them red and one size larger. Cells are read-only and writes are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class PrizeTableModel implements TableDataSource
{
    private FidelityFoPanel panel;
    public PrizeTableModel(FidelityFoPanel panel){
        super();
        this.panel = panel;
    }
    
    public final Object getValueAt(final int rowIndex, final int columnIndex,
        Vector data)
    {
        // Rows come from getIstoricData; the data argument is not used.
        TransactionData transaction = (TransactionData) FidelityFoPanel.getIstoricData(panel).get(rowIndex);
        Double valoare;

        switch (columnIndex)
        {
            case 0:

                if (transaction.paid)
                {
                    return "<html><font color=\"red\" size=\"+1\">"
                        + transaction.description + "</font></html>";
                }
                else
                {
                    return transaction.description;
                }

            case 1:

                if (transaction.paid)
                {
                    return "<html><font color=\"red\" size=\"+1\">"
                        + transaction.code + "</font></html>";
                }
                else
                {
                    return transaction.code;
                }

            case 2:
                // A positive tax wins. Otherwise the discount is shown positive only for the code
                // "Anterior" and negative for any other code. Example: with tax 0 and discount 5,
                // the value is 5 for "Anterior" and -5 otherwise; with tax 3, the value is 3
                // whatever the discount.
                valoare = transaction.tax > 0 ? transaction.tax
                : transaction.code.equals("Anterior") ? transaction.discount
                : -transaction.discount;

                if (transaction.paid)
                {
                    return "<html><font color=\"red\" size=\"+1\">"
                        + AppUtils.formatMoney2(valoare) + "</font></html>";
                }
                else
                {
                    return AppUtils.formatMoney2(valoare);
                }
                

            default:
                return null;
        }
    }

    public final boolean isValidCell(int rowIndex, int columnIndex)
    {
        return false;
    }

    public final void setValueAt(Object value, int rowIndex, int columnIndex,
        Vector data)
    {
    }
}
