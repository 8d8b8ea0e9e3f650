/*
 * After confirmation, deletes the menu currently shown in the editor and then clears the editor
 * with showMenu(null).
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;

public final class MeniuDeleteListener implements ActionListener {
	private Component parentComponent;
	private AddMeniuPanel panel;

	public MeniuDeleteListener(final AddMeniuPanel panel, Component parentComponent) {
		this.panel = panel;
		this.parentComponent = parentComponent;
	}	
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// Nothing happens when no menu is loaded; the delete passes the current menu's stockLevel
		// value to deleteRecord.
		if (AddMeniuPanel.getCurrentMenu(panel) != null) { 
			if (Dialogs.confirm(parentComponent, "Doriti sa stergeti acest meniu", Messages.confirmare)) {
				AddMeniuPanel.getLogic(panel).deleteRecord(AddMeniuPanel.getCurrentMenu(panel).stockLevel);
				panel.showMenu(null);
			}
		}
	}
}
