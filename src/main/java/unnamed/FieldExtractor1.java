package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Picks the mobile phone number of a client for the contact lists ClientManager exports.
 */
final class FieldExtractor1 implements FieldExtractor {

	@Override
	public final String extract(Client client) {
		return client.getTelefonMobil();
	}
}
