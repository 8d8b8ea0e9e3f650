package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Adds the NIR lines of the Vector result to the panel.
 */
public final class NirPanelResultHandler implements Handler {
    private EditNirPanel panel;
    
    public NirPanelResultHandler(EditNirPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void handle(Object value) {
        // The value must be a Vector, otherwise the cast throws ClassCastException.
        Vector entries = (Vector) value;
        this.panel.importLines(entries);
    }
}
