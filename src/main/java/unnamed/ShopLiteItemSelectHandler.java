/*
 * Row callback that casts the given row to PaymentType and selects that type in the payment-type
 * panel of the lite modifications panel. A selection change does nothing, and any other row type
 * throws ClassCastException.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.shop.ShopLiteModificationsPanel;

public final class ShopLiteItemSelectHandler implements RowActions {

    private ShopLiteModificationsPanel panel;

    public ShopLiteItemSelectHandler(ShopLiteModificationsPanel panel) {
        this.panel = panel;
    }

    /**
     * Set the selected item.
     */
    public final void handleRow(final Object row) {
        final PaymentType type = (PaymentType) row;
        ShopLiteModificationsPanel.getTipPlataPanel(panel).selectItem(type);
    }

    /**
     * Does nothing.
     */
    public final void handleRowChange(final Object row1, final Object row2, final int span) {
    }
}
