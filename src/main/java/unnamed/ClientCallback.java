package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Receives the client chosen for an order and its delivery address; both are null when nothing
 * was chosen.
 */
public interface ClientCallback {

    void accept(Client client, AddressValue address);
}
