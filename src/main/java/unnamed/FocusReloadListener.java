/*
 * Each time the watched component gains focus, reloads the panel's client list so it reflects
 * current items; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class FocusReloadListener implements FocusListener {

    private EditFisaPanel panel;

    public FocusReloadListener(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void focusGained(FocusEvent e) {
        EditFisaPanel.getClienti(this.panel).reloadItems();
    }

    @Override
	public final void focusLost(FocusEvent e) {
    }    
}
