/*
 * Handles the advance-payment button of a ReservationPanel. It checks that
 * LoggerFactory$1.anythingButAllSelected accepts the clienti combo. When form.avansFacturat is
 * already positive, it asks for confirmation. It then reads an amount from an input dialog and
 * passes it, with the selected client's id, to form.recordAdvance. Any failed check or refusal
 * returns before anything is recorded.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

/**
 * Bills an advance payment for the client selected in the form.
 *
 */
final class AdvancePaymentListener implements ActionListener {
	private ReservationPanel form;
	private Component parentComponent;

	AdvancePaymentListener(final ReservationPanel form, Component parentComponent) {
		this.form = form;
		this.parentComponent = parentComponent;
	}

	public final void actionPerformed(ActionEvent e) {
		if (!LoggerFactory$1.anythingButAllSelected(form.clienti)) {
			DialogUtils.showNimbusMessage(parentComponent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}

		// A positive avansFacturat means an advance was billed already, and refusing the
		// confirmation ends the action without asking for a value.
		if (form.avansFacturat > 0) {
			if (!DialogUtils.confirm(parentComponent, "Exista deja avans facturat in valoare de " + AppUtils.formatMoney2(form.avansFacturat) + " . Facturam inca o data avans ",
					UiStrings.confirmare)) {
				return;
			}
		}
		final String val = JOptionPane.showInputDialog(parentComponent, "Introduceti valoarea avansului", "");
		if (!Validators.correctDouble(val)) {
			DialogUtils.showNimbusMessage(parentComponent, "Valoare incorecta", UiStrings.nuPotContinua);
			return;
		}
		final Client cl = (Client) form.clienti.getSelectedItem();
		final double valoare = StringUtils.parseDouble(val);
		form.recordAdvance(valoare, cl.getId());
	}
}
