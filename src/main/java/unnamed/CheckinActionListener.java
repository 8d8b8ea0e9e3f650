/*
 * Records a check-in from the period popup. After confirmation it inspects the contract's active
 * period and deletes the active period in a committed transaction. It then logs a report entry,
 * recalculates the period status and refreshes the panel's periods and checkout view. A failed
 * delete is rolled back and ends the action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Logger;

final class CheckinActionListener implements ActionListener {

	private PeriodEntry reservation;
	private RowPopupMenuListener popupListener;

	CheckinActionListener(RowPopupMenuListener popupListener, PeriodEntry reservation) {
		this.popupListener = popupListener;
		this.reservation = reservation;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String str1 = "Inregistram checkin";
		String str2 = UiStrings.confirmare;
		if (!DialogUtils.confirm(popupListener.parentComponent,
				str1, str2))
			return;

		{ // look up the active period of the contract
			OptionDialog2 activePeriod = SubscriptionService.getInstance()
					.findActivePeriod(reservation.contractId);
			if (activePeriod != null) {
				// An active period whose quantity differs from the reservation's contractId stops
				// the check-in; for example, quantity 5 with contractId 7 shows the message and
				// returns.
				if (activePeriod.quantity != reservation.contractId) {
                    DialogUtils.showNimbusMessage(
                            popupListener.parentComponent, "Folositi perioadele active",
                            UiStrings.nuPotContinua);
					return;
				}
			}

			// When no active period exists, the periods for reservation.periodId are reset before
			// the delete.
			if (activePeriod == null) {
				SubscriptionService.getInstance().resetPeriods(
						reservation.periodId);
			}
		}

		// then delete the period
		int abonamentId = reservation.contractId;
		SubscriptionService service = SubscriptionService.getInstance();
		try {
			service.deleteActivePeriod(abonamentId);
			service.connectionPool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(service, e);
			try {
				service.connectionPool.rollbackConnection();
			} catch (SQLException rollbackError) {
				Logger.logException(service, rollbackError);
			}
			// The finally block still releases the connection before this return takes effect.
			return;
		} finally {
			service.connectionPool.releaseConnection();
		}

		// and also save a report entry
		int clientId = SubscriptionService.getInstance().getClientIdOfContract(
				abonamentId);
		// This runs only when the delete above succeeded.
		ReportService.getInstance().insertEntry(clientId, abonamentId,
				reservation.name);

		// recalculate the current period status
		SubscriptionService.getInstance().refreshPeriodStatus(
				reservation.contractId, reservation.tariffId, clientId);
		// Also reload period status
		AccesFOPanel.reloadPeriodsFor(popupListener.panel);
		AccesFOPanel.refreshCheckout(popupListener.panel);
	}

}
