/*
 * Writes one manual transaction per jxl sheet row. The six columns are reference, tax, discount,
 * code, description and type. Tax and discount are written as numeric cells holding the raw
 * values, unlike the table view, which formats them as money text. The sheet name comes from the
 * report and the column names from the report's static array. Data starts at row 0 and no
 * formatting is applied.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.TranzactiiManualeReport;
import ro.prinezo.utils.noarch.Logger;

public final class TranzactiiManualeSheetWriter implements ReportExporter {
    private TranzactiiManualeReport report;

    public TranzactiiManualeSheetWriter(TranzactiiManualeReport rep) {
        report = rep;
    }

    @Override
    public final void writeRow(Object dataRow, WritableSheet sheet, int currentRow) {
        TransactionData line = (TransactionData) dataRow;

        try {
            int curCol = 0;
            // Post-increment places the cells in columns 0 to 5 in the same order as
            // TranzactiiManualeReport.columnNames and as the columns of
            // TranzactiiManualeTableAdapter.
            Label reference = new Label(curCol++, currentRow, line.reference);
            sheet.addCell(reference);
            // A jxl Number keeps tax as a numeric cell, so the spreadsheet can sum it.
            Number tax = new Number(curCol++, currentRow, line.tax);
            sheet.addCell(tax);
            Number discount = new Number(curCol++, currentRow, line.discount);
            sheet.addCell(discount);
            Label code = new Label(curCol++, currentRow, line.code);
            sheet.addCell(code);
            Label description = new Label(curCol++, currentRow, line.description);
            sheet.addCell(description);
            Label type = new Label(curCol++, currentRow, line.type);
            sheet.addCell(type);
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final String[] getColumnNames() {
        return TranzactiiManualeReport.columnNames;
    }

    @Override
    public final String getSheetName() {
        return report.getName();
    }

    @Override
    public final int getFirstDataRow(WritableSheet sheet) {
        // Always 0, whatever the sheet holds.
        return 0;
    }

    @Override
    public final void formatSheet(WritableSheet sheet, int firstDataRow, int firstDataCol,
                                  int dataRowCount) {
    }
}
