/*
 * After a non-null result from AccessManager authentication over the main frame, calls isValid()
 * on LoggerFactory$1.actionsImpl and shows a success dialog when it returns true or an urgent
 * "ATENTIE" warning otherwise; a null authentication result ends the handler with no dialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VerifyDatabaseListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (AccessManager.getInstance().authenticate(UiUtils.mainFrame, true) != null) {
			if (LoggerFactory$1.actionsImpl.isValid()) {
				DialogUtils.showError(UiUtils.mainFrame, "Baza date fara probleme", UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, "URGENT !! Probleme de integritate ale bazei de date. " +
						"Contactati suportul tehnic !", "ATENTIE");
			}
		}
	}

}
