/*
 * Cancel handler for the supply panel that closes its dialog; the panel's dialog field must be set
 * before this button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AprovizionareCancelListener implements ActionListener {
	private AprovizionarePanel panel;

	AprovizionareCancelListener(AprovizionarePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.dialog.dispose();		
	}
}
