/*
 * Feeds the price change report to a ValueSource consumer. Column count and labels come from the
 * panel's column names, the title from the message table and the properties from the panel's print
 * criteria. Each row item is a PriceChange that format turns into text column by column.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Hashtable;

import ro.ixsanix.stocks.gui.RaportModificariPretPanel;
import ro.prinezo.utils.noarch.Formatters;

/**
 * A value source for the opened price report
 */
public final class PriceReportTableModel implements ValueSource {
	private RaportModificariPretPanel reportPanel;
	
	public PriceReportTableModel(RaportModificariPretPanel panel) {
		this.reportPanel = panel;
	}
	
	@Override
	public final int getCount() {
		return RaportModificariPretPanel.COLUMN_NAMES.length;
	}

	@Override
	public final int getValueCode(int columnNumber) {
		// Returns 4 for columns 0 and 1, 2 for column 2 and 1 for any other index; the consumer
		// decides what each code means.
		switch (columnNumber) {
		case 0:
			return 4;
		case 1:
			return 4;
		case 2:
			return 2;
		default:
			return 1;
		}
	}

	@Override
	public final String getLabel(int columnNumber) {
		return RaportModificariPretPanel.COLUMN_NAMES[columnNumber];
	}

	@Override
	public final String getDescription(int columnNumber) {
		return "";
	}

	@Override
	public final String getTitle() {
		return NumberFormatter.identity(Messages.raportModificariPreturi);
	}

	@Override
	public final Hashtable getProperties() {
		return RaportModificariPretPanel.getPrintCriteria(reportPanel);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object item, int columnNumber) {
		PriceChange pc = (PriceChange)item;
		// The name for column 0 is the stock entry of the print criteria, fetched again for every
		// cell, so every row shows the same name.
		String name = (String)RaportModificariPretPanel.getPrintCriteria(reportPanel).get(NumberFormatter.lookup(Messages.stoc, new String[0]));
		double value = pc.value;
		Timestamp date = pc.date;
		switch (columnNumber) {
		case 0:
			return name;
		case 1:
			return NumberFormatter.formatMoney2(value);
		case 2:
			return Formatters.DATE_AND_TIME_FORMAT.format(date);
		default: return null;
		}
	}
}
