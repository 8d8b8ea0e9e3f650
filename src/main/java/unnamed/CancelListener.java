package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without touching resultLicense or resultResellerId, so a cancelled request
 * leaves both unchanged.
 */
final class CancelListener implements ActionListener {
	private LicenseRequestPanel panel;

	/**
	 * @param panel the panel whose dialog is closed.
	 */
	CancelListener(LicenseRequestPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.dialog.dispose();
	}
}
