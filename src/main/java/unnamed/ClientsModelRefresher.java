package unnamed;

/**
 * Refresh clients model if changed in client manager
 */
final class ClientsModelRefresher implements Notifiable {
	private RoomCheckinPanel form;

	 ClientsModelRefresher(RoomCheckinPanel form) {
		this.form = form;
	}

	/**
	 * Replaces the client combo items with the current list of persons from ClientManager.
	 */
	@Override
	public void onNotify() {
		form.clientsComboModel.setItems(ClientManager.getInstance().getPersFizice());
	}

}
