package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * A click on a row of the events list loads the client of that entry on the access screen, as a
 * card read does.
 */
public final class EvenimenteMouseListener extends MouseAdapter {
	private AccesFOPanel panel;

	public EvenimenteMouseListener(AccesFOPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		int row = table.rowAtPoint(event.getPoint());
		if (row == -1)
			return;
		PresenceRecord entry = (PresenceRecord) AccesFOPanel.getEvenimente(panel).tm.getRow(table.convertRowIndexToModel(row));
		if (entry == null)
			return;
		AccesFOPanel.processClientSubscriptionsFor(panel, entry.recordId);
	}
}
