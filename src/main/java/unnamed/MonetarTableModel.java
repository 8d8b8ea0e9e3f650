package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

/**	
 * Supplies the column definitions and formatted values
 * of the monetar report table.
 * 
 */

public final class MonetarTableModel implements ValueSource {
	
	private MonetarReportPanel	panel;

	/**
	 * Constructs a new monetar table model
	 * 
	 * @param panel the parent panel
	 */
	
	public MonetarTableModel(MonetarReportPanel panel)
	{
		this.panel = panel;
	}
	
	/**
	 * Method getCount.
	 * 
	 * @return int - see {@link MonetarReportPanel#columnNames}
	 */
	
	@Override
	public final int getCount() {
		// The column count follows the panel's column names, so the two cannot drift apart.
		return MonetarReportPanel.columnNames.length;
	}

	/**
	 * Gets the code for the value displayed in column i
	 * 
	 * @param i the column
	 * @return {@inheritDoc}
	 */
	
	@Override
	public final int getValueCode(int i)
	{
		// Value codes per column: the order and date columns share one code, and the details and
		// amount columns share another.
		switch(i) {
			case 0: return 4;
			case 1: return 2;
			case 2: return 2; 
			case 3: return 4;
			default: return 1;
		}
	}

	/**
	 * Method getLabel.
	 * 
	 * @param i the column
	 * @return the label - see {@link MonetarReportPanel#columnNames}
	 */
	
	@Override
	public final String getLabel(int i) {
		return MonetarReportPanel.columnNames[i];
	}

	/**
	 * Get the footer from column i
	 * 
	 * @param i the column
	 * @return the footer text
	 */
	
	@Override
	public final String getDescription(int i) {
		switch (i) {
		case 0:
			return UiStrings.total;
		case 2:
			// The amount column's footer shows the panel's total label text as currently
			// displayed.
			return MonetarReportPanel.getTotalLabel(this.panel).getText();
		default:
			return ("");
		}

	}

	/**
	 * Get the title - the name of the panel
	 * 
	 * @return {@inheritDoc}
	 */
	
	@Override
	public final String getTitle() {
		return this.panel.getName();
	}

	/**
	 * Returns the print criteria of the panel
	 * 
	 * @return {@inheritDoc}
	 */
	
	
	@Override
	public final Hashtable getProperties() {
		return this.panel.printCriteria;
	}

	/**
	 * Method isEnabled.
	 * 
	 * @return boolean
	 */
	
	@Override
	public final boolean isEnabled() {
		// Always false for this report.
		return false;
	}

	/**
	 * Method format.
	 * 
	 * @param datum the data - see {@link OrderSummary}
	 * @param column the column
	 * 
	 * @return String
	 */
	
	@Override
	public final String format(Object datum, int column) {
		OrderSummary	os = (OrderSummary)datum;
		switch(column) {
			case 0: 
				return this.panel.formatOrder(os);
			case 1: {
				String	details = os.paymentMethod;
				if(Validators.correctString(os.details)) {
					details += " (" + os.details + ")";
				}
				return details;
			}
			case 2:	{
				// Amounts are shown through MoneyFormatter here, while the Excel writer stores the
				// raw number.
				return AppUtils.formatMoney2( (os.getAmount()));
			}
			case 3:	{ // must be a date
				return (os.date != null) ? Formatters.DATE_AND_TIME_FORMAT.format(os.date) : "";
			}
		}
		// Columns past 3 have no value and return null.
		return null;
	}
}
