package unnamed;

import ro.ixsanix.restaurant.gui.ModPrepararePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Saves the edited KeyValue2 row, then refreshes the panel so it shows the stored state.
 */
public final class PrepararePanelSaveListener implements RowActions 
{

    private ModPrepararePanel panel;
    
    public PrepararePanelSaveListener(ModPrepararePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRowChange(Object oldRow, Object newRow, int rowIndex) {
    }

    @Override
    public final void handleRow(Object row) {

        final KeyValue2 courseItem = (KeyValue2) row;

        RestLogic.copyCount().save(courseItem);
        panel.refresh();

    }
}
