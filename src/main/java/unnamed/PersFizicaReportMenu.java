package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersFizicaReport;

/**
 * Any mouse press opens a popup menu with the actions on the partners selected in the persons
 * report: exports, phone number normalization and SMS.
 */
public final class PersFizicaReportMenu extends MouseAdapter
{
	final PersFizicaReport	report;
	final JComponent	parent;

	public PersFizicaReportMenu(PersFizicaReport report, JComponent parent) {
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
		exportXls.addActionListener(new ExportXlsListener2(this, menu));
		menu.add(exportXls);

		JMenuItem exportTxt = new JMenuItem("Export email TXT");
		exportTxt.addActionListener(new ExportTxtListener2(this, menu));
		menu.add(exportTxt);

		JMenuItem exportCsv = new JMenuItem("Export telefon fix CSV");
		exportCsv.addActionListener(new ExportCsvListener(this, menu));
		menu.add(exportCsv);

		JMenuItem exportPhones = new JMenuItem("Export telefoane mobile TXT");
		exportPhones.addActionListener(new ExportTxtBListener(this, menu));
		menu.add(exportPhones);

		JMenuItem normalize = new JMenuItem("Corecteaza numerele de telefon");
		normalize.addActionListener(new NormalizePhoneListener(this));
		menu.add(normalize);

		JMenuItem sms = new JMenuItem("Trimite SMS");
		sms.addActionListener(new SendSmsListener(this));
		menu.add(sms);

		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
