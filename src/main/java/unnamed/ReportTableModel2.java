/*
 * Describes the columns of a PontajReport for a ValueSource consumer. The column count and labels
 * come from the static column names, the title from the report's name and the properties from its
 * print criteria, while format renders one PresenceRecord cell as text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.pontaj.gui.PontajReport;

public final class ReportTableModel2 implements ValueSource
{
	// ------------------------------------------------------------------------ Instance

	private PontajReport report;

	// ------------------------------------------------------------------------ Construction/destruction

	public ReportTableModel2(final PontajReport report)
	{
		this.report = report;
	}

	// ------------------------------------------------------------------------ Exposed

	public final int getCount()
	{
		return PontajReport.getColumnNames().length;
	}
	
	public final int getValueCode(final int i)
	{
		// Codes per column: 0 gives 1, 1 and 2 give 2, 3 gives 3 and 4 gives 4; any other index
		// falls back to 1.
		switch(i)
		{
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		default:
			return 1;
		}
	}
	
	public final String getLabel(final int i)
	{
		return PontajReport.getColumnNames()[i];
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
		return PontajReport.getPrintCriteria(report);
	}
	
	public final boolean isEnabled()
	{
		return false;
	}
	
	public final String format(final Object data, final int i)
	{
		PresenceRecord row;
		
		// A null row gives null for every column. Columns 0 to 4 follow the sheet writer's cell
		// order, and any other index gives null.
		row = (PresenceRecord) data;
		
		if(row == null)
			return null;

		switch(i)
		{
		case 0:
			return row.userName;
		case 1:
			return row.formatStart();
		case 2:
			return row.formatStop();
		case 3:
			return row.formatDuration();
		case 4:
			return row.dateText;
		default:
			return null;
		}
	}
}
