package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

/**
 * Reloads the shared vector through RestGuiUtils whenever the component loses focus.
 */
final class FocusClearListener extends FocusAdapter {

    private Vector items;

    FocusClearListener(Vector items) {
        this.items = items;
    }

    @Override
    public final void focusLost(FocusEvent fe) {
        RestGuiUtils.loadPirateChars(items);
    }

}
