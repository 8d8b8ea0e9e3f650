/*
 * Each click only shows a dialog over the main frame with UiStrings.functieNeimplementata and
 * UiStrings.nuPotContinua; no other work is done.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendLogsListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

}
