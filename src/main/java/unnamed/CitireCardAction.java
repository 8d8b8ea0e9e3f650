package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * The "Citire card" button of the access front office: reads a card and shows its client and
 * subscriptions.
 */
public final class CitireCardAction implements ActionListener {
	private AccesFOPanel panel;

	public CitireCardAction(AccesFOPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String code = AccesFOPanel.readCardCodeFor(panel);
		AccesFOPanel.handleCardFor(panel, code);
	}
}
