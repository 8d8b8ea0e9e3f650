package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.FollowUpReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * Writes the follow-up rows to a spreadsheet in the same four-column order as the on-screen
 * table: company, employee, purpose and date.
 */
public final class FollowUpExcelExporter implements ReportExporter {

    private FollowUpReport report;

    public FollowUpExcelExporter(FollowUpReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object entity, WritableSheet sheet, int row) {
        ClientLabel label = (ClientLabel) entity;
        try {
            sheet.addCell(new Label(0, row, label.name));
            sheet.addCell(new Label(1, row, label.surname));
            sheet.addCell(new Label(2, row, label.purpose));
            sheet.addCell(new Label(3, row, label.code));
        } catch (RowsExceededException ex) {
            Logger.logException(this, ex);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public final String[] getHeaders() {
        return FollowUpReport.getColumnNames();
    }

    @Override
    public final String getSheetName() {
        return report.getName();
    }

    @Override
    public final int writeHeader(WritableSheet sheet) {
        // No header rows, so data starts at row 0.
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet sheet, int col, int start, int end) {
    }
}
