/*
 * Deletes a unit row once the user confirms over the main frame. The row is cast to KeyedItem and
 * deleted through the units service, and the shop units panel is refreshed to drop it. A declined
 * confirmation and any selection change delete nothing.
 */
package unnamed;

import java.awt.Component;

import ro.ixsanix.restaurant.gui.shop.ShopModificationsPanel;

public final class ShopStockDeleteHandler implements RowActions {

    private ShopModificationsPanel panel;

    public ShopStockDeleteHandler(ShopModificationsPanel panel) {
        this.panel = panel;
    }

    /**
     * Delete the entry and refresh the list.
     */
    public final void handleRow(final Object row) {
        if (DialogUtils.confirm(
                (Component) UiUtils.mainFrame,
                UiStrings.unitateMasuraStergem, UiStrings.confirmare)) {
            UnitsService.getInstance().deleteUnit((KeyedItem) row);
            ShopModificationsPanel.getUnitsPanel(panel).refresh();
        }
    }

    /**
     * A selection change will not trigger a delete.
     */
    public final void handleRowChange(final Object row1, final Object row2, final int span) {
    }
}
