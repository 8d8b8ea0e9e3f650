/*
 * Handles a notification by reloading both customer pickers of the invoice panel. The filterable
 * client model gets ClientManager's client list, and the company combo gets
 * ClientManager.getCompanies().
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import javax.swing.JComboBox;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class CombosRefresher implements Notifiable {
	private AddFacturaPanel panel;

	public CombosRefresher(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		FilterableListModel model = AddFacturaPanel.getClientsComboModel(panel);
		model.setItems(ClientManager.getInstance().getClientList());
		
		JComboBox combo= AddFacturaPanel.getSocietati(panel);
		
		ClientManager.getInstance();
		LoggerFactory$1.replaceItemsForCombo(combo, ClientManager.getCompanies(), false);
	}
}
