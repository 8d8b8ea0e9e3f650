/*
 * Popup action that, after confirmation, lets the user pick a contract and writes its id as the
 * new subscription type of the reservation's contract through updateClientAbonament. The update is
 * committed, rolled back on SQLException and the connection released in finally. The panel's
 * periods are then reloaded even when the update failed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Logger;

final class ChangeSubscriptionActionListener implements ActionListener {
	private PeriodEntry reservation;
	private RowPopupMenuListener popupListener;

	ChangeSubscriptionActionListener(RowPopupMenuListener popupListener, PeriodEntry reservation) {
		this.popupListener = popupListener;
		this.reservation = reservation;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!DialogUtils.confirm(popupListener.parentComponent,
				"Modificam tipul de abonament", UiStrings.confirmare))
			return;

		// find the contracts
		Vector contracts = SubscriptionService.getInstance().listContracts();
		SubscriptionChooserDialog chooser = new SubscriptionChooserDialog(contracts);
		Contract newTariff = (Contract) chooser.selected;
		// Without a selection the action ends before any database work.
		if (newTariff == null) {
			return;
		}
		SubscriptionService service = SubscriptionService.getInstance();
		try {
			ContracteDao dao = service.getContracteDao();
			// Parameter 1 is the chosen contract's id and parameter 2 is the reservation's
			// contractId.
			dao.updateClientAbonament.setInt(1, newTariff.id);
			dao.updateClientAbonament.setInt(2, reservation.contractId);
			dao.updateClientAbonament.execute();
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
		// also reload the subscriptions
		AccesFOPanel.reloadPeriodsFor(popupListener.panel);
	}
}
