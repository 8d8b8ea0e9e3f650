package unnamed;

/**
 * Refresh client combo model if changed something in ClientManager
 *  
 */
final  class ClientsComboRefresher implements Notifiable {
	private ReservationPanel form;

	ClientsComboRefresher(ReservationPanel form) {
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
