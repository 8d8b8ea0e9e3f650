/*
 * SAX handler that applies clientLocationMapping elements to the database. startElement copies the
 * element's attributes into fields, and endElement acts on them. With a todelete attribute, the
 * mapping with that codSync is removed. Otherwise a mapping whose sync code is not yet stored is
 * inserted, linking the client found by codClient to the location found by codLocation. Each write
 * uses ClientManager's prepared statements on its shared connection. It commits on success, rolls
 * back and logs on SQLException, and releases the connection in finally.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Types;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

final class ClientLocationSyncHandler extends DefaultHandler {
	private String clientCode;
	private String locationCode;
	private String syncCode;
	private String toDelete = null;

	@Override
	public final void startElement(String nsURI, String strippedName,
			String tagName, Attributes attributes) {
		if (tagName.equalsIgnoreCase("clientLocationMapping")) {
			// todelete is read first. When it is present, codClient and codLocation are not read,
			// so those fields keep the values from an earlier element.
			toDelete = attributes.getValue("todelete");
			syncCode = attributes.getValue("codSync");
			if (toDelete == null) {
				clientCode = attributes.getValue("codClient");
				locationCode = attributes.getValue("codLocation");
			}
		}
	}

	@Override
	public final void endElement(String strippedName, String strippedName2,
			String tagName) {
		if (tagName.equalsIgnoreCase("clientLocationMapping")) {
			if (toDelete == null) {
				// Insert only when no mapping with this sync code exists yet; a repeated element
				// changes nothing.
				if (ClientManager.getInstance().findClientLocationByCodSync(
						syncCode) == null) {
					ClientManager manager = ClientManager.getInstance();
					try {
						// Stays -1 when loadLocationByName finds nothing, which the idLockDb > 0
						// test below turns into NULL.
						int idLockDb = -1;
						ListItem2 loc;
						// "codLocation" is the location's code (locations.cod)
						if (((loc = RestLogic.getInstance().loadLocationByName(locationCode)) != null)) {
							idLockDb = loc.getId();
						}
						// The client is resolved through its sync code, and parameter 1 takes the
						// id of the Client loaded for it.
						int clientId = manager.getClientiDao().findClientIdByCodSync(
								clientCode);
						Client po = ClientManager.getInstance().getClient(clientId);
						ClientiDao dao = manager.getClientiDao();
						dao.insertClientLocationWithSync.setInt(1, po.getId());
						// no known location is stored as NULL
						if (idLockDb > 0) {
							dao.insertClientLocationWithSync.setInt(2, idLockDb);
						} else {
							dao.insertClientLocationWithSync.setNull(2, Types.INTEGER);
						}
						dao.insertClientLocationWithSync.setString(3, syncCode);
						dao.insertClientLocationWithSync.execute();
						manager.dbManager.commitConnection();
					} catch (SQLException e) {
						Logger.logException(manager, e);
						try {
							manager.dbManager.rollbackConnection();
						} catch (SQLException e1) {
							Logger.logException(manager, e1);
						}
					} finally {
						// Runs after both commit and rollback, so the shared connection is handed
						// back on either outcome.
						manager.dbManager.releaseConnection();
					}
				}
			} else {
				// remove the mapping identified by its sync code
				ClientManager manager = ClientManager.getInstance();
				try {
					ClientiDao dao = manager.getClientiDao();
					// Only the sync code is bound here; codClient and codLocation play no part in
					// a delete.
					dao.deleteClientLocationByCodSync.setString(1, syncCode);
					dao.deleteClientLocationByCodSync.execute();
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
