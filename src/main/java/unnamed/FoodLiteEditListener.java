/*
 * Row handler for FoodLiteModificationsPanel. It selects the PaymentType row it receives in the
 * panel's getTipPlataPanel. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.FoodLiteModificationsPanel;

public final class FoodLiteEditListener implements RowActions
{

    private FoodLiteModificationsPanel panel;

    public FoodLiteEditListener(FoodLiteModificationsPanel panel) { this.panel = panel; }

    @Override
    public final void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    @Override
    public final void handleRow(Object row) {

        // The row must be a PaymentType, otherwise the cast throws ClassCastException.
        PaymentType t = (PaymentType) row;

        FoodLiteModificationsPanel.getTipPlataPanel(panel).selectItem(t);

    }
}
