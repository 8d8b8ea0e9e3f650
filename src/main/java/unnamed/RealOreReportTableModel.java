/*
 * Describes the columns of a PontajRealOreReport for a ValueSource consumer. The column count and
 * labels come from the report class's static column names, the title from the report's name and
 * the properties from its print criteria, while format turns one DailyReport2 row into the text of
 * a column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.pontaj.gui.PontajRealOreReport;

public final class RealOreReportTableModel implements ValueSource
{
	// ------------------------------------------------------------------------ Instance

	private PontajRealOreReport report;

	// ------------------------------------------------------------------------ Construction/destruction

	public RealOreReportTableModel(final PontajRealOreReport report)
	{
		this.report = report;
	}

	// ------------------------------------------------------------------------ Exposed

	public final int getCount()
	{
		return PontajRealOreReport.getColumnNames().length;
	}
	
	public final int getValueCode(final int i)
	{
		// Column 0 yields code 2; every other index, in range or not, yields 1.
		switch(i)
		{
		case 0:
			return 2;
		case 1:
			return 1;
		case 2:
			return 1;
		default:
			return 1;
		}
	}
	
	public final String getLabel(final int i)
	{
		// An index outside the column names array throws ArrayIndexOutOfBoundsException.
		return PontajRealOreReport.getColumnNames()[i];
	}
	
	public final String getDescription(final int i)
	{
		return "";
	}
	
	public final String getTitle()
	{
		return report.getName();
	}
	
	public final Hashtable getProperties()
	{
		return PontajRealOreReport.getPrintCriteria(report);
	}
	
	public final boolean isEnabled()
	{
		return false;
	}
	
	public final String format(final Object data, final int i)
	{
		DailyReport2 row;
		
		// Columns 0 to 2 give dateKey, overtimeText and bonusText; a null row or any other index
		// gives null.
		row = (DailyReport2) data;
		
		if(row == null)
			return null;

		switch(i)
		{
		case 0:
			return row.dateKey;
		case 1:
			return row.overtimeText;
		case 2:
			return row.bonusText;
		default:
			return null;
		}
	}
}
