/*
 * Mouse handler on the voucher's item table that removes a row on a double press, after the user
 * confirms. Only mousePressed does any work; the other mouse events are ignored.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class AddBonConsumRowMouseListener implements MouseListener {
	private AddBonConsumPanel panel;

	public AddBonConsumRowMouseListener(AddBonConsumPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {
		JTable source = (JTable)e.getSource();
		int mouseRow = source.rowAtPoint(e.getPoint());
		// rowAtPoint returns -1 when the press falls outside any row, so presses on empty table
		// space are ignored.
		if (mouseRow != -1) {
			// The click count is 2 on the second press of a double click, so a single press never
			// asks to delete.
			if (e.getClickCount() == 2) {
				String msg = "Doriti sa stergeti acest produs";
				boolean confirm = DialogUtils.confirm(AddBonConsumPanel.getParentPanel(panel), msg, 
						UiStrings.confirmare);
				if (confirm == true) {
					AddBonConsumPanel.removeItem(panel,mouseRow);
				}
			}
		}
	}
}
