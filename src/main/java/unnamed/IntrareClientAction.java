package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * The "Intrare client" button of the access screen: picks (or adds) a client by hand instead of by
 * card and shows the client's subscriptions.
 */
public final class IntrareClientAction implements ActionListener {
	private AccesFOPanel panel;

	public IntrareClientAction(AccesFOPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AccesFOPanel.selectOrCreateClient(panel);
	}
}
