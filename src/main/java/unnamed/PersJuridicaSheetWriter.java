/*
 * Writes one client per row of a jxl sheet: a row number, then phone, name, city and address, then
 * the problems text from the corporate record. The sheet name comes from the report, the column
 * names from PersJuridicaReport, data starts at row 0, and no extra formatting is applied. A cell
 * that fails to write is logged, not thrown.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.PersJuridicaReport;
import ro.prinezo.utils.noarch.Logger;

public final class PersJuridicaSheetWriter implements ReportExporter {
    private PersJuridicaReport report;

    public PersJuridicaSheetWriter(PersJuridicaReport rep) {
        report = rep;
    }

    @Override
    public final void writeRow(Object dataRow, WritableSheet sheet, int currentRow) {
        ClientInfo curClient = (ClientInfo) dataRow;

        try {
            int curCol = 0;
            // Post-increment places the cells in columns 0 to 5 in this order, which must match
            // getColumnNames. The number written is the row index itself, so row 3 gets 3.
            Number orderNumber = new Number(curCol++, currentRow, currentRow);
            sheet.addCell(orderNumber);
            Label phone = new Label(curCol++, currentRow, curClient.fiscalPhone);
            sheet.addCell(phone);
            Label name = new Label(curCol++, currentRow, curClient.fiscalName);
            sheet.addCell(name);
            Label city = new Label(curCol++, currentRow, curClient.fiscalCity);
            sheet.addCell(city);
            Label address = new Label(curCol++, currentRow, curClient.fiscalAddress);
            sheet.addCell(address);
            // getClientPersJuridica() must not return null, or this line throws
            // NullPointerException, which the catches below do not handle.
            Label problems = new Label(curCol++, currentRow,
                    curClient.getClientPersJuridica().getProblems());
            sheet.addCell(problems);
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final String[] getColumnNames() {
        return PersJuridicaReport.getColumnNames();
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

    /**
     * Left empty: the sheet keeps jxl's default formatting.
     */
    @Override
    public final void formatSheet(WritableSheet sheet, int firstDataRow, int firstDataCol,
                                  int dataRowCount) {
    }
}
