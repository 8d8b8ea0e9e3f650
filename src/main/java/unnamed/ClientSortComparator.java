package unnamed;

import java.util.Comparator;

import ro.ixsanix.utils.Client;

/**
 * Orders the client list rebuilt after the persons reload by displayed name, ignoring case.
 */
public final class ClientSortComparator implements Comparator<Client> {

	@Override
	public final int compare(Client c1, Client c2) {
		String s1 = c1 == null ? null : c1.toString();
		String s2 = c2 == null ? null : c2.toString();
		if (s1 == null) {
			return s2 == null ? 0 : -1;
		}
		if (s2 == null) {
			return 1;
		}
		return s1.compareToIgnoreCase(s2);
	}
}
