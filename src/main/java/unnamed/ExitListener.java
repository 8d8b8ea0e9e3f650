/*
 * Exits the program after the user confirms. When authForExit is set a login is required first,
 * and a failed login ends the action with no message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {

	private LocationsPanel2 locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	ExitListener(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e_) {
		StockRecord stockRecord = null;
		if (AppSettings3.getInstance().authForExit) {
			stockRecord = AccessManager.getInstance().requestLogin(UiUtils.mainFrame,
					AppSettings3.getInstance().authOptions);
		}

		// Proceeds when the login succeeded or when no login is required.
		if ((stockRecord != null) || (!AppSettings3.getInstance().authForExit)) {
			if (DialogUtils.confirm(locationsPanel,
							UiStrings.doritiSaInchidetiProgramul, UiStrings.confirmare))
				StringUtils.exitApplication();
		}
	}
}
