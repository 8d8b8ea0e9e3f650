/*
 * Deletes a unit row. handleRow asks for confirmation with the main frame as parent, casts the row
 * to KeyedItem, deletes it through the units service and refreshes the units panel so the list
 * drops it. A declined confirmation changes nothing, and selection changes never delete.
 */
package unnamed;

import java.awt.Component;

import ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class ShopBronzeStockDeleteHandler implements RowActions {

    private ShopBronzeModificationsPanel panel;

    public ShopBronzeStockDeleteHandler(ShopBronzeModificationsPanel panel) {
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
            ShopBronzeModificationsPanel.getUnitsPanel(panel).refresh();
        }
    }

    /**
     * A selection change will not trigger a delete.
     */
    public final void handleRowChange(final Object row1, final Object row2, final int span) {
    }
}
