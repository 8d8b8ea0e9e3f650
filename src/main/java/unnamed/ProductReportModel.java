/*
 * Supplies a one-column print layout for the stock report, with a row's name joined to its
 * formatted scriptic value. When the print criterion "Magazie" fails Validators.correctString, the
 * header and each row gain a middle column. That column's value is the row's code. The title and
 * properties are taken from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.prinezo.utils.noarch.Validators;

public final class ProductReportModel implements ValueSource {

	private SimpleStocksReport report;

	public ProductReportModel(SimpleStocksReport caller) {
		this.report = caller;
	}
	@Override
	public final int getCount() {
		// There is a single printable column, so getLabel and format ignore their index.
		return 1;
	}
	@Override
	public final int getValueCode(int i) {
		return 1;
	}
	@Override
	public final String getLabel(int i) {
		String divider = " | ";
		
		// If the "Magazie" criterion fails correctString, the header becomes "Produs | Magazie |
		// Scriptic"; otherwise it is "Produs | Scriptic".
		if( !Validators.correctString((String)SimpleStocksReport.getPrintCriteria(report).get("Magazie")) )
			divider = " | Magazie | ";
		
		return new StringBuilder("Produs").append(divider).append("Scriptic").toString();
	}
	@Override
	public final String getDescription(int i) {
		return "";
	}
	@Override
	public final String getTitle() {
		return report.getName();
	}
	@Override
	public final Hashtable getProperties() {
		return SimpleStocksReport.getPrintCriteria(report);
	}
	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object row, int idx) {
		String divider = " | ";
		
		var stock = (StockAvailability)row;

		// Mirrors getLabel, with the row's code in the middle column: name Flour and code F1 give
		// "Flour | F1 | " followed by the formatted scriptic.
		if( !Validators.correctString((String)SimpleStocksReport.getPrintCriteria(report).get("Magazie")) )
			divider = new StringBuilder(" | ").append(stock.code).append(" | ").toString();
		
		return stock.name + divider + AppUtils.formatAmountOrBlank(stock.scriptic);
	}	
}
