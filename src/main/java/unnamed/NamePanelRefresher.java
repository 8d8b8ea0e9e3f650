package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;

/**
 * Reloads the company list of the person form's name panel when the client manager reports a
 * change of the companies.
 */
public final class NamePanelRefresher implements Notifiable {
	private PersFizicaAddEditPanel panel;

	public NamePanelRefresher(PersFizicaAddEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		panel.namePanel.setClients(ClientManager.getInstance().getPersJuridice());
	}
}
