/*
 * For a row action, casts the row to a DatedItem, removes it through
 * RestLogic.copyCount().removeDay and refreshes the panel. Edits to row values do nothing.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.OrdineServirePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class OrdineServireListener implements RowActions {

    private OrdineServirePanel panel;

    public OrdineServireListener(OrdineServirePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object object) {
        DatedItem d = (DatedItem) object;

        final RestLogic logic = RestLogic.copyCount();
        logic.removeDay(d);
        panel.refresh();
    }

    @Override
    public final void handleRowChange(Object value, Object key, int column){}

}
