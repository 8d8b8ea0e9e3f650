/*
 * On a button action, asks AccessManager to authenticate over the main frame and stops with no
 * dialog if that returns null; otherwise it calls checkName("monitor") on
 * LoggerFactory$1.actionsImpl and shows one of two dialogs depending on the result.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackupDatabaseListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (AccessManager.getInstance().authenticate(UiUtils.mainFrame, true) != null) {
			if (LoggerFactory$1.actionsImpl.checkName("monitor")) {
				DialogUtils.showError(UiUtils.mainFrame, "Operatie efectuata", UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Operatie neefectuata", UiStrings.eroare);
			}
		}
	}

}
