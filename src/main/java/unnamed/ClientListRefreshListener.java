/*
 * When notified, replaces the items of the given list model with all clients from
 * ClientManager.getAllClients.
 */
package unnamed;

final class ClientListRefreshListener implements Notifiable {

	private FilterableListModel clientModel;

	ClientListRefreshListener(final FilterableListModel clientModel) {
		this.clientModel = clientModel;
	}

	public final void onNotify() {
		clientModel.setItems(ClientManager.getInstance().getAllClients());
	}
}
