/*
 * Spreadsheet exporter for the undelivered-sales report. It names the sheet after the report and
 * uses the report's column names as headers. Each SalesSummary is written as two text cells and
 * one numeric cell, starting at sheet row 0, and no footer is written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.VanzariNedescarcateReport;
import ro.prinezo.utils.noarch.Logger;

public final class SheetExporter implements ReportExporter {
    private VanzariNedescarcateReport report;

    public SheetExporter(VanzariNedescarcateReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        // The row argument is not read. The same rowIndex picks both the report data element and
        // the sheet row, so element i lands in sheet row i.
        SalesSummary summary = (SalesSummary)VanzariNedescarcateReport.getReportData(this.report).elementAt(rowIndex);

        try {
            // Series and number are written as text labels in columns 0 and 1.
            sheet.addCell(new Label(0, rowIndex, summary.series));
            sheet.addCell(new Label(1, rowIndex, summary.number));
            // The value goes into column 2 as a numeric cell, so the spreadsheet can calculate
            // with it.
            sheet.addCell(new jxl.write.Number(2, rowIndex, summary.value));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public final void writeFooter(WritableSheet sheet, int row, int column, int count) {
    }

    @Override
    public final String[] getHeaders() {
        return VanzariNedescarcateReport.columnNames;
    }

    @Override
    public final String getSheetName() {
        return this.report.getName();
    }

    @Override
    public final int getStartRow(WritableSheet sheet) {
        return 0;
    }
}
