/*
 * Adds or edits the referral ticket of the current order. An existing ticket fills the dialog and
 * turns on edit mode. After a save, the fields either update that ticket or are inserted with a
 * row linking the new ticket to the order. Each path commits, or on failure rolls back, shows a
 * message and returns, and always releases the connection. A registry item matching the payer then
 * sets the order's promotion.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.prinezo.utils.noarch.Logger;

final class SaveReferralTicketListener implements ActionListener {

	private ClinicOrderPanel controller;

	SaveReferralTicketListener(final ClinicOrderPanel controller) {
		this.controller = controller;
	}

	public final void actionPerformed(final ActionEvent e) {
		InvoiceRecord2 t;
		ReferralBillPanel db = new ReferralBillPanel();
		// The short-circuit keeps getTicketById from running without an order, and with no ticket
		// the panel opens empty for a new entry.
		if (controller.order != null
				&& (t = ClinicaService.getInstance().getTicketById(
						controller.order.getId())) != null) {
			// The ticket's order value is used as the payer client id and its status as the
			// package product id when the combo entries are selected.
			db.platitori.setSelectedItem(ClientManager.getInstance()
					.loadClient(t.order));
			db.pachete.setSelectedItem(ProductManager.getInstance()
					.getProductSafe(t.status));
			db.serie.setText(t.series);
			db.numar.setText(t.number);
			db.codDiagnostic.setText(t.issuer);
			db.denDiagnostic.setText(t.diagnosis);
			db.codAsigurat.setText(t.remarks);
			db.codParafa.setText(t.issuedBy);
			// The ticket id and the edit flag decide below between an update and an insert.
			db.idBiletTrimitere = t.id;
			db.edit = true;
		}
		db.dialog = DialogUtils.createSizedDialog(db, UiUtils.mainFrame,
				"Bilet trimitere", 2.5);
		db.dialog.setVisible(true);
		// Only a saved dialog goes on; otherwise the method ends with no change.
		if (db.save) {
			// A new order is created here so that a new ticket has an order to link to.
			if (controller.order == null) {
				controller.order = controller
						.createNewHospitalizationOrder();
			}
			int idFile = db.idFile;
			int payer = db.getPayerId(), package1 = db.getPackageId();
			ClinicaService service = ClinicaService.getInstance();
			// The values are copied out of the panel before the static emptyText call.
			String serie = db.serie.getText();
			String numar = db.numar.getText();
			String codDiagnostic = db.codDiagnostic.getText();
			String denDiagnostic = db.denDiagnostic.getText();
			String codParafa = db.codParafa.getText();
			String codAsigurat = db.codAsigurat.getText();
			ReferralBillPanel.emptyText();
			if (db.edit) {
				int idBiletTrimitere = db.idBiletTrimitere;
				try {
					ClinicaDao dao = service.getDao();
					// Parameters 1 to 8 use the same order in the update and the insert, and
					// parameter 10 selects the ticket to update.
					dao.updateReferralTicketStatement.setInt(1, payer);
					dao.updateReferralTicketStatement.setInt(2, package1);
					dao.updateReferralTicketStatement.setString(3, serie);
					dao.updateReferralTicketStatement.setString(4, numar);
					dao.updateReferralTicketStatement.setString(5, codDiagnostic);
					dao.updateReferralTicketStatement.setString(6, denDiagnostic);
					dao.updateReferralTicketStatement.setString(7, codParafa);
					dao.updateReferralTicketStatement.setString(8, codAsigurat);
					// a ticket without an attached file stores NULL
					if (idFile > 0) {
						dao.updateReferralTicketStatement.setInt(9, idFile);
					} else {
						dao.updateReferralTicketStatement.setNull(9, Types.INTEGER);
					}
					dao.updateReferralTicketStatement.setInt(10, idBiletTrimitere);
					dao.updateReferralTicketStatement.execute();
					service.db.commit();
				} catch (SQLException ex) {
					Logger.logException(service, ex);
					try {
						service.db.rollback();
					} catch (SQLException ex1) {
						Logger.logException(service, ex1);
					}
					DialogUtils.showNimbusMessage(UiUtils.mainFrame,
							"Biletul de trimitere nu a putut fi salvat.", UiStrings.nuPotContinua);
					// Returning here skips the promotion step, and finally still releases the
					// connection.
					return;
				} finally {
					service.db.release();
				}

			} else {
				int orderId = controller.order.getId();
				try {
					ClinicaDao dao = service.getDao();
					dao.insertReferralTicketStatement.setInt(1, payer);
					dao.insertReferralTicketStatement.setInt(2, package1);
					dao.insertReferralTicketStatement.setString(3, serie);
					dao.insertReferralTicketStatement.setString(4, numar);
					dao.insertReferralTicketStatement.setString(5, codDiagnostic);
					dao.insertReferralTicketStatement.setString(6, denDiagnostic);
					dao.insertReferralTicketStatement.setString(7, codParafa);
					dao.insertReferralTicketStatement.setString(8, codAsigurat);
					// a ticket without an attached file stores NULL
					if (idFile > 0) {
						dao.insertReferralTicketStatement.setInt(9, idFile);
					} else {
						dao.insertReferralTicketStatement.setNull(9, Types.INTEGER);
					}
					dao.insertReferralTicketStatement.execute();
					// link the new ticket to the order
					int ticketId = service.db.getConnection().lastInsertId();
					ClinicaDao linkDao = service.getDao();
					linkDao.insertOrderTicketStatement.setInt(1, orderId);
					linkDao.insertOrderTicketStatement.setInt(2, ticketId);
					linkDao.insertOrderTicketStatement.execute();
					// The commit comes after both inserts, and any SQLException leads to the
					// rollback in the catch.
					service.db.commit();
				} catch (SQLException ex) {
					Logger.logException(service, ex);
					try {
						service.db.rollback();
					} catch (SQLException ex1) {
						Logger.logException(service, ex1);
					}
					DialogUtils.showNimbusMessage(UiUtils.mainFrame,
							"Biletul de trimitere nu a putut fi salvat.", UiStrings.nuPotContinua);
					return;
				} finally {
					service.db.release();
				}
			}
			PromoBase pv;
			ClinicaService.getInstance();
			// The payer id is looked up in the registry. On a match the order gets that item's id
			// as its promotion, unless isLaPlata() holds.
			if ((pv = ClinicaService.findRegistryItemByType(payer)) != null) {
				controller.prepareReferralPromotion();
				if (!controller.order.isLaPlata()) {
					controller.order.setIdPromotie(pv.id);
					controller.refreshOrder();
				}
			}

		}
	}
}
