package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ro.ixsanix.clienti.gui.PersFizicaReport;

/**
 * "Import clienti" of the persons report: imports clients from an .xls file the user chooses,
 * then reloads the report.
 */
public final class ImportClientsListener extends MouseAdapter {
	private PersFizicaReport report;
	private JComponent parent;

	public ImportClientsListener(PersFizicaReport report, JComponent parent) {
		this.report = report;
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		new ImportXlsListener(parent).actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "import"));
		report.refresh();
	}
}
