/*
 * Adds a new table record from the panel's name field and selected location, then reloads the
 * table list and refreshes the panel's model so the new entry appears.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.TablesNoPanel;

/**
 * 
 * Listener pentru adaugarea unei noi mese
 * 
 *
 */
public final class AddAmountListener implements ActionListener {

	private TablesNoPanel tablesPanel;

	public AddAmountListener(TablesNoPanel tablesNoPanel) {
		this.tablesPanel = tablesNoPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String denumire = TablesNoPanel.getNumeTF(tablesPanel).getText();
		ListItem2 locatie = (ListItem2) TablesNoPanel.getLocatiiCombo(tablesPanel).getSelectedItem();
		// An empty name ends the handler, so nothing is created, reloaded or refreshed.
		if (denumire == null || denumire.length() == 0) {
			return;
		}
		TablesNoPanel.getLogic(this.tablesPanel).createTable(denumire, 4, false, "", locatie.getId());
		TablesNoPanel.reloadTables(this.tablesPanel);
		TablesNoPanel.refreshModel(this.tablesPanel);
	}

}
