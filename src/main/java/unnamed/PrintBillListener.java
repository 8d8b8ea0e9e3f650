/*
 * Runs the day closing through RestGuiUtils.closeDay with the current what-to-print selection and
 * the acting user. Afterwards it resets that selection through setWhatToPrintTwo when
 * resetPrintAfter is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Prints what-to-print.
 */
public final class PrintBillListener implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public PrintBillListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean hasAuth = false;
		StockRecord user = null;
		// With waiterSession, the logged-in waiter acts as the user and no password is asked; with
		// no waiter, a message is shown and nothing runs.
		if (AppSettings3.getInstance().waiterSession) {
			if (main.waiter != null) {
				hasAuth = true;
				user = main.waiter;
			} else {
				DialogUtils.showInfo(UiStrings.neautentificat, UiStrings.nuPotContinua);
			}
		} else {
			// Without a waiter session, a fresh login is required, and the user must also belong
			// to group_bo_users.
			user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().loginOption, true);
			if (user == null) {
				DialogUtils.showInfo(UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
				return;
			}
			if (AccessManager.getInstance().hasGroup(
					user.id, "group_bo_users")) {
				hasAuth = true;
			} else {
				DialogUtils.showInfo(UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
			}
		}
		// hasAuth is true only on the two success paths above.
		if (hasAuth) {
			RestGuiUtils.closeDay(component, main.logic, KeysTouchMain.getWhatToPrint(main), user);
			if (AppSettings3.getInstance().resetPrintAfter) {
				KeysTouchMain.setWhatToPrintTwo(main);
			}
		}
	}

}
