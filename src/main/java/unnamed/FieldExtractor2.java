package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Picks the e-mail address of a client for the contact lists ClientManager exports.
 */
final class FieldExtractor2 implements FieldExtractor {

	@Override
	public final String extract(Client client) {
		return client.getEmail();
	}
}
