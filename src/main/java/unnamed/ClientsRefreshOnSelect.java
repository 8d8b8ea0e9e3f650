package unnamed;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;

/**
 * This class is responsible for the task of invoking
 * the refresh of clients table
 * 
 */

public final class ClientsRefreshOnSelect implements Notifiable {

	
	/**
	 * Does the same full client reload as ClientsRefreshOnOpen.
	 */
	private MonetarReportPanel panel;
		
	public ClientsRefreshOnSelect(MonetarReportPanel custRefreshPanel) {
		this.panel = custRefreshPanel;
	}
	
	/**
	 * Actually does the job of doing the refresh task
	 */
	@Override
	public final void onNotify(){
		// Loads the full client list each time.
		this.panel.clientiModel.setClients(ClientManager.getInstance().getAllClients());
	}
}
