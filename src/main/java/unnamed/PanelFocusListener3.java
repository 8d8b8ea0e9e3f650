/*
 * Refreshes the panel's product selector each time the watched component gains focus; losing focus
 * does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class PanelFocusListener3 implements FocusListener {
	private AddFacturaPanel panel;
	
	public PanelFocusListener3(AddFacturaPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void focusGained(final FocusEvent event) {
		AddFacturaPanel.getProduse(this.panel).refresh();
	}

	@Override
	public final void focusLost(final FocusEvent event) {
	}
}
