package unnamed;

/**
 * Refresh agents combo model when changed in ClientManager.
 *
 */
final  class AgentsComboRefresher2 implements Notifiable {
	private ReservationPanel form;

	AgentsComboRefresher2(ReservationPanel form) {
		this.form = form;
	}
	
	/**
	 * Replaces the agency combo items with the current list of companies from ClientManager.
	 */
	@Override
	public void onNotify() {
		form.agentiiComboModel.setItems(ClientManager.getInstance().getPersJuridice());
	}

}
