package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Logger;

/**
 * Reads the new partners (legal entities) received on a sync channel: one "persoanaJuridica"
 * element per partner, as ClientManager.syncClient writes it (the fields of ClientPersJuridica and
 * the codes of its groups). A partner whose sync code is already known is skipped; the others are
 * added with their groups and take the sync code of the sender.
 */
final class ClientXmlHandler extends DefaultHandler {
	private ClientManager manager;

	ClientXmlHandler(ClientManager manager) {
		this.manager = manager;
	}

	@Override
	public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) {
		if (!qName.equalsIgnoreCase("persoanaJuridica")) {
			return;
		}
		String codSync = attrs.getValue("codSyncClient");
		if (codSync != null && manager.findClientByCodSync(codSync) != null) {
			return;
		}
		ClientPersJuridica partner = new ClientPersJuridica();
		try {
			AppUtils2.populateFromAttributes(partner, attrs);
		} catch (Exception e) {
			Logger.logException(DataSyncManager.class, e);
			return;
		}
		String groups = attrs.getValue("groups");
		int id = manager.addPersJuridicaWithCode(partner, manager.convertCodeList(groups == null ? "" : groups));
		if (id <= 0) {
			Logger.logWarning(DataSyncManager.class, "Ignoring partner : " + codSync);
			return;
		}
		if (codSync != null) {
			try {
				manager.updateClientCodSync(id, codSync);
				manager.dbSession.commitConnection();
			} catch (Exception e) {
				Logger.logException(DataSyncManager.class, e);
			} finally {
				manager.dbSession.releaseConnection();
			}
		}
	}
}
