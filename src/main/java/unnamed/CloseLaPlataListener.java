/*
 * Completes every order in the panel's current location whose status is STATUS_BILL_PRINTED, after
 * a user in group_bo_users authenticates and confirms. All completions and log entries share one
 * transaction: it is committed once after the loop, rolled back on SQLException, and released in
 * finally. The panel is redrawn afterwards so the closed orders disappear from it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

final class CloseLaPlataListener implements ActionListener {
	private LocationsPanel2 locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	CloseLaPlataListener(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e_) {
		// A null result means the login failed and leads to the incorrect credentials message at
		// the end.
		StockRecord stockRecord = AccessManager.getInstance().authenticate(
				UiUtils.mainFrame, AppSettings3.getInstance().authOptions, true);
		if (stockRecord != null) {
			boolean r = false;
			if (AccessManager.getInstance().isInGroup(stockRecord.id, "group_bo_users")) {
				r = true;
			}
			if (r) {
				// The location must exist and have its selected flag set; only such locations
				// allow this bulk close.
				ListItem2 l = RestLogic.copyCount().getLocation(locationsPanel.locatieCurenta);
				if ((l != null) && (l.selected)) {
					if (DialogUtils
							.confirm(
									locationsPanel.parent,
									"Doriti sa inchideti toate comenzile in starea \"La Plata\" din locatia "
											+ l, UiStrings.confirmare)) {
						RestLogic logic = RestLogic.copyCount();
						try {
							// The query is scoped by the current location's id; the other two
							// arguments are passed as given.
							Vector orders = logic.productCatalog().getFilteredOrders(-1,
									l.getId(), 0);
							for (Order order : (Vector<Order>) orders) {
								if (order.getStatus() == Order.STATUS_BILL_PRINTED) {
									logic.completeOrder(order, (Timestamp) null,
											(CompletionCallback) null);
								}
								// An action is logged for each order the query returns, whatever
								// its status.
								logic.orderItemSource.logAction(stockRecord.id,
										"Inchis LaPlata Order : " + order.getId());
							}
							// The commit runs once, after the loop, so the completions are applied
							// together; an SQLException anywhere in the loop means none are
							// committed.
							logic.transactionManager.commit();
						} catch (SQLException e) {
							Logger.logException(logic, e);
							try {
								logic.transactionManager.rollback();
							} catch (SQLException e_2) {
								Logger.logException(logic, e);
							}
						} finally {
							// Release runs on success and on failure, so the transaction manager
							// is freed before the panel reads from it again.
							logic.transactionManager.release();
						}
						// The refresh runs even after a rollback, so the display always shows what
						// the database now holds.
						locationsPanel.refresh();
					}
				} else {
					DialogUtils.showNimbusMessage(locationsPanel.parent, "Locatia " + l
							+ " nu permite inchiderea bulk a comenzilor \"La Plata\"",
							UiStrings.nuPotContinua);
				}
			} else
				DialogUtils.showInfo(UiStrings.neautentificat, 
						UiStrings.nuPotContinua);
		} else
			DialogUtils.showInfo(UiStrings.utilizatorSauParolaIncorecta, 
					UiStrings.nuPotContinua);
	}
}
