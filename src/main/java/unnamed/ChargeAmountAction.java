package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

/**
 * "Incarca casa": asks for an amount (negative to take money out) and records it on the cash
 * register; amounts over the configured maximum are refused.
 */
final class ChargeAmountAction implements ActionListener {

	private OrderPanel2 owner;
	private Component parent;

	ChargeAmountAction(final OrderPanel2 owner, final Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	public final void actionPerformed(final ActionEvent e) {
		final String input = JOptionPane.showInputDialog(parent, UiStrings.valoareIncarcaCasa, "0");
		// Cancelling the dialog or typing a non-number records nothing.
		if (!Validators.correctDouble(input)) {
			DialogUtils.showNimbusMessage(parent, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
			return;
		}
		final double amount = StringUtils.parseDouble(input);
		final double maxLoad = AppSettings3.getInstance().maxLoad;
		if (maxLoad < amount) {
			DialogUtils.showNimbusMessage(parent, "Nu puteti incarca mai mult de " + String.valueOf(maxLoad), UiStrings.nuPotContinua);
			return;
		}
		owner.logic.registerPayment(amount, "Incarcare");
	}

}
