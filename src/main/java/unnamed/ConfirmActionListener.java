/*
 * Copies both password fields into the dialog's fields and clears cancel to mark the change as
 * confirmed. It then disposes the dialog so the blocked constructor can return.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmActionListener implements ActionListener {
	private ChangePasswordDialog dialog;
	ConfirmActionListener(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.password = new String(dialog.pass.getPassword());
    	dialog.password2 = new String(dialog.passDinNou.getPassword());
    	dialog.cancel = false;
    	dialog.dispose();
	}
}
