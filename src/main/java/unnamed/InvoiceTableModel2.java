/*
 * Read-only table source for the issued-invoices report: each InvoiceRecord row maps to eight
 * columns and no cell accepts edits.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Formatters;

public final class InvoiceTableModel2 implements TableDataSource {

	/**
	 * The report argument is not kept; rows come from the data vector passed on each call.
	 */
	public InvoiceTableModel2(FacturiEmiseReport invoiceList) {
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object value, int row, int col, Vector data) {
        // ignored
	}

	@Override
	public final Object getValueAt(int row, int col, Vector data) {
		InvoiceRecord rec = (InvoiceRecord)data.elementAt(row);
		switch (col) {
		case 0:
			return rec.number;
		case 1:
			return rec.getClientName();
		case 2:
			return rec.nrComanda;
		case 3:
			return Formatters.DATE_FORMAT_RO.format(rec.date);
		case 4:
			// The order description is appended directly after the status name, with no separator.
			return InvoiceService.getInstance().getStatusName(rec.status) + FacturiEmiseReport.getOrderDescription(rec);
		case 5:
			// The three money columns are formatted by AppUtils.formatMoney2.
			return AppUtils.formatMoney2(rec.totalWithoutVat);
		case 6:
			return AppUtils.formatMoney2(rec.totalVat);
		case 7:
			return AppUtils.formatMoney2(rec.totalWithVat);
		}
		// Columns outside 0 to 7 yield null.
		return null;
	}
}
