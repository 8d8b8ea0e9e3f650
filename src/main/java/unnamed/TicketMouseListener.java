package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * A right click on a row of a client's tickets offers to open the ticket's document.
 */
final class TicketMouseListener extends MouseAdapter {
	final ListTableModel model;

	TicketMouseListener(ListTableModel model) {
		this.model = model;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3) {
			return;
		}
		JTable table = (JTable) e.getSource();
		if (table.rowAtPoint(e.getPoint()) == -1) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem open = new JMenuItem("Deschide");
		open.addActionListener(new OpenDocumentAction(this, e));
		menu.add(open);
		menu.setInvoker(table);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
