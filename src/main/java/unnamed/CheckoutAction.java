package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * The "Checkout" button of the access front office: after a confirmation, records the exit of the
 * selected client and updates the checkout count on the button.
 */
public final class CheckoutAction implements ActionListener {
	private AccesFOPanel panel;
	private Component parent;

	public CheckoutAction(AccesFOPanel panel, Component parent) {
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int idClient = AccesFOPanel.getIdClient(panel);
		if (idClient <= 0) {
			DialogUtils.showNimbusMessage(parent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}
		if (DialogUtils.confirm(parent, "Checkout " + AccesFOPanel.getNume(panel).getText(), UiStrings.confirmare)) {
			ReportService.getInstance().closeEntry(idClient);
			AccesFOPanel.refreshCheckout(panel);
		}
	}
}
