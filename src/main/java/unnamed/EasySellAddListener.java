/*
 * Row handler for EasySellModificationsPanel. It selects the TvaRate row it receives in that
 * panel's TVA panel. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.EasySellModificationsPanel;

public final class EasySellAddListener implements RowActions
{

    private EasySellModificationsPanel panel;

    public EasySellAddListener(EasySellModificationsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    @Override
    public final void handleRow(Object row) {

        // The row must be a TvaRate, otherwise the cast throws ClassCastException.
        TvaRate t = (TvaRate) row;

        EasySellModificationsPanel.getTvaPanel(panel).selectItem(t);

    }
}
