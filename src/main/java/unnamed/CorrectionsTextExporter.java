/*
 * Presents the corrections report as a single pipe-separated text column. The one label joins the
 * product, quantity and value captions, and each row becomes one string of its fields joined by
 * '|'. The description of column 0 is the total caption followed by the panel's total text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;

public final class CorrectionsTextExporter implements ValueSource {
	private CorrectionsPanel panel;

	public CorrectionsTextExporter(CorrectionsPanel reportPanel) {
		this.panel = reportPanel;
	}
	
	@Override
	public final int getCount() {
		// Only one column is reported, so column 0 is the one that matters; any other index gets a
		// null label or empty text.
		return 1;
	}

	@Override
	public final int getValueCode(int column) {
		return 1;
	}

	@Override
	public final String getLabel(int column) {
		switch(column) {
		case 0 :
			return UiStrings.produs + 
				"|" + 
				UiStrings.cantitate +
				"|" +
				UiStrings.valoare;
		}
		
		return null;
	}

	@Override
	public final String getDescription(int column) {
		if (column == 0) 			
			return UiStrings.total + ": " + CorrectionsPanel.getTotalLabel(this.panel).getText();					
		else return "";
	}

	@Override
	public final String getTitle() {
		return this.panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return CorrectionsPanel.getPrintCriteria(this.panel);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object value, int column) {
	    final ProductEntry entry;
		
		// A null row value returns null before any field is read.
		if ((entry = (ProductEntry) value)==null)
			return null;
		
		if (column == 0) {
			// Fields go in the order code, unit, category, quantity, price and name, which is not
			// the column order used by the table models.
			return 
				entry.code + 
				"|" + 
				entry.unit +
				"|" +
				entry.category +
				"|" +
				AppUtils.formatThreeDecimals(entry.quantity) +
				"|" + 
				AppUtils.formatMoney2(entry.price) + 
				"|" +
				entry.name;
		}
		else return "";
	}

	
}
