/*
 * Popup action that, after confirmation, asks for a whole number of days, prefilled with
 * forcedDays, and stores it through setPeriodState for the reservation's period. The change is
 * committed, rolled back on SQLException, and the connection is released in finally.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class SetDaysActionListener implements ActionListener {
	 private PeriodEntry reservation;
	 private RowPopupMenuListener popupListener;

	SetDaysActionListener(RowPopupMenuListener popupListener, PeriodEntry reservation) {
		this.popupListener = popupListener;
		this.reservation = reservation;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!DialogUtils.confirm(popupListener.parentComponent,
				"Modificam numarul de zile", 
                UiStrings.confirmare))
			return;

		String daysText = JOptionPane.showInputDialog(popupListener.parentComponent,
				"Introduceti numarul de zile", reservation.forcedDays + "");
		// Text that is not an integer shows a message and leaves the period unchanged.
		if (!Validators.correctInteger(daysText)) {
			DialogUtils
					.showNimbusMessage(
                            popupListener.parentComponent,
							"Introduceti un numar !!", UiStrings.nuPotContinua);
			return;
		}
		int days = Integer.valueOf(daysText);
		int periodId = reservation.periodId;
        // set the state
		SubscriptionService service = SubscriptionService.getInstance();
		try {
			service.setPeriodState(days, periodId);
			service.connectionPool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(service, e);
			try {
				service.connectionPool.rollbackConnection();
			} catch (SQLException rollbackError) {
				Logger.logException(service, rollbackError);
			}
		} finally {
			service.connectionPool.releaseConnection();
		}
	}
}
