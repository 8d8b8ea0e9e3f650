/*
 * Responds to the action only with a dialog over the main frame built from
 * UiStrings.functieNeimplementata and UiStrings.nuPotContinua.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateProgramListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
		DialogUtils.showNimbusMessage(
				UiUtils.mainFrame,
				UiStrings.functieNeimplementata,
				UiStrings.nuPotContinua);
	}

}
