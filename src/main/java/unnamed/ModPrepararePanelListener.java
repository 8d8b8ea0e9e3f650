/*
 * For a row action, casts the row to a KeyValue2 mode, removes it through
 * RestLogic.copyCount().removeModPreparare and refreshes the panel. Row edits are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ModPrepararePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class ModPrepararePanelListener implements RowActions {

    private ModPrepararePanel panel;

    public ModPrepararePanelListener(ModPrepararePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object object) {
        KeyValue2 mode = (KeyValue2) object;
        final RestLogic logic = RestLogic.copyCount();
        logic.removeModPreparare(mode);
        panel.refresh();
    }

    @Override
    public final void handleRowChange(Object value, Object key, int columnIndex) {
    }
}
