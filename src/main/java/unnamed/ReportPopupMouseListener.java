/*
 * On any mouse press over a report table row, builds a fresh one-item popup whose Modifica entry
 * hands that row to ReportEditAction. Other mouse events are ignored.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport;
import ro.prinezo.android.foodtablet.Enums;

public final class ReportPopupMouseListener implements MouseListener {

	/**
	 * Read by ReportEditAction and, through it, by ReportDelayedRefreshTask.
	 */
	final PersFizicaReport report;
	
	public ReportPopupMouseListener(PersFizicaReport report) {
		this.report = report;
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
		JTable tbl = (JTable)e.getSource();
		int row = tbl.rowAtPoint(e.getPoint());

		// Presses outside any row show no menu.
		if (row == -1) {
			return;
		}
		final Enums row1 = (Enums)report.tableModel.getRow(row);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem edit = new JMenuItem(UiStrings.modifica);
		popup.add(edit);
		// The invoker is the report table, while the menu is placed at the event's source
		// component.
		popup.setInvoker(report.table);
		edit.addActionListener(new ReportEditAction(this, row1, popup));
		popup.show(e.getComponent(), e.getX(), e.getY());
		
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		
	}

}
