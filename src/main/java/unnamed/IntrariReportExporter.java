/*
 * Writes each ReportRow3 into a jxl sheet as one spreadsheet row of 14 cells. The cells follow the
 * column order of IntrariReport.columnNames, which supplies the headers. Text fields become Label
 * cells and amounts become Number cells, so the spreadsheet keeps them numeric. The sheet takes
 * the report's name, and neither header rows nor a footer are added.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.IntrariReport;
import ro.prinezo.utils.noarch.Logger;

public final class IntrariReportExporter implements ReportExporter {

    private IntrariReport report;

    public IntrariReportExporter(IntrariReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet wsheet, int row) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // All cells of a row share one try block, so a failing cell is logged and the rest of that
        // row is skipped, leaving it partly written. The caller is not told.
        try {
            wsheet.addCell(new Label(0, row, intrariSorter.stockName));
            wsheet.addCell(new Label(1, row, intrariSorter.supplier));
            wsheet.addCell(new Label(2, row, intrariSorter.invoiceNumber));
            wsheet.addCell(new Label(3, row, intrariSorter.nirNumber));
            wsheet.addCell(new Label(4, row, intrariSorter.invoiceDate));
            wsheet.addCell(new Label(5, row, intrariSorter.warehouseName));
            // The numeric columns receive the raw doubles, while IntrariReportTableModel shows the
            // same values rounded for print.
            wsheet.addCell(new jxl.write.Number(6, row, intrariSorter.quantity));
            wsheet.addCell(new jxl.write.Number(7, row, intrariSorter.purchasePrice));
            wsheet.addCell(new jxl.write.Number(8, row, intrariSorter.purchaseValue));
            wsheet.addCell(new jxl.write.Number(9, row, intrariSorter.purchaseVat));
            wsheet.addCell(new jxl.write.Number(10, row, intrariSorter.salePrice));
            wsheet.addCell(new jxl.write.Number(11, row, intrariSorter.saleValue));
            wsheet.addCell(new jxl.write.Number(12, row, intrariSorter.saleVat));
            wsheet.addCell(new jxl.write.Number(13, row, intrariSorter.markup));
        } catch (RowsExceededException rowsExceededExc1) {
            Logger.logException(this, rowsExceededExc1);
        } catch (WriteException writeExc1) {
            Logger.logException(this, writeExc1);
        }
    }

    @Override
    public final String[] getHeaders() {
        return IntrariReport.columnNames;
    }

    @Override
    public final String getSheetName() {
        return this.report.getName();
    }

    @Override
    public final int writeHeader(WritableSheet wsheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet wsheet, int firstRow, int lastRow, int columnCount) {
    }
}
