package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Sets the stop date of a subscription period to a date the user types (dd.MM.yyyy); the period
 * then ends at the end of that day.
 */
final class SetStopDateActionListener implements ActionListener {
	private PeriodEntry reservation;
	private RowPopupMenuListener popupListener;

	SetStopDateActionListener(RowPopupMenuListener popupListener, PeriodEntry reservation) {
		this.popupListener = popupListener;
		this.reservation = reservation;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String current = reservation.stopTime != null ? Formatters.DOTTED_DATE_FORMAT_RO.format(reservation.stopTime) : "";
		String dateText = JOptionPane.showInputDialog(popupListener.parentComponent,
				"Introduceti data de stop (zz.ll.aaaa)", current);
		if (dateText == null)
			return;
		Date stopDate;
		try {
			stopDate = ((java.text.DateFormat) Formatters.DOTTED_DATE_FORMAT_RO.clone()).parse(dateText.trim());
		} catch (ParseException e) {
			DialogUtils.showNimbusMessage(popupListener.parentComponent,
					"Data incorecta !!", UiStrings.nuPotContinua);
			return;
		}
		Timestamp stopTime = new Timestamp(DateUtils.endOfDay(stopDate).getTime());
		SubscriptionService service = SubscriptionService.getInstance();
		try {
			service.setPeriodEnd(reservation.periodId, stopTime);
			service.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(service, e);
			try {
				service.connections.rollbackConnection();
			} catch (SQLException rollbackError) {
				Logger.logException(service, rollbackError);
			}
		} finally {
			service.connections.releaseConnection();
		}
		AccesFOPanel.reloadPeriodsFor(popupListener.panel);
	}
}
