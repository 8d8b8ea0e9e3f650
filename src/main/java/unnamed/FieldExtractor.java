package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Picks one field of a client (a phone number, an e-mail, ...) for the contact lists ClientManager
 * exports; an empty or null result leaves the client out.
 */
public interface FieldExtractor {

	String extract(Client client);
}
