/*
 * Prints an X report for the current location after a user identifies with a card code instead of
 * a password. The code is read from the dialog's codAutentificare field once setVisible returns,
 * so the dialog must have filled it by then. If no user matches, nothing is printed and no message
 * is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

final class AuthPrintReportListener implements ActionListener {
	private LocationsPanel2 locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	AuthPrintReportListener(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// The dialog is built from the card reader settings (mode, prefix, suffix, length), so any
		// change to how card codes are read belongs in AppSettings3, not here.
		CardReadDialog authDialog = new CardReadDialog(UiUtils.mainFrame,
				AppSettings3.getInstance().cardReaderMode, UiStrings.nuPotContinua, UiStrings.functieNeimplementata,
				AppSettings3.getInstance().cardReaderPrefix, AppSettings3.getInstance().cardReaderSuffix,
				AppSettings3.getInstance().cardReaderLength);

		authDialog.setVisible(true);
		
		// The first two arguments are passed empty and the code is lower-cased, so matching does
		// not depend on the letter case the reader sends.
		User2 stockRecord = AccessManager.getInstance().authenticateByCode("", "",
				authDialog.codAutentificare.toLowerCase(),
				AppSettings3.getInstance().authOptions, true);
		if (stockRecord != null) {
			boolean r = false;
			if (stockRecord != null) {
				// A user may print when they are in group_bo_users, or when xReportForAll lets
				// every authenticated user print.
				if (AccessManager.getInstance().isInGroup(stockRecord.id, "group_bo_users")
						|| AppSettings3.getInstance().xReportForAll) {
					r = true;
				}
			} else {
				r = true;
			}
			if (r) {
				try {
					// The location id comes from resolving the list returned by getOrderItems(-1),
					// the same call the panel uses to list all locations.
					int index = RestLogic
							.resolveLocationId(locationsPanel.logic.getOrderItems(-1));
					locationsPanel.logic.printXReport(locationsPanel.whatToPrint, stockRecord, index);
					/* restore default printing method */
					if (AppSettings3.getInstance().selectablePrintMode) {
						// The mode is reset to 2 and the label font updated only after
						// printXReport returns, so each report falls back to mode 2; if printing
						// throws, this reset is skipped.
						locationsPanel.whatToPrint = 2;
						locationsPanel.applyPrintFont();
					}
				} catch (Exception e2) {
					// Any failure while printing is only logged and the user sees no message.
					Logger.logException(this, e2);
				}
			} else
				DialogUtils.showNimbusMessage(
						locationsPanel.parent,
						UiStrings.nuAvetiDreptTiparireRaport,
						UiStrings.nuPotContinua);
		}
	}
}
