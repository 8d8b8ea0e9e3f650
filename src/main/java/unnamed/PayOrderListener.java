package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

/**
 * "X" menu item: prints the X report.
 */
public final class PayOrderListener implements ActionListener {
	private KeysTouchMain main;
	public PayOrderListener(KeysTouchMain main) {
		this.main = main;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean hasAuth = false;
		StockRecord user = null;
		// With no waiter logged in, nothing happens and no message is shown.
		if (main.waiter != null) {
			if (AppSettings3.getInstance().waiterLoginFree) {
				hasAuth = true;
				user = main.waiter;
			} else {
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
		}
		if (hasAuth) {
			try {
				// The location is chosen (or -1 for all) before the report is printed.
				int locationId = RestLogic.resolveLocationId(main.logic.getOrderItems(-1));
				main.logic.printXReport(
				  KeysTouchMain.getWhatToPrint(main), user, locationId);
				if (AppSettings3.getInstance().resetPrintAfter) {
					KeysTouchMain.setWhatToPrintTwo(main);
				}
				// Commit runs only if printXReport did not throw; an SQLException is logged and the
				// work stays uncommitted.
				ConnectionPool.peekInstance().commitConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			} finally {
				// The connection is released on every path, including after a logged failure.
				ConnectionPool.peekInstance().releaseConnection();
			}
		}
	}
}
