/*
 * Writes the PresenceRecord rows of a PontajReport into a jxl worksheet as text cells, one column
 * per field. The header names come from PontajReport's static column names and the sheet name from
 * the report's name. getStartRow reports 0, and writeFooter adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.pontaj.gui.PontajReport;
import ro.prinezo.utils.noarch.Logger;

public final class ReportSheetWriter implements ReportExporter
{
	// ------------------------------------------------------------------------ Instance

	private PontajReport report;
	
	// ------------------------------------------------------------------------ Constrution/destruction

	public ReportSheetWriter(final PontajReport report)
	{
		this.report = report;
	}

	// ------------------------------------------------------------------------ Exposed

	public final void writeRow(final Object o, final WritableSheet sheet, final int row)
	{
		PresenceRecord presence; 
		
		// The object must be a PresenceRecord. Its five fields go to columns 0 to 4 in the same
		// order the presence table model uses, all as text labels.
		presence = (PresenceRecord) o;
		try
		{
			sheet.addCell(new Label(0, row, presence.userName));
			sheet.addCell(new Label(1, row, presence.formatStart()));
			sheet.addCell(new Label(2, row, presence.formatStop()));
			sheet.addCell(new Label(3, row, presence.formatDuration()));
			sheet.addCell(new Label(4, row, presence.dateText));
		}
		catch (RowsExceededException e)
		{
			Logger.logException(this, e);
		}
		catch (WriteException e)
		{
			Logger.logException(this, e);
		}
	}
	
	public final void writeFooter(final WritableSheet sheet, final int count, final int rowsLength, final int row)
	{
		
	}
	
	public final int getStartRow(final WritableSheet sheet)
	{
		return 0;
	}
	
	public final String[] getColumnNames()
	{
		return PontajReport.getColumnNames();
	}
	
	public final String getSheetName()
	{
		return report.getName();
	}
}
