/*
 * Button listener that closes the ticket text dialog it was built with when clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener2 implements ActionListener {
	
	private TicketPrinter dialog;

	DialogCloseListener2(TicketPrinter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		dialog.dispose();
	}

}
