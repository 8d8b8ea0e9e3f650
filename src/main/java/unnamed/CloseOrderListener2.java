/*
 * Closes the table currently selected in the tables panel, but only when the panel's logic finds
 * no open order for it. Otherwise it shows a blocking message on the given parent component and
 * changes nothing. On success it calls updateTable for the selection, then reloads and refreshes
 * the panel so the list shows the new state.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.TablesNoPanel;

/**
 * 
 * Listener pentru incheierea mesei
 * 
 * 
 */
public final class CloseOrderListener2 implements ActionListener {

	private Component parent;
	private TablesNoPanel tablesPanel;

	public CloseOrderListener2(TablesNoPanel tablesNoPanel,
			Component pj2DialogListCombo) {
		this.tablesPanel = tablesNoPanel;
		this.parent = pj2DialogListCombo;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TablesNoPanel.getLogic(tablesPanel)
				.findOrderForRow(TablesNoPanel.getSelected(tablesPanel)) != null) {
			DialogUtils
					.showNimbusMessage(
							parent,
							"Inchideti bonurile deschise la aceasta comanda",
							UiStrings.nuPotContinua);
			return;
		}
		TablesNoPanel.getLogic(this.tablesPanel).updateTable(TablesNoPanel.getSelected(this.tablesPanel));
		TablesNoPanel.reloadTables(this.tablesPanel);
		TablesNoPanel.refreshModel(this.tablesPanel);
	}

}
