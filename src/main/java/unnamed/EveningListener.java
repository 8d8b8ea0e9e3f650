/*
 * Runs the day close through RestGuiUtils.closeDay for an authenticated user who is in
 * group_bo_users, or any user when eveningForAll is set. The print mode comes from the owner panel
 * and, in selectable print mode, is reset to 2 afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EveningListener implements ActionListener {
	private LocationsPanel2 owner;

	/**
	 * closeDay gets this panel as its dialog parent, while logic and print mode are read from
	 * owner; the panel passes itself for both.
	 */
	private LocationsPanel2 dialogParent;
	
	EveningListener(LocationsPanel2 owner, LocationsPanel2 dialogParent) {
		this.owner = owner;
		this.dialogParent = dialogParent;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		StockRecord stockRecord = AccessManager.getInstance().authenticate(
				UiUtils.mainFrame, AppSettings3.getInstance().authOptions, true);
		if (stockRecord != null) {
			boolean r = false;
			if (AccessManager.getInstance().isInGroup(stockRecord.id, "group_bo_users") || 
					AppSettings3.getInstance().eveningForAll) {
				r = true;
			}

			if (r) {
				// The owner's current whatToPrint is passed, so the mode chosen on the label
				// applies to this close.
				RestGuiUtils.closeDay(dialogParent, owner.logic, owner.whatToPrint,
						stockRecord);
				/* restore default printing method */
				if (AppSettings3.getInstance().selectablePrintMode) {
					// Resetting to 2 and reapplying the font keeps the label in step with the mode
					// for the next print.
					owner.whatToPrint = 2;
					owner.applyPrintFont();
				}
			} else {
				DialogUtils.showInfo(
						UiStrings.nuAvetiDreptTiparireRaport, 
						UiStrings.nuPotContinua);
			}
		} else
			DialogUtils.showInfo(
					UiStrings.utilizatorSauParolaIncorecta, 
					UiStrings.nuPotContinua);
	}
}
