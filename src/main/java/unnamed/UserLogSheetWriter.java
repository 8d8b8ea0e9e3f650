/*
 * Writes user log rows to a JExcelApi sheet. Each row is a TextTriple written as three text cells
 * in the order second, third, first, the same order UserLogTableModel.format uses. Headers and the
 * name come from the report. No header rows are reserved and sheet creation needs no setup. A
 * failed cell write is logged, and that row's later cells stay empty.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.users.gui.UserLogReport;
import ro.prinezo.utils.noarch.Logger;

public final class UserLogSheetWriter implements ReportExporter
{
	private UserLogReport userLogReport;

	public UserLogSheetWriter(UserLogReport userLogReport)
	{
		this.userLogReport = userLogReport;
	}

	@Override
	public final void writeRow(Object o, WritableSheet excelSheet, int row)
	{
		TextTriple l = (TextTriple)o;
		try
		{
			excelSheet.addCell(new Label(0, row, l.second));
			excelSheet.addCell(new Label(1, row, l.third));
			excelSheet.addCell(new Label(2, row, l.first));
		}
		catch(RowsExceededException e)
		{
			Logger.logException(this, e);
		}
		catch(WriteException e)
		{
			Logger.logException(this, e);
		}
	}

	@Override
	public final String[] getHeaders()
	{
		return UserLogReport.columnNames;
	}

	@Override
	public final String getName()
	{
		return userLogReport.getName();
	}

	@Override
	public final int getHeaderRowCount(WritableSheet sheet)
	{
		return 0;
	}

	@Override
	public final void onSheetCreated(WritableSheet sheet, int width, int menuCount, int bookCount)
	{
	}
}
