/*
 * Forwards every action event it receives to AddFacturaPanel.addProductLine for the panel it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class PanelActionListener implements ActionListener {
	private AddFacturaPanel panel;
	
	public PanelActionListener(AddFacturaPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		AddFacturaPanel.addProductLine(this.panel);
	}
}
