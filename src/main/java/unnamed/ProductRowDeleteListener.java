/*
 * Removes a row from a ProductionPanel after a double-click and a confirmation.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTable;

final class ProductRowDeleteListener implements MouseListener {
	private ProductionPanel owner;
	private JPanel parentPanel;

	ProductRowDeleteListener(ProductionPanel owner, JPanel parentPanel) {
		this.owner = owner;
		this.parentPanel = parentPanel;
	}

	@Override
	public final void mouseExited(MouseEvent e) {}
	@Override
	public final void mouseEntered(MouseEvent e) {}
	@Override
	public final void mouseReleased(MouseEvent e) {}
	@Override
	public final void mousePressed(MouseEvent e) {
		// The table is taken from the event source, so this listener must be registered on a
		// JTable. The view row index from rowAtPoint goes unchanged to removeItem.
		JTable table = (JTable)e.getSource();
		Point point = e.getPoint();
		int row = table.rowAtPoint(point);
		if (row != -1) {
			int clickCount = e.getClickCount();
			if (clickCount == 2) {
				boolean confirm = Dialogs.confirm(parentPanel, "Doriti sa stergeti aceasta inregistrare", Messages.confirmare);
				if (confirm) owner.removeItem(row);
			}
		}
	}
	@Override
	public final void mouseClicked(MouseEvent e) {}
}
