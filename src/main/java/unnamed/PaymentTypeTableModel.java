/*
 * Supplies read-only cell values for the payment types table, one column per PaymentType field.
 * Account type and promotion ids are turned into display names through the panel's lookup
 * interfaces.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.utils.plati.TipPlataPanel;

/**
 * TableModel pentru tipurile de plata.
 */
public final class PaymentTypeTableModel implements TableDataSource {
    private TipPlataPanel paymentPanel;

    /**
     * TableModel pentru tipurile de plata.
     *
     * @param panel panel-ul parinte
     */
    public PaymentTypeTableModel(TipPlataPanel panel) {
        this.paymentPanel = panel;
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        // Always false, and setValueAt does nothing, so the table cannot be edited through this
        // source.
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        PaymentType item = (PaymentType) data.elementAt(row);
        switch (column) {
            case 0:
                return item.label;
            case 1:
                return item.ecrMapping;
            case 2:
                return item.isDefault;
            case 3:
                IdentifiedLabel cont = TipPlataPanel.getConturiInterface(paymentPanel).findAccountType(item.idTipCont);
                // An id with no matching account type shows as an empty cell instead of null.
                if (cont != null) {
                    return cont.label;
                } else {
                    return "";
                }
            case 4:
                PromoBase promo = TipPlataPanel.getPromoInterface(paymentPanel).findPromo(item.idPromo);
                // The same applies to promotions: an unmatched idPromo displays as an empty
                // string.
                if (promo != null) {
                    return promo.getName();
                } else {
                    return "";
                }
            case 5:
                return item.requestComment;
            case 6:
                return item.requestPassword;
            case 7:
                return item.documentDePlata;
        }
        // Any column outside 0 to 7 yields null.
        return null;
    }

    /**
     * Edits are ignored, and the data vector is left unchanged.
     */
    @Override
    public final void setValueAt(Object value, int row, int col, Vector data) {
    }

}
