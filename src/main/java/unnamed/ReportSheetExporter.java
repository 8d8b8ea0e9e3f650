/*
 * Turns the issued-invoices report into a spreadsheet for a generic exporter. There are no extra
 * header rows and no footer, and each invoice gets one row with client, code, series and number,
 * payment details, date, status and the three totals. The sheet is titled with the report's name.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class ReportSheetExporter implements ReportExporter {
	private FacturiEmiseReport report;

	public ReportSheetExporter(FacturiEmiseReport report) {
		this.report = report;
	}

	@Override
	public final int getHeaderRows(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int row, int key1, int key2) {
	}

	@Override
	public final String[] getHeaders() {
		// Nine header titles, one for each cell written per row (columns 0 to 8).
		return new String[] { UiStrings.client, "CUI/CNP", "Numar si serie", "Detalii plata", UiStrings.data, UiStrings.status, UiStrings.valoare, UiStrings.tva, UiStrings.total };
	}

	@Override
	public final void writeRow(Object data, WritableSheet sheet, int row) {
		InvoiceRecord invoice = (InvoiceRecord) data;
		try {
			sheet.addCell(new Label(0, row, invoice.clientName));
			sheet.addCell(new Label(1, row, invoice.clientCode));
			sheet.addCell(new Label(2, row, invoice.getSeriesNumber()));
			sheet.addCell(new Label(3, row, invoice.detaliiPlata));
			sheet.addCell(new Label(4, row, Formatters.DATE_FORMAT_RO.format(invoice.date)));
			// The status cell joins the status name and the order description with nothing between
			// them.
			StringBuilder status = new StringBuilder();
			status.append(InvoiceService.getInstance().getStatusName(invoice.status));
			status.append(FacturiEmiseReport.getOrderDescription(invoice));
			sheet.addCell(new Label(5, row, status.toString()));
			// Amounts go in as numeric cells, not as text.
			sheet.addCell(new jxl.write.Number(6, row, invoice.totalWithoutVat));
			sheet.addCell(new jxl.write.Number(7, row, invoice.totalVat));
			sheet.addCell(new jxl.write.Number(8, row, invoice.totalWithVat));
		} catch (RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public final String getTitle() {
		return this.report.getName();
	}
}
