/*
 * SAX handler that syncs client account transactions from tranzactie elements. Without a todelete
 * attribute, a transaction whose codSyncTranzactie is not yet stored is added as an account entry
 * for the client found by codSyncClient. With it, the entry carrying that sync code is deleted.
 * The delete runs through ClientManager's prepared statement. It commits on success, rolls back
 * and logs on SQLException, and releases in finally.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.clienti.db.ClientiDao;
import ro.prinezo.utils.noarch.Logger;

final class TransactionSyncHandler extends DefaultHandler
{
	private int clientType;
	private String clientSyncCode;
	private String transactionSyncCode;
	private String details;
	private String toDelete = null;
	private Timestamp date;
	private double amount;

	@Override
	public final void startElement(String nsURI, String strippedName,
			String tagName, Attributes attributes) {
		if (tagName.equalsIgnoreCase("tranzactie")) {
			toDelete = attributes.getValue("todelete");
			transactionSyncCode = attributes.getValue("codSyncTranzactie");
			if (toDelete == null) {
				// tipcont, data and valoare must be present and well formed, or Integer.valueOf,
				// Timestamp.valueOf or Double.valueOf throws. Timestamp.valueOf expects the form
				// yyyy-mm-dd hh:mm:ss.
				clientType = Integer.valueOf(attributes.getValue("tipcont"));
				clientSyncCode = attributes.getValue("codSyncClient");
				date = Timestamp.valueOf(attributes.getValue("data"));
				amount = Double.valueOf(attributes.getValue("valoare"));
				details = attributes.getValue("detalii");
			}
		}
	}

	@Override
	public final void endElement(String strippedName, String strippedName2,
			String tagName) {
		if (tagName.equalsIgnoreCase("tranzactie")) {
			if (toDelete == null) {
				// A transaction whose sync code is already stored is ignored, so a repeated
				// element adds nothing.
				if (ClientManager.getInstance().findPaymentByCode(
						transactionSyncCode) == null) {
					int idclient = 0;
					// Only an id above zero counts as a found client. Otherwise the entry is
					// skipped and a console message is printed.
					if ((idclient = ClientManager.getInstance().countByCode(
							clientSyncCode)) > 0) {
						ClientManager.getInstance().addAccountEntry(
								clientType, idclient, amount, details,
								transactionSyncCode, date);
					} else {
						System.out.println("Idclient not found");
					}
				}
			} else {
				// remove the transaction identified by its sync code
				ClientManager manager = ClientManager.getInstance();
				try {
					ClientiDao dao = manager.getClientiDao();
					dao.deleteAccountEntryByCodSync.setString(1, transactionSyncCode);
					dao.deleteAccountEntryByCodSync.execute();
					manager.dbManager.commitConnection();
				} catch (SQLException e) {
					Logger.logException(manager, e);
					try {
						manager.dbManager.rollbackConnection();
					} catch (SQLException e1) {
						Logger.logException(manager, e1);
					}
				} finally {
					manager.dbManager.releaseConnection();
				}
			}
		}
	}
}
