/*
 * Selects the whole text of the panel's price-with-VAT field whenever the watched component gains
 * focus, so typing replaces the old value; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class QuantityFocusListener4 implements FocusListener {
	private AddFacturaPanel panel;
	
	public QuantityFocusListener4(AddFacturaPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void focusGained(final FocusEvent event) {
		AddFacturaPanel.getPretCuTva(this.panel).setSelectionStart(0);
		AddFacturaPanel.getPretCuTva(this.panel).setSelectionEnd(AddFacturaPanel.getPretCuTva(this.panel).getText().length());
	}

	@Override
	public final void focusLost(final FocusEvent event) {
	}
}
