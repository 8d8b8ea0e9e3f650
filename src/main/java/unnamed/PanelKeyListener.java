/*
 * On every key release in the watched component, calls AddFacturaPanel.enableComputePriceCuTva for
 * its panel; key presses and typed characters are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class PanelKeyListener implements KeyListener {
	private AddFacturaPanel panel;

	public PanelKeyListener(AddFacturaPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void keyPressed(final KeyEvent event) {
	}

	@Override
	public final void keyReleased(final KeyEvent event) {
		AddFacturaPanel.enableComputePriceCuTva(this.panel);
	}

	@Override
	public final void keyTyped(final KeyEvent event) {
	}
}
