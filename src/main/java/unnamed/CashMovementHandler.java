/*
 * Records a cash load or withdrawal for the order panel's logic. The user picks a direction, then
 * types an amount. The amount must pass the number check and stay within the configured maximum
 * before it is registered with the direction's sign.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class CashMovementHandler implements ActionListener {
	private OrderPanel3 owner;
	private JPanel panel;

	CashMovementHandler(final OrderPanel3 orderPanel, final JPanel panel) {
		owner = orderPanel;
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// A null pick (the picker was cancelled) ends the handler here.
		MovementDirection sens = (MovementDirection) Dialogs.pickFromArray(MovementDirection.values(), 4);
		if (sens == null) {
			return;
		}

		String value = null;
		if (!Validators.correctDouble(value = Dialogs.inputDialogDefault(MainWindow.mainFrame, Messages.valoare, false, null))) {
			Dialogs.showNimbusMessage(panel,
					Messages.valoareIncorecta, Messages.nuPotContinua);
			return;
		}

		double pay = NumberParser.parseAmount(value);
		double max = AppSettings2.getInstance().maxLoad;
		// The maximum is compared with the unsigned amount, so it caps withdrawals as well as
		// loads; an amount equal to max still passes.
		if ((max < pay)) {
			Dialogs.showNimbusMessage(panel,
					"Nu puteti incarca/retrage mai mult de " + max,
					Messages.nuPotContinua);
			return;
		}

		// The amount is multiplied by the direction's sign: with a sign of -1, entering 50
		// registers -50.
		owner.logic.registerPayment(sens.sign * pay, "Incarcare");
	}
}
