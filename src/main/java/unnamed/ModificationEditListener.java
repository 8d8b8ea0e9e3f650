/*
 * Casts the clicked row to TvaRate and loads it into the editor of the modifications panel's tva
 * panel; row value changes are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ModificationsPanel;

/**
 * 
 * Listener pentru editarea modificarilor
 * 
 *
 */
public final class ModificationEditListener implements RowActions {

	private ModificationsPanel panel;

	public ModificationEditListener(ModificationsPanel modificationsPanel) {
		this.panel = modificationsPanel;
	}

	@Override
	public final void handleRow(Object rowData) {
		TvaRate entry = (TvaRate) rowData;
		ModificationsPanel.getTvaPanel(panel).setTva(entry);
	}

	@Override
	public final void handleRowChange(Object oldValue, Object newValue, int column) {
	}

}
