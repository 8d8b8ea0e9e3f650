/*
 * Writes InvoicedCollectedCategoriesRow objects into a jxl sheet. The label, cost and tax fill the
 * first three columns, and one number follows for each remaining header column. The cell count per
 * row follows the header array, not the row. Each row's values vector therefore needs at least
 * columnNames.length - 3 entries. The sheet takes the report's name, and no header rows or footer
 * are added.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedCategoriesReport;
import ro.prinezo.utils.noarch.Logger;

public final class InvoicedCollectedCategoriesExporter implements ReportExporter {

    private InvoicedCollectedCategoriesReport report;

    public InvoicedCollectedCategoriesExporter(InvoicedCollectedCategoriesReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet wsheet, int row) {
        InvoicedCollectedCategoriesRow invoicedCollectedRow = (InvoicedCollectedCategoriesRow) obj;
        try {
            // The counter is advanced alongside the fixed indexes 0 to 2, so the loop below starts
            // at column 3.
            int column = 0;
            wsheet.addCell(new Label(0, row, invoicedCollectedRow.label));
            column++;
            wsheet.addCell(new jxl.write.Number(1, row, invoicedCollectedRow.cost));
            column++;
            wsheet.addCell(new jxl.write.Number(2, row, invoicedCollectedRow.tax));
            column++;
            // the remaining columns hold the per-category values
            for (; column < InvoicedCollectedCategoriesReport.columnNames.length; column++) {
                // Sheet column 3 reads value index 0, column 4 reads index 1, and so on. A vector
                // that is too short makes elementAt throw ArrayIndexOutOfBoundsException, which
                // neither catch below handles.
                wsheet.addCell(new jxl.write.Number(column, row, invoicedCollectedRow.getValue(column - 3)));
            }
        } catch (RowsExceededException rowsExceededExc1) {
            Logger.logException(this, rowsExceededExc1);
        } catch (WriteException writeExc1) {
            Logger.logException(this, writeExc1);
        }
    }

    @Override
    public final String[] getHeaders() {
        return InvoicedCollectedCategoriesReport.columnNames;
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
