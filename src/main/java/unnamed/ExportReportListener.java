/*
 * Exports the rows currently loaded in the issued-invoices report as JSON for the report's start
 * and stop dates, then tells the user whether the export succeeded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

final class ExportReportListener implements ActionListener {
	private InvoiceRowMenuListener menuListener;

	ExportReportListener(InvoiceRowMenuListener listener) {
		this.menuListener = listener;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Dates are read from the report's current filter criteria under the start and stop keys
		// and cast to Date.
		Date startDate = (Date) this.menuListener.report.criteria.get(DisplayKeys.startKey);
		Date endDate = (Date) this.menuListener.report.criteria.get(DisplayKeys.stopKey);

		NirService service = NirService.getInstance();

		if (service.exportEmiseJson(this.menuListener.report.tableModel.data, startDate, endDate)) {
			DialogUtils.showError(this.menuListener.component, "Exportul a fost efectuat", UiStrings.succes);
		} else {
			DialogUtils.showNimbusMessage(this.menuListener.component, "Export esuat", UiStrings.eroare);
		}
	}
}
