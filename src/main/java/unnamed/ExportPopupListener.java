package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

/**
 * Any mouse press opens a popup menu with the WinMentor and CSV export choices.
 */
public final class ExportPopupListener extends MouseAdapter
{
	final SalesReport	report;
	final JComponent	parent;

	/**
	 * Built a new export popup listener 
	 * @param report the report
	 * @param parent the parent component
	 */

	public ExportPopupListener(SalesReport report, JComponent parent) {
		super();
		this.report = report;
		this.parent = parent;
	}

	/**
	 * Shows the export popup menu
	 * 
	 * @param e the mouse event
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */

	public final void mousePressed(MouseEvent e) {
		// A new menu is built on every press, so its actions always use the current report.
		final JPopupMenu menu = new JPopupMenu();
		
		JMenuItem	exportWin = new JMenuItem("Export WinMentor");
		exportWin.addActionListener(
			new ExportWinMentorAction(this));
		menu.add(exportWin);

		JMenuItem	exportCsv = new JMenuItem("Export CSV");
		exportCsv.addActionListener(
				new ExportCsvAction(this));
		menu.add(exportCsv);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
