package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.utils.Client;

/**
 * A click on a row of the events list selects the client of that entry on the access screen: its
 * name, comments and periods are shown.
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
		Client client = ClientManager.getInstance().loadClient(entry.recordId);
		if (client == null)
			return;
		AccesFOPanel.setIdClient(panel, client.getId());
		AccesFOPanel.getNume(panel).setText(client.toString());
		AccesFOPanel.showCommentsFor(panel, client.getId());
		AccesFOPanel.reloadPeriodsFor(panel);
	}
}
