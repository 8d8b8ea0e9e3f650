package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

/**
 * Any mouse press opens a popup menu with the exports of the partners selected in the companies
 * report: an xls file and three text formats.
 */
public final class ExportMenuHolder extends MouseAdapter
{
	final PersJuridicaReport	report;
	final JComponent	parent;

	public ExportMenuHolder(PersJuridicaReport report, JComponent parent) {
		super();
		this.report = report;
		this.parent = parent;
	}

	/**
	 * A new menu is built on every press, so its actions always use the current selection.
	 */
	public final void mousePressed(MouseEvent e) {
		final JPopupMenu menu = new JPopupMenu();

		JMenuItem exportXls = new JMenuItem("Export XLS");
		exportXls.addActionListener(new ExportXlsListener(this, menu));
		menu.add(exportXls);

		JMenuItem exportTxt = new JMenuItem("Export email TXT");
		exportTxt.addActionListener(new ExportTxtListener(this, menu));
		menu.add(exportTxt);

		JMenuItem exportTxtAlt = new JMenuItem("Export telefon fix TXT");
		exportTxtAlt.addActionListener(new ExportTxtAltListener(this, menu));
		menu.add(exportTxtAlt);

		JMenuItem exportTxtThird = new JMenuItem("Export telefoane mobile TXT");
		exportTxtThird.addActionListener(new ExportTxtThirdListener(this, menu));
		menu.add(exportTxtThird);

		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
