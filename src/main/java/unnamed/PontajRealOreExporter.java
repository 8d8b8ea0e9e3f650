/*
 * Writes DailyReport2 rows into a jxl sheet as three text columns, date key, overtime text and
 * bonus text, with column names from PontajRealOreReport, the title from the wrapped report and no
 * footer.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.pontaj.gui.PontajRealOreReport;
import ro.prinezo.utils.noarch.Logger;

public final class PontajRealOreExporter implements ReportExporter
{
	private PontajRealOreReport report;
	public PontajRealOreExporter(PontajRealOreReport report)
	{
		this.report=report;
	}
	public final void writeRow(Object o,WritableSheet sheet,int index)
	{
		DailyReport2 row=(DailyReport2)o;
		// A failed cell is logged and the remaining cells of that row are skipped.
		try
		{
			sheet.addCell(new Label(0,index,row.dateKey));
			sheet.addCell(new Label(1,index,row.overtimeText));
			sheet.addCell(new Label(2,index,row.bonusText));
		}
		catch (RowsExceededException ex)
		{
			Logger.logException(this,ex);
		}
		catch (WriteException ex)
		{
			Logger.logException(this,ex);
		}

	}
	public final String[] getColumnNames()
	{
		return PontajRealOreReport.getColumnNames();
	}
	public final String getTitle()
	{
		return report.getName();
	}
	public final int getFirstDataRow(WritableSheet sheet)
	{
		// Rows start at 0 in the sheet.
		return 0;
	}
	public final void writeFooter(WritableSheet sheet,int index,int firstRow,int lastRow)
	{
	}
}
