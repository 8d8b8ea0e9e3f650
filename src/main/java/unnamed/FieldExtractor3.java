package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Picks the fixed phone number of a client for the contact lists ClientManager exports.
 */
final class FieldExtractor3 implements FieldExtractor {

	@Override
	public final String extract(Client client) {
		return client.getTelefonFix();
	}
}
