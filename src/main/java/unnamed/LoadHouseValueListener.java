/*
 * Asks for an amount, prefilled with "0", and records it through owner.logic.registerPayment with
 * the label "Incarcare". Input that fails Validators.correctDouble brings up an error message and
 * records nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class LoadHouseValueListener implements ActionListener {
	LoadHouseValueListener(RoomCheckinPanel handler, JPanel advancedPayment) {
		this.owner = handler;
		panel=advancedPayment;
	}
	private JPanel panel;
	private RoomCheckinPanel owner;

	public final void actionPerformed(ActionEvent e) {
		String tmp = JOptionPane.showInputDialog(panel,Messages.valoareIncarcaCasa,"0");
		if(!Validators.correctDouble(tmp)){
		    Dialogs.showNimbusMessage(panel, Messages.valoareIncorecta, Messages.nuPotContinua);
			return;
		}
		// Parsing happens only after validation has passed.
		double sum = NumberParser.parseDouble(tmp);
		owner.logic.registerPayment(sum, "Incarcare");
	}

}
