/*
 * Writes PresenceRecord rows into a jxl sheet, one record per sheet row in four text columns,
 * taking column names from IntrariClienti and the title from the wrapped panel; it writes no
 * footer.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.pontaj.gui.IntrariClienti;
import ro.prinezo.utils.noarch.Logger;

public final class IntrariClientiExcelExporter implements ReportExporter
{
	private IntrariClienti clienti;
	public IntrariClientiExcelExporter (IntrariClienti clienti)
	{
		this.clienti=clienti;
	}
	public final void writeRow(Object o,WritableSheet sheet,int index)
	{
		PresenceRecord row=(PresenceRecord)o;
		// A write failure is logged and the rest of that row is skipped; cells added before it
		// remain.
		try
		{
			sheet.addCell(new Label(0,index,row.userName));
			sheet.addCell(new Label(1,index,row.formatStart()));
			sheet.addCell(new Label(2,index,row.formatStop()));
			sheet.addCell(new Label(3,index,row.dateText));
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
		return IntrariClienti.getColumnNames();
	}
	public final String getTitle()
	{
		return clienti.getName();
	}
	public final int getFirstDataRow(WritableSheet sheet)
	{
		// Data starts at row 0 of the sheet.
		return 0;
	}
	public final void writeFooter(WritableSheet sheet,int index,int firstRow,int lastRow)
	{
	}
}
