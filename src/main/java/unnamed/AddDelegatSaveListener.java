/*
 * Saves a new delegate when Add is pressed. It inserts an ID-card record, creates a person linked
 * to that record and to the client's legal entity, assigns the person to group "4" and commits. It
 * then reloads the client's delegates into the combo box and returns to the opening dialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Logger;

final class AddDelegatSaveListener implements ActionListener {
	private ClientPersJuridica client;
	private JComboBox combo;
	private JDialog dialog;
	private AddDelegatDialog owner;

	AddDelegatSaveListener(AddDelegatDialog owner, ClientPersJuridica client, JComboBox combo, JDialog dialog) {
		this.owner = owner;
		this.client = client;
		this.combo = combo;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ClientManager clientManager = ClientManager.getInstance();
		String nume = this.owner.nume.getText();
		String prenume = this.owner.prenume.getText();
		String cnp = this.owner.cnp.getText();
		String numar = this.owner.numar.getText();
		String serie = this.owner.serie.getText();
		String sectia = this.owner.sectia.getText();
		// Both validity dates are set to the moment of saving.
		Date dateFrom = new Date();
		Date dateTo = new Date();
		try {
			clientManager.getDao().insertBuletinRecord(serie, cnp, numar, sectia, dateFrom, dateTo);
			// lastInsertId() is read right after the ID-card insert on the same connection, so the
			// new person points at that record.
			clientManager.replaceClientGroups(clientManager.addPersFizica(nume, prenume, "", "",
					clientManager.db.getConnection().lastInsertId(), this.client.getIdPersJuridica(), "", "", "", "", "", "",
					"", "", new Date(), new Date(), ""), "4");
			clientManager.db.commit();
		} catch (Exception e) {
			Logger.logException(clientManager, e);
			// undo the partially saved delegate
			try {
				clientManager.db.rollback();
			} catch (SQLException e1) {
				Logger.logException(clientManager, e1);
			}
		} finally {
			// Runs on success and on failure, so the transaction is closed before the UI is
			// refreshed.
			clientManager.db.endTransaction();
		}
		
		int idPersJuridica = this.client.getIdPersJuridica();
		InvoiceService service = InvoiceService.getInstance();
		// The combo is refilled even when saving failed, with whatever delegates the service now
		// returns.
		Vector delegates = service.getDelegates(idPersJuridica);
		
		LoggerFactory$1.replaceItemsForCombo(this.combo, delegates, false);
		this.owner.dispose();
		if (this.dialog != null) {
			this.dialog.setVisible(true);
		}
	}
}
