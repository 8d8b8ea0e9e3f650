/*
 * When notified, refills the given list model with every client returned by
 * ClientManager.getAllClients.
 */
package unnamed;

final class ClientDetailsRefreshListener implements Notifiable {

	private FilterableListModel clientModel;

	ClientDetailsRefreshListener(final FilterableListModel clientModel) {
		this.clientModel = clientModel;
	}

	public final void onNotify() {
		clientModel.setItems(ClientManager.getInstance().getAllClients());
	}
}
