package unnamed;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;

/**
 * This class is an opener listener
 *  for the monetar clients refresh notification
 * 
 */

public final class ClientsRefreshOnOpen implements Notifiable {
	
	/**
	 * Reloads every client into the panel's client model whenever notified.
	 */
	private MonetarReportPanel panel;
	

	public ClientsRefreshOnOpen(MonetarReportPanel custRefreshPanel) {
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
