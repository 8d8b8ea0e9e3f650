package unnamed;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

/**
 * <code>Notifiable</code> Unnamed care, la notificare, reincarca
 * lista de clienti din panelul <code>StatusContracte</code>
 */
public final class ContractRefreshListener implements Notifiable {
    private StatusContracte statusContract;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>StatusContracte</code> care a instantiat acest listener
     */
    public ContractRefreshListener(StatusContracte parent) {
        this.statusContract = parent;
    }

    // Notifiable Methods

    @Override
    public final void onNotify() {
        // Runs on every notification from the source it is registered with; it only reloads the
        // client list.
        StatusContracte.refreshClients(statusContract);
    }

}
