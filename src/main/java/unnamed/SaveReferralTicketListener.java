package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Opens the referral ticket dialog for the current order and, on save, updates the existing ticket
 * or inserts a new one and links it to the order.
 */
final class SaveReferralTicketListener implements ActionListener {

	private ClinicOrderPanel controller;

	SaveReferralTicketListener(final ClinicOrderPanel controller) {
		this.controller = controller;
	}

	public final void actionPerformed(final ActionEvent e) {
		InvoiceRecord2 t;
		ReferralBillPanel db = new ReferralBillPanel();
		// A ticket is loaded only when the order already exists; otherwise the dialog opens empty
		// and the save path inserts.
		if (controller.order != null
				&& (t = ClinicaService.getInstance().getTicketById(
						controller.order.getId())) != null) {
			db.platitori.setSelectedItem(ClientManager.getInstance()
					.loadClient(t.order));
			db.pachete.setSelectedItem(ProductManager.getInstance()
					.getProductById(t.status));
			db.serie.setText(t.series);
			db.numar.setText(t.number);
			db.codDiagnostic.setText(t.issuer);
			db.denDiagnostic.setText(t.diagnosis);
			db.codAsigurat.setText(t.remarks);
			db.codParafa.setText(t.issuedBy);
			db.idBiletTrimitere = t.id;
			db.edit = true;
		}
		// The dialog is modal, so the code below runs only after it closes and reads the flags it
		// set.
		db.dialog = DialogUtils.createSizedDialog(db, UiUtils.mainFrame,
				"Bilet trimitere", 2.5);
		db.dialog.setVisible(true);
		if (db.save) {
			// A ticket saved before any order exists creates one here, so the insert branch always
			// has an order id to link to.
			if (controller.order == null) {
				controller.order = controller
						.createNewHospitalizationOrder();
			}
			int idFile = db.idFile;
			int payer = db.getPayerId(), package1 = db.getPackageId();
			ClinicaService service = ClinicaService.getInstance();
			// Field texts are read before emptyText clears the dialog state.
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
					dao.updateReferralTicketStmt.setInt(1, payer);
					dao.updateReferralTicketStmt.setInt(2, package1);
					dao.updateReferralTicketStmt.setString(3, serie);
					dao.updateReferralTicketStmt.setString(4, numar);
					dao.updateReferralTicketStmt.setString(5, codDiagnostic);
					dao.updateReferralTicketStmt.setString(6, denDiagnostic);
					dao.updateReferralTicketStmt.setString(7, codParafa);
					dao.updateReferralTicketStmt.setString(8, codAsigurat);
					// a ticket without an attached file stores NULL
					if (idFile > 0) {
						dao.updateReferralTicketStmt.setInt(9, idFile);
					} else {
						dao.updateReferralTicketStmt.setNull(9, Types.INTEGER);
					}
					// The tenth parameter selects the row to update, the ticket id loaded when the
					// dialog opened.
					dao.updateReferralTicketStmt.setInt(10, idBiletTrimitere);
					dao.updateReferralTicketStmt.execute();
					service.connection.commit();
				} catch (SQLException ex) {
					Logger.logException(service, ex);
					// A failed statement rolls back the whole unit, so no partial update stays.
					service.connection.rollback();
				} finally {
					// The connection is released on every path, including after a rollback.
					service.connection.release();
				}

			} else {
				int orderId = controller.order.getId();
				try {
					ClinicaDao dao = service.getDao();
					dao.insertReferralTicketStmt.setInt(1, payer);
					dao.insertReferralTicketStmt.setInt(2, package1);
					dao.insertReferralTicketStmt.setString(3, serie);
					dao.insertReferralTicketStmt.setString(4, numar);
					dao.insertReferralTicketStmt.setString(5, codDiagnostic);
					dao.insertReferralTicketStmt.setString(6, denDiagnostic);
					dao.insertReferralTicketStmt.setString(7, codParafa);
					dao.insertReferralTicketStmt.setString(8, codAsigurat);
					// a ticket without an attached file stores NULL
					if (idFile > 0) {
						dao.insertReferralTicketStmt.setInt(9, idFile);
					} else {
						dao.insertReferralTicketStmt.setNull(9, Types.INTEGER);
					}
					dao.insertReferralTicketStmt.execute();
					// link the new ticket to the order
					int ticketId = service.connection.lastInsertResult().getId();
					ClinicaDao linkDao = service.getDao();
					linkDao.linkReferralTicketStmt.setInt(1, orderId);
					linkDao.linkReferralTicketStmt.setInt(2, ticketId);
					linkDao.linkReferralTicketStmt.execute();
					// Insert and link commit together, so a ticket never stays without its order
					// link.
					service.connection.commit();
				} catch (SQLException ex) {
					Logger.logException(service, ex);
					service.connection.rollback();
				} finally {
					service.connection.release();
				}
			}
			PromoBase pv;
			ClinicaService.getInstance();
			// When the payer maps to a registry item, its promotion goes on the order, but not
			// once the order is at payment.
			if ((pv = ClinicaService.findRegistryItemByType(payer)) != null) {
				controller.prepareReferralPromotion();
				if (!controller.order.isLaPlata()) {
					controller.order.setIdPromotie(pv.promotionId);
					controller.refreshOrder();
				}
			}

		}
	}
}
