/*
 * Notification callback that, like the refresh callback, reloads the clients of the given client
 * list on each onNotify.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class ClientListReloadCallback implements Notifiable {
	private PromotiiClientiList clientList;

	public ClientListReloadCallback(PromotiiClientiList clientList) {
		this.clientList = clientList;
	}

	@Override
	public final void onNotify() {
		PromotiiClientiList.reloadClients(clientList);
	}
}
