/*
 * RowActions handler for ModPrepararePanel that deletes the given KeyValue2 through RestLogic's
 * removeModPreparare. handleRowChange does nothing.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ModPrepararePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * A double-clicked KeyValue2 row (preparation mode) is removed, then the panel is refreshed.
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

        // The removal runs first so that refresh() reloads a list without the deleted entry.
        RestLogic.copyCount().removeModPreparare(courseItem);
        panel.refresh();

    }
}
