package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Callback that assigns a selected client to the target panel.
 */
final class ClientLookupCallback implements ClientCallback {

    private ClientLookupAction owner;

    ClientLookupCallback(ClientLookupAction owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Client client, AddressValue address) {
        // Called with a null client when nothing is picked; handling that is left to setClient.
        owner.targetPanel.setClient(client, address);
    }
}
