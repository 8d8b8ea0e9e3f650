package unnamed;

import java.util.Hashtable;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Formatters;

/**
 * Provides the issued invoices report's column labels and formatted cell text for printing, in
 * the order of FacturiEmiseReport.COLUMN_NAMES.
 */
public final class ReportValueSource implements ValueSource {
	private FacturiEmiseReport report;

	public ReportValueSource(FacturiEmiseReport report) {
		this.report = report;
	}

	@Override
	public final int getCount() {
		return FacturiEmiseReport.COLUMN_NAMES.length;
	}

	@Override
	public final int getValueCode(int i) {
		return 1;
	}

	@Override
	public final String getLabel(int i) {
		return FacturiEmiseReport.COLUMN_NAMES[i];
	}

	@Override
	public final String getTitle() {
		return report.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return FacturiEmiseReport.getPrintCriteria(report);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object obj, int i) {
		InvoiceRecord rec = (InvoiceRecord) obj;
		switch (i) {
		case 0:
			return rec.getClientName();
		case 1:
			return String.valueOf(rec.number);
		case 2:
			return rec.nrComanda == null ? "" : rec.nrComanda;
		case 3:
			return rec.date == null ? "" : Formatters.DATE_FORMAT_RO.format(rec.date);
		case 4:
			return InvoiceService.getInstance().getStatusName(rec.status) + FacturiEmiseReport.getOrderDescription(rec);
		case 5:
			return AppUtils.formatMoney2(rec.totalWithoutVat);
		case 6:
			return AppUtils.formatMoney2(rec.totalVat);
		case 7:
			return AppUtils.formatMoney2(rec.totalWithVat);
		default:
			return "";
		}
	}

	@Override
	public final String getDescription(int i) {
		return i == 0 ? UiStrings.total : "";
	}
}
