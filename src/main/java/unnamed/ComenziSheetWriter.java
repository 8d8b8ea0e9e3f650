/*
 * Writes OrderRecord rows of the orders report to a jxl sheet, one record per row, with no header
 * or footer rows of its own. The six columns follow the same order that OrderRowTableModel uses:
 * code, name, operator, unit amount, total amount and date/time. The two amounts are written as
 * numeric cells so the spreadsheet can calculate with them. Column titles come from
 * RaportComenziPanel and the sheet name from the panel passed to the constructor.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.fidelitybo.RaportComenziPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Exports order rows to Excel format.
 *
 * <p/>Used by {@link RaportComenziPanel}.
 *
 */
public final class ComenziSheetWriter implements ReportExporter {
    public ComenziSheetWriter(RaportComenziPanel rcp) {
	panel = rcp;
    }

    @Override
    public void writeFooter(WritableSheet sheet, int firstRow, int i, int j) {
    }

    /**
     * Data rows not preceded by header, so returns <code>0</code>.
     * @param sheet spreadsheet.
     * @return always <code>0</code>.
     */
    @Override
    public int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public void writeRow(Object bo, WritableSheet sheet, int rowIndex) {
        // Each row object must be an OrderRecord, or the cast throws before any cell is written.
        OrderRecord r = (OrderRecord) bo;

        try {
            sheet.addCell(new Label(0, rowIndex, r.code));
            sheet.addCell(new Label(1, rowIndex, r.name));
            sheet.addCell(new Label(2, rowIndex, r.operator));
            // Both amounts are unboxed with doubleValue, so they must be non-null.
            sheet.addCell(new jxl.write.Number(3, rowIndex, r.unitAmount.doubleValue()));
            sheet.addCell(new jxl.write.Number(4, rowIndex, r.totalAmount.doubleValue()));
            // The date/time is written as text formatted with transferuriDateFormat, not as a date
            // cell.
            sheet.addCell(new Label(5, rowIndex, Formatters.transferuriDateFormat.format(r.dateTime)));
        } catch (RowsExceededException e) {
            // A failed cell is logged and the remaining cells of the row are skipped.
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String[] getHeaders() {
        return RaportComenziPanel.getColumnNames();
    }

    @Override
    public String getSheetName() {
        return panel.getName();
    }

    private RaportComenziPanel panel;
}
