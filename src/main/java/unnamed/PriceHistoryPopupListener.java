package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.stocks.gui.RaportModificariPretPanel;

/**
 * A listener which creates a one-link popup menu 
 * with a "Sterge" menu item for a row from the price change history
 * which deletes that price change
 */
public final class PriceHistoryPopupListener implements MouseListener {
	/**
	 * These fields are package-visible so that PriceHistoryDeleteListener can reach the owner and
	 * the panel.
	 */
	final Component parent;
	final RaportModificariPretPanel reportPanel;
	
	public PriceHistoryPopupListener(RaportModificariPretPanel panel, Component parent) {
		this.reportPanel = panel;
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		Point pt = e.getPoint();
		int rnum = table.rowAtPoint(pt);
		if (rnum == -1) {
			return;
		}
		// The item is read before the button test, so every press on a row fetches it from the
		// model.
		final PriceChange pc = (PriceChange)reportPanel.tableModel.getRow(rnum);
		// Only presses without the left button open the menu; left presses do nothing.
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) <= 0) { 
			// any click other than a left-click
			final JPopupMenu pm = new JPopupMenu();
			final JMenuItem sterge = new JMenuItem(NumberFormatter.identity(Messages.sterge));
			pm.add(sterge);
			// The delete listener holds this popup so that it can hide it once the deletion is
			// confirmed.
			sterge.addActionListener(new PriceHistoryDeleteListener(this, pm, pc));
			
			// The invoker is the report table, while the menu is shown at the press point on the
			// event component.
			pm.setInvoker(reportPanel.table);
			pm.show(e.getComponent(), e.getX(), e.getY());	 
		}
			
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}
}
