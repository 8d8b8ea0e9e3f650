/*
 * When a row is double-clicked and the user confirms, deletes that option line from the current
 * menu. The delete statement runs on the RestLogic transaction, and the products list is refreshed
 * afterwards.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.prinezo.utils.noarch.Logger;

final class MeniuItemDeleteListener implements MouseListener {
	private MeniuItemsPanel panel;

	MeniuItemDeleteListener(MeniuItemsPanel panel) {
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
		Point point = e.getPoint();
		int row = panel.table.rowAtPoint(point);
		// rowAtPoint returns -1 for presses outside any row; the click count check makes this
		// react only to the second press of a double-click.
		if (row != -1)
			if (e.getClickCount() == 2) {
				OrderLine2 lin = (OrderLine2) panel.tm.getRow(row);
				boolean confirm = Dialogs.confirm(panel.parent, "Doriti sa stergeti acest produs", Messages.confirmare);
				if (confirm) {
					RestLogic logic = AddMeniuPanel.getLogic(panel.owner);
					// The line's status field is used as the link id bound to the delete
					// statement.
					int linkId = lin.status;
					try {
						ClDaoImpl dao = logic.getClDao();
						dao.deleteMenuOptionsStatement.setInt(1, linkId);
						dao.deleteMenuOptionsStatement.execute();
						logic.transaction.commit();
					} catch (SQLException ex) {
						Logger.logException(logic, ex);
						try {
							logic.transaction.rollback();
						} catch (SQLException ex1) {
							Logger.logException(logic, ex1);
						}
					} finally {
						// release runs whether the commit succeeded or the rollback path was
						// taken, and the list below is refreshed in both cases.
						logic.transaction.release();
					}
					AddMeniuPanel.getProductsPanel(panel.owner).refresh();
				}
			}
	}
}
