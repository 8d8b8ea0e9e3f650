/*
 * Mouse handler for a list panel. On a press or release that is the platform popup trigger over a
 * row, it selects that row and shows the panel's popup menu, if there is one. Checking both events
 * covers platforms that report the trigger on press and those that report it on release.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import ro.ixsanix.ecr_online_native.newecr.gui.AbstractListPanelImpl;

public final class ListPanelMouseListener extends MouseAdapter {
	private AbstractListPanelImpl panel;

	public ListPanelMouseListener(AbstractListPanelImpl panel2) {
		super();
		this.panel = panel2;
	}

	@Override
    public final void mousePressed(MouseEvent event) {
		showPopupIfTrigger(event);
	}

	@Override
    public final void mouseReleased(MouseEvent event) {
		showPopupIfTrigger(event);
	}

	private void showPopupIfTrigger(MouseEvent event) {
		// rowAtPoint gives -1 outside any row, which skips the menu.
		int index = AbstractListPanelImpl.getTable(panel).rowAtPoint(event.getPoint());

		if(index != -1 && event.isPopupTrigger()) {
			// Selecting first makes the menu act on the row under the cursor, not on an earlier
			// selection.
			AbstractListPanelImpl.getListTable(panel).setRowSelectionInterval(index, index);
			AbstractListPanelImpl.getTableModel(panel).data.get(index);
			JPopupMenu menu = panel.getPopupMenu();
			// A panel without a popup menu shows nothing.
			if(menu != null) {
				menu.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	}

	@Override
    public final void mouseClicked(MouseEvent event) {
		int index = AbstractListPanelImpl.getMainTable(panel).rowAtPoint(event.getPoint());

		// Only a double click with the left button on a row reaches the model lookup.
		if(index != -1 && event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
			AbstractListPanelImpl.getModel(panel).data.get(index);
		}
	}
}
