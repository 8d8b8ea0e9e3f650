/*
 * Opens the editor for a menu when its row in the MeniuriPanel table is double-clicked.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriPanel;

public final class MeniuriRowClickListener implements MouseListener {
	private MeniuriPanel panel;

	public MeniuriRowClickListener(final MeniuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {}
	@Override
	public final void mouseEntered(MouseEvent e) {}
	@Override
	public final void mouseExited(MouseEvent e) {}
	@Override
	public final void mouseReleased(MouseEvent e) {}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		JTable table = MeniuriPanel.getTable(panel);
		Point point = e.getPoint();
		int row = table.rowAtPoint(point);
		// Presses outside a row give -1 and are ignored. Only the press with click count exactly 2
		// opens the editor, so a third rapid press does not reopen it.
		if (row != -1) {
			int clickCount = e.getClickCount();
			if (clickCount == 2) {
				ProductRecord2 selected = (ProductRecord2) MeniuriPanel.getTableModel(panel).getRow(row);
				MeniuriPanel.openEditor(panel, selected);
			}
		}
	}
}
