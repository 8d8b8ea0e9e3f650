package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener stores the chosen payment type in the dialog and closes it.
 * 
 */
final class PaymentTypeClickListener implements ActionListener {

	private PaymentType type;
	private PaymentTypeDialog dialog;

	/**
	 * Instantiates the click handler for a payment type button.
	 * 
	 * @param dialog
	 *            the owning payment type dialog
	 * @param type
	 *            the payment type of the button
	 */
	PaymentTypeClickListener(PaymentTypeDialog dialog, PaymentType type) {
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The choice is stored before dispose so that the caller can read it once the dialog is
		// gone; closing any other way leaves it null.
		this.dialog.selected = this.type;
		this.dialog.dispose();
	}
}
