/*
 * Adapts a CounterReport to the ValueSource interface, giving four columns of CounterRow data with
 * per-column codes, labels and descriptions, and reading the title and print criteria from the
 * wrapped report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.pontaj.gui.CounterReport;

public final class CounterReportTableModel implements ValueSource
{
	private CounterReport report;
	public CounterReportTableModel(CounterReport report)
	{
		this.report=report;
	}

	public final int getCount()
	{
		String[] columnNames=CounterReport.columnNames;
		// The column count is fixed at four, matching the four cases handled by format.
		return 4;
	}
	/**
	 * Columns 0 to 3 map to codes 2, 4, 1 and 1; any other index also gets 1.
	 */
	public final int getValueCode (int column)
	{
		switch (column)
		{
			case 0 ://name
				return 2;
				
			case 1 :
				return 4;
				
			case 2 ://description
				return 1;
				
			case 3 :
				return 1;
				
			default :
				return 1;
		}
	}
	public final String getLabel(int column)
	{
		return CounterReport.columnNames[column];
	}
	public final String getDescription(int column)
	{
		switch (column)
		{
			case 0 ://name
				return UiStrings.total;
				
			case 1 :
			case 2 :
				return "";
				
			case 3 :
				// Column 3's description is whatever text the report's total label shows at the
				// moment of the call.
				return CounterReport.getTotalLabel(report).getText();
				
			default :
				return "";
		}
	}
	public final String getTitle()
	{
		return report.getName();
	}
	public final Hashtable getProperties()
	{
		return CounterReport.getPrintCriteria(this.report);
	}
	
	public final boolean isEnabled()
	{
		return false;
	}
	public final String format(Object o,int column)
	{
		// A null row returns null; an object that is not a CounterRow fails the cast, and an index
		// beyond 3 falls through to null.
		CounterRow row=(CounterRow)o;
		if (row==null)
			return null;
		else
			switch (column)
			{
				case 0 :
					return row.name;
					
				case 1:
					return row.type;
					
				case 2:
					return row.description;
					
				case 3:
					// Concatenation turns the int count into text, e.g. 12 becomes "12".
					return ""+row.count;
			}
		return null;
	}
	
}
