/*
 * Mouse listener on the waiter list table. On a press, it serves the pressed item when the update
 * listener allows that item's status, then refreshes the list. Only presses are handled.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

final class TableClickListener2 implements MouseListener {
	private WaiterListPanel waiterList;

	TableClickListener2(WaiterListPanel list) {
		waiterList = list;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		Point p = e.getPoint();
		int row = table.rowAtPoint(p);
		// rowAtPoint returns -1 when the press is not on any row.
		if (row == -1)
			return;
		Object obj = (waiterList).tm.getRow(row);

		// String rows are skipped, so only ProductieItem rows can be served.
		if (obj instanceof String)
			return;
		ProductieItem item = (ProductieItem) obj;
		Vector items = new Vector();
		// serveItems takes a vector, so the single item is wrapped. The note passed is empty and
		// the user is the panel's username.
		items.add(item);
		if (waiterList.tablePanel.waiterInterface.isAllowed(item.status)) {
			waiterList.tablePanel.logic.serveItems(items, "", waiterList.tablePanel.username);

		}
		waiterList.refresh();
	}

	@Override
	public final void mouseReleased(MouseEvent e) {

	}

}
