package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Logger;

/**
 * Loader keyed by a fiscal code (CUI) that returns the first legal entity having it, or null.
 */
final class ClientByNameFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		try {
			Vector<ClientPersJuridica> found = ClientManager.getInstance().loadPersJuridice((String)key);
			return found.isEmpty() ? null : found.firstElement();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
