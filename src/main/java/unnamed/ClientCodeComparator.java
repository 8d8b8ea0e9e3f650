package unnamed;

import java.util.Comparator;

import ro.ixsanix.utils.Client;

/**
 * Orders clients by their code, the client id, so the map built from them follows the ids.
 */
public final class ClientCodeComparator implements Comparator<Client> {

	@Override
	public final int compare(Client c1, Client c2) {
		return Integer.compare(c1.getId(), c2.getId());
	}
}
