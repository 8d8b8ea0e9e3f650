/*
 * Disposes the ReservationPanel's parent window, and nothing entered in the form is saved by this
 * action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inchide formularul.
 */
final class CloseFormListener implements ActionListener {
	private ReservationPanel form;

	CloseFormListener(ReservationPanel form) {
		this.form = form;
	}

	public final void actionPerformed(ActionEvent e) {
		form.parent.dispose();
	}

}
