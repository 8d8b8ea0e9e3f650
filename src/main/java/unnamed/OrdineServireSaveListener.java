/*
 * RowActions handler for OrdineServirePanel that deletes the given DatedItem through RestLogic.
 * handleRowChange does nothing.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.OrdineServirePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * A double-clicked DatedItem row (serving order) is removed, then the panel is refreshed.
 */
public final class OrdineServireSaveListener implements RowActions 
{

    private OrdineServirePanel panel;
    
    public OrdineServireSaveListener(OrdineServirePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRowChange(Object oldRow, Object newRow, int rowIndex) { }

    @Override
    public final void handleRow(Object row) {

        final DatedItem courseItem = (DatedItem) row;

        // The removal runs first so that refresh() reloads a list without the deleted entry.
        RestLogic.copyCount().removeDay(courseItem);
        panel.refresh();

    }
}
