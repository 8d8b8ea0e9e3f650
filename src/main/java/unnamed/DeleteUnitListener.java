/*
 * Deletes a unit of measure through UnitsService after the user confirms on the main frame, then
 * refreshes the units panel. Declining the prompt changes nothing, and row edits are ignored.
 */
package unnamed;

import java.awt.Component;

import ro.ixsanix.restaurant.gui.ModificationsPanel;

/**
 * 
 * Listener pentru stergere de elemente
 * 
 *
 */
public final class DeleteUnitListener implements RowActions {

	private ModificationsPanel panel;

	public DeleteUnitListener(ModificationsPanel modificationsPanel) {
		this.panel = modificationsPanel;
	}

	@Override
	public final void handleRow(Object rowData) {
		if (DialogUtils.confirm((Component) UiUtils.mainFrame, UiStrings.unitateMasuraStergem,
				UiStrings.confirmare)) {
			UnitsService.getInstance().deleteUnit((KeyedItem) rowData);
			ModificationsPanel.getUnitsPanel(panel).refresh();
		}
	}

	@Override
	public final void handleRowChange(Object rowData, Object newValue, int column) {
	}

}
