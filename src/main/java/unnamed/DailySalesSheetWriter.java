/*
 * Writes the daily sales report to a JExcelApi sheet. Each CategoryGroup becomes one row: its name
 * in column 0, its total in column 1 and its item values from column 2 on. The column titles come
 * from the report, no header rows are reserved, and formatSheet leaves the sheet unchanged.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.VanzariPeZileReport;
import ro.prinezo.utils.noarch.Logger;

public final class DailySalesSheetWriter implements ReportExporter {

	public final void writeRow(final Object modelItem,
			final WritableSheet workbook, final int rowIndex) {
		final CategoryGroup categoryGroup = (CategoryGroup) modelItem;
		// A failed addCell is logged and the method returns normally, so the row can be left only
		// partly written.
		try {
			workbook.addCell(new Label(0, rowIndex, categoryGroup.name));
			workbook.addCell(new jxl.write.Number(1, rowIndex, categoryGroup.total));
			// Item i goes to column i + 2, so the first section value lands in column 2. This is
			// the same layout that DailySalesReportTableModel.format uses.
			for (int i = 0; i < categoryGroup.items.size(); i++) {
				final Double value = (Double) categoryGroup.items.elementAt(i);
				workbook.addCell(new jxl.write.Number(i + 2, rowIndex, value
						.doubleValue()));
			}
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	private VanzariPeZileReport report;

	public DailySalesSheetWriter(final VanzariPeZileReport report) {
		this.report = report;
	}

	public final String[] getColumns() {
		return VanzariPeZileReport.getColumns(report);
	}

	public final String getSheetName() {
		return report.getName();
	}

	public final int getHeaderRowCount(final WritableSheet workbook) {
		return 0;
	}

	public final void formatSheet(final WritableSheet workbook,
			final int rowCount, final int columnCount, final int rowIndex) {
		
	}
	

}
