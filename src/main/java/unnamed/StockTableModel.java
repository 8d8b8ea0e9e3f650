/*
 * Describes the stock table to a value consumer. It reports the column count and labels from the
 * panel's column titles, a value code for each column, the panel's name as the title, and the
 * print criteria as properties. It also gives the text of each column for a TotalLine. isEnabled
 * always returns false, and each description is empty.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.StocFapticPanel;

public final class StockTableModel implements ValueSource {
	
	private StocFapticPanel panel;

	public StockTableModel(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	@Override
	public final int getCount() {
		
		return StocFapticPanel.columnTitles.length;
	}
	
	@Override
	public final int getValueCode(int index) {

		
		// The codes are: index 0 gives 6, indexes 1, 2 and 4 give 2, index 3 gives 0, and any
		// other index gives 1.
		switch (index) {
		case 0: 
			return 6;
		case 1:
		case 2:
			return 2;
		case 3:
			return 0;
		case 4:
			return 2;
		}
		
		return 1;
	}
	
	@Override
	public final String getLabel(int columnIndex) {
		return StocFapticPanel.columnTitles[columnIndex];
	}
	
	@Override
	public final String getDescription(int columnIndex) {

		return "";
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		
		return StocFapticPanel.getPrintCriteria(panel);
	}

	@Override
	public final boolean isEnabled() {
		
		return false;
	}

	@Override
	public final String format(Object cellValue, int columnIndex) {
		// cellValue must be a whole TotalLine rather than a single cell value; any column index
		// outside 0 to 4 returns null.
		TotalLine totalLine = (TotalLine) cellValue;
		
		switch (columnIndex) {
		
		case 0:
			return totalLine.name;
		case 1:
			return NumberFormatter.formatThreeDecimals(totalLine.cost);
		case 2:
			// The price is printed with three decimals here, while the table editor shows it in
			// amount-or-blank format.
			return NumberFormatter.formatThreeDecimals(totalLine.price);
		case 3:
			return "";
		case 4:
			return NumberFormatter.formatThreeDecimals(totalLine.margin);
		}
		
		return null;
	}
	
}
