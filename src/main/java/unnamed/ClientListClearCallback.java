/*
 * Notification callback that reloads the promotions of the given client list on each onNotify.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class ClientListClearCallback implements Notifiable {
	private PromotiiClientiList clientList;

	public ClientListClearCallback(PromotiiClientiList clientList) {
		this.clientList = clientList;
	}

	@Override
	public final void onNotify() {
		PromotiiClientiList.reloadPromotii(clientList);
	}
}
