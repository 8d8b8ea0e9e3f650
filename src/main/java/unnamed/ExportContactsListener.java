package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.clienti.gui.PersJuridicaReport;
import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * "Colecteaza date contact": writes the contact details of the partners marked in a persons or
 * companies report to an Excel file the user chooses.
 */
public final class ExportContactsListener extends MouseAdapter {
	private AbstractReportPanel report;
	private JComponent parent;

	public ExportContactsListener(AbstractReportPanel report, JComponent parent) {
		this.report = report;
		this.parent = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Vector selected;
		if (report instanceof PersFizicaReport) {
			selected = PersFizicaReport.getSelectedPartners((PersFizicaReport) report);
		} else {
			selected = PersJuridicaReport.getSelectedPartners((PersJuridicaReport) report);
		}
		if (selected.size() <= 0) {
			DialogUtils.showNimbusMessage(parent, "Nu ati selectat niciun partener", UiStrings.nuPotContinua);
			return;
		}
		String path = FileChooserUtils.chooseSaveFile(parent, UiStrings.alegetiFisierulDestinatie, "xls");
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (report instanceof PersFizicaReport) {
			PersFizicaReport.exportSelectedToExcel((PersFizicaReport) report, file);
		} else {
			PersJuridicaReport.exportContacts((PersJuridicaReport) report, file);
		}
	}
}
