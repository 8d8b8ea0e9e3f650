/*
 * Notification callback that reloads the clients of the given client list on each onNotify.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class ClientListRefreshCallback implements Notifiable {
	private PromotiiClientiList clientList;

	public ClientListRefreshCallback(PromotiiClientiList clientList) {
		this.clientList = clientList;
	}

	@Override
	public final void onNotify() {
		PromotiiClientiList.reloadClients(clientList);
	}
}
