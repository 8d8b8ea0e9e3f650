/*
 * Prints an X report after a login through the authentication dialog, for users in group_bo_users
 * or any user when xReportForAll is set. A failed login and a missing right each show their own
 * message, and print failures are only logged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

final class PrintReportListener2 implements ActionListener {
	private LocationsPanel2 locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	PrintReportListener2(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e_) {
		// A null result means the login failed and leads to the incorrect credentials message.
		User2 stockRecord = AccessManager.getInstance().authenticate(
				UiUtils.mainFrame, AppSettings3.getInstance().authOptions, true);
		if (stockRecord != null) {
			boolean r = false;
			if (stockRecord != null) {
				if (AccessManager.getInstance().isInGroup(stockRecord.id, "group_bo_users")
						|| AppSettings3.getInstance().xReportForAll) {
					r = true;
				}
			}
			if (r) {
				try {
					// Example: with the label at mode 3 and both selectablePrintMode and
					// forceFirstPrintMode on, code becomes 1; with only selectablePrintMode on it
					// stays 3.
					int code = locationsPanel.whatToPrint;
					if (AppSettings3.getInstance().selectablePrintMode
							&& AppSettings3.getInstance().forceFirstPrintMode) {
						code = 1;
					}
					// The location id comes from resolving the list returned by getOrderItems(-1).
					int index = RestLogic
							.resolveLocationId(locationsPanel.logic.getOrderItems(-1));
					locationsPanel.logic.printXReport(code, stockRecord, index);
					/* restore default printing method */
					if (AppSettings3.getInstance().selectablePrintMode) {
						// The reset to mode 2 runs only after printXReport returns; if printing
						// throws, the mode is left unchanged.
						locationsPanel.whatToPrint = 2;
						locationsPanel.applyPrintFont();
					}
				} catch (Exception e1) {
					Logger.logException(this, e1);
				}
			} else
				DialogUtils.showNimbusMessage(
						locationsPanel.parent,
						UiStrings.nuAvetiDreptTiparireRaport,
						UiStrings.nuPotContinua);
		} else
			DialogUtils.showNimbusMessage(locationsPanel.parent,
					UiStrings.utilizatorSauParolaIncorecta,
					UiStrings.nuPotContinua);

	}
}
