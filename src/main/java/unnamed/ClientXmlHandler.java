package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Logger;

/**
 * Reads the new partners (legal entities) received on a sync channel: one "partener" element per
 * partner. A partner whose sync code is already known is skipped; the others are added with their
 * groups and take the sync code of the sender.
 */
final class ClientXmlHandler extends DefaultHandler {
	private ClientManager manager;

	ClientXmlHandler(ClientManager manager) {
		this.manager = manager;
	}

	@Override
	public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) {
		if (!qName.equalsIgnoreCase("partener")) {
			return;
		}
		String codSync = attrs.getValue("codSync");
		if (codSync != null && manager.findClientByCodSync(codSync) != null) {
			return;
		}
		int id = manager.addPersJuridicaAndSync(text(attrs, "adresa"), text(attrs, "cui"), text(attrs, "regCom"),
				text(attrs, "numeFiscal"), number(attrs, "idTara"), text(attrs, "denumire"), text(attrs, "localitate"),
				text(attrs, "info1"), text(attrs, "loginContabilitate"), text(attrs, "banca"), text(attrs, "iban"),
				text(attrs, "telefonMobil"), text(attrs, "email"), text(attrs, "paginaWeb"), text(attrs, "info2"),
				amount(attrs, "credit"), number(attrs, "idLocDeMunca"), text(attrs, "nrInreg"),
				number(attrs, "nrZileScadenta"), amount(attrs, "garantie"), text(attrs, "codGrupuri"),
				text(attrs, "codFurnizor"), text(attrs, "analiticFurnizor"), text(attrs, "analiticClient"),
				text(attrs, "info3"), text(attrs, "info4"), number(attrs, "idAgent"));
		if (id <= 0) {
			Logger.logWarning(DataSyncManager.class, "Ignoring partner : " + codSync);
			return;
		}
		if (codSync != null) {
			try {
				manager.updateClientCodSync(id, codSync);
			} catch (Exception e) {
				Logger.logException(DataSyncManager.class, e);
			}
		}
	}

	private static String text(Attributes attrs, String name) {
		String value = attrs.getValue(name);
		return value == null ? "" : value;
	}

	private static int number(Attributes attrs, String name) {
		String value = attrs.getValue(name);
		try {
			return value == null ? -1 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static double amount(Attributes attrs, String name) {
		String value = attrs.getValue(name);
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
