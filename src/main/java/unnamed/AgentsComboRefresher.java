/*
 * Handles a notification by refilling the invoice panel's agent combo with the values
 * AccessManager holds under "group_agenti", passed as a list to
 * LoggerFactory$1.replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import javax.swing.JComboBox;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class AgentsComboRefresher implements Notifiable {
	private AddFacturaPanel panel;

	public AgentsComboRefresher(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		JComboBox combo= AddFacturaPanel.getAgenti(panel);
		AccessManager mgr = AccessManager.getInstance();
		String[] users = mgr.getValues("group_agenti");
		LoggerFactory$1.replaceItemsForCombo(combo, java.util.Arrays.asList(users), true);
	}
}
