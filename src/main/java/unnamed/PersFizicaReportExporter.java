/*
 * Supplies the spreadsheet export of a physical-person report. Column names and the sheet name
 * come from the report, and each row object is written as four text cells. No footer or extra rows
 * are added.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.Logger;

public final class PersFizicaReportExporter implements ReportExporter
{
	
	private PersFizicaReport report;

	
	
	
	public PersFizicaReportExporter(PersFizicaReport report) {
		super();
		this.report = report;
	}

	/**
	 * Writes last name, first name, address and identity act into columns 0-3 of the given row;
	 * write failures are logged and the rest of the export continues.
	 */
	public final void writeRow(Object o, WritableSheet s, int row) 
	{
		// Each row object must be an Enums entry; any other type throws ClassCastException here.
		Enums entity = (Enums)o;
		try
		{
			s.addCell(new Label(0, row, entity.lastName));
			s.addCell(new Label(1, row, entity.firstName));
			s.addCell(new Label(2, row, entity.address));
			s.addCell(new Label(3, row, entity.passportInfo));
		}
		catch (RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	public final void writeFooter(WritableSheet sheet, int rowCount, int c, int d) 
	{
		
	}

	public final String[] getColumnNames() 
	{
		return PersFizicaReport.getColumnNames();
	}

	public final String getName() 
	{
		return this.report.getName();
	}

	public final int getExtraRows(WritableSheet sheet) 
	{
		return 0;
	}

}
