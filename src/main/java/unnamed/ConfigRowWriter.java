/*
 * Writes ConfigEntry rows to a JExcelApi sheet: the row index goes in column 0, the name in column
 * 1 and the value in column 2. Headers come from the report's column names and the sheet name from
 * the report. writeHeader reports 0 rows and writeFooter writes nothing. A write error is logged
 * and the remaining cells of that row are skipped.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.prinezo.utils.noarch.Logger;

final public class ConfigRowWriter implements ReportExporter {
	
	private ConfigReport report;
	
	public ConfigRowWriter(ConfigReport r)
	{
		report = r;
	}
	
	@Override
	public void writeRow(Object o, WritableSheet sheet, int row) {

		ConfigEntry c;
		c = (ConfigEntry)o;
		try {
		// The sheet row index doubles as the number shown in column 0.
		sheet.addCell(new jxl.write.Number(0, row,row));
		sheet.addCell(new Label(1, row, c.name));
		sheet.addCell(new Label(2, row, c.value));

		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String[] getHeaders() {

		return ConfigReport.getColumnNames();
	}

	@Override
	public String getSheetName() {
		return report.getName();
	}

	@Override
	public int writeHeader(WritableSheet sheet) {
		return 0;
	}

	@Override
	public void writeFooter(WritableSheet sheet, int startRow, int endRow, int startCol) {


	}

}
