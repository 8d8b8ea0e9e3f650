/*
 * Closes the delegate form without saving and, when there is one, shows again the dialog that the
 * form hid on opening.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelDelegatListener implements ActionListener {
	private JDialog parentDialog;
	private AddDelegatDialog owner;

	CancelDelegatListener(AddDelegatDialog owner, JDialog parentDialog) {
		super();
		this.owner = owner;
		this.parentDialog = parentDialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		this.owner.dispose();
		if (this.parentDialog != null) {
			this.parentDialog.setVisible(true);
		}
	}
}
