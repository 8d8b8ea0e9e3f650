/*
 * Row callback that casts the given row to TvaRate and selects that rate in the TVA panel of the
 * bronze modifications panel. Selection changes are ignored, and a row of another type throws
 * ClassCastException.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class ShopBronzeProductSelectHandler implements RowActions {

    private ShopBronzeModificationsPanel panel;

    public ShopBronzeProductSelectHandler(ShopBronzeModificationsPanel panel) {
        this.panel = panel;
    }

    /**
     * Set the selected item.
     */
    public final void handleRow(final Object row) {
        final TvaRate type = (TvaRate) row;
        ShopBronzeModificationsPanel.getTvaPanel(panel).selectItem(type);
    }

    /**
     * Does nothing.
     */
    public final void handleRowChange(final Object row1, final Object row2, final int span) {
    }
}
