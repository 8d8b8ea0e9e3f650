/*
 * When a row is chosen, casts it to PaymentType and loads it into the panel returned by
 * getTipPlataPanel. Changes to row values are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ModificationsPanel;

public final class ModificationsListener implements RowActions {

    private ModificationsPanel panel;

    public ModificationsListener(ModificationsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object object) {
        PaymentType tp = (PaymentType) object;
        ModificationsPanel.getTipPlataPanel(panel).loadTipPlata(tp);
    }

    @Override
    public final void handleRowChange(Object value, Object key, int col) {
    }

}
