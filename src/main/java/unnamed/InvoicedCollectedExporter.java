/*
 * Writes InvoicedCollectedRow objects into a jxl sheet as four cells: the label as text, then the
 * total, the collected part and the percentage as numbers. The cells follow the column order of
 * InvoicedCollectedReport.columnNames. The sheet is named after the report, and no header rows or
 * footer are added.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedReport;
import ro.prinezo.utils.noarch.Logger;

public final class InvoicedCollectedExporter implements ReportExporter {

    private InvoicedCollectedReport report;

    public InvoicedCollectedExporter(InvoicedCollectedReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet wsheet, int row) {
        InvoicedCollectedRow invoicedCollectedRow = (InvoicedCollectedRow) obj;
        // A failing cell is logged and the remaining cells of that row are skipped.
        try {
            wsheet.addCell(new Label(0, row, invoicedCollectedRow.label));
            wsheet.addCell(new jxl.write.Number(1, row, invoicedCollectedRow.total));
            wsheet.addCell(new jxl.write.Number(2, row, invoicedCollectedRow.part));
            // The percentage goes in as the raw computed double, while the table models round it
            // to two decimals.
            wsheet.addCell(new jxl.write.Number(3, row, invoicedCollectedRow.percent));
        } catch (RowsExceededException rowsExceededExc) {
            Logger.logException(this, rowsExceededExc);
        } catch (WriteException writeExc) {
            Logger.logException(this, writeExc);
        }
    }

    @Override
    public final String[] getHeaders() {
        return InvoicedCollectedReport.columnNames;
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
