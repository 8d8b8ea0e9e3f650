/*
 * Supplies a nine-column print layout for the stock report. The labels come from
 * SimpleStocksReport.COLUMN_NAMES, and the cell text comes from the same fields, in the same
 * order, as the editable table. The properties come from the report's print criteria, and the
 * title is fixed.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

public final class StockReportModel implements ValueSource {

	private SimpleStocksReport report;
	
	public StockReportModel(SimpleStocksReport caller) {
		this.report = caller;
	}
	@Override
	public final int getCount() {
		// This count must match both the length of COLUMN_NAMES and the cases in format, because
		// getLabel indexes the array directly.
		return 9;
	}
	
	@Override
	public final int getValueCode(int i) {
		return 1;
	}
	@Override
	public final String getLabel(int i) {
		// An index at or beyond the array's length throws ArrayIndexOutOfBoundsException.
		return SimpleStocksReport.COLUMN_NAMES[i];
	}
	@Override
	public final String getDescription(int i) {
		return "";
	}
	@Override
	public final String getTitle() {
		return "Raport fisa stoc"; 
	}
	@Override
	public final Hashtable getProperties() {
		return SimpleStocksReport.getPrintCriteria(report);
	}
	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final String format(Object row, int idx) {
		var stock = (StockAvailability)row;
		
		// Index 0 gives the name and index 1 the code; indexes 2–8 give the formatted quantity,
		// initialQuantity, bookQuantity, consumption, scriptic, faptic and difference.
		switch(idx) {
			case 0:
				return stock.name;
			case 1:
				return stock.code;
			case 2:
				return AppUtils.formatAmountOrBlank(stock.quantity);
			case 3:
				return AppUtils.formatAmountOrBlank(stock.initialQuantity);
			case 4: 
				return AppUtils.formatAmountOrBlank(stock.bookQuantity);
			case 5: 
				return AppUtils.formatAmountOrBlank(stock.consumption);
			case 6: 
				return AppUtils.formatAmountOrBlank(stock.scriptic);
			case 7: 
				return AppUtils.formatAmountOrBlank(stock.faptic);
			case 8: 
				return AppUtils.formatAmountOrBlank(stock.difference);
		}
		// This line is reached only for an idx outside 0 to 8.
		return null;
	}
}
