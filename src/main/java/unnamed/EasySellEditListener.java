/*
 * Row handler for EasySellModificationsPanel. It selects the PaymentType row it receives in the
 * panel's getTipPlataPanel. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.EasySellModificationsPanel;

public final class EasySellEditListener implements RowActions
{

    private EasySellModificationsPanel panel;

    public EasySellEditListener(EasySellModificationsPanel panel) { this.panel = panel; }

    @Override
    public final void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    @Override
    public final void handleRow(Object row) {

        // The row must be a PaymentType, otherwise the cast throws ClassCastException.
        PaymentType t = (PaymentType) row;

        EasySellModificationsPanel.getTipPlataPanel(panel).selectItem(t);

    }
}
