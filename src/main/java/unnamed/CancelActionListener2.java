/*
 * Closes the password dialog and leaves its cancel flag true, so the caller treats the change as
 * cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener2 implements ActionListener {
	private ChangePasswordDialog dialog;
	CancelActionListener2(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
