package unnamed;

import ro.ixsanix.restaurant.gui.OrdineServirePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Saves the edited DatedItem row, then refreshes the panel so it shows the stored state.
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

        RestLogic.copyCount().save(courseItem);
        panel.refresh();

    }
}
