/*
 * Writes TicketRecord rows of a TombolaReport to a jxl sheet, one record per row across seven
 * columns. The first two cells are numbers, then come three names and two date/time texts
 * formatted with seconds. Column titles come from TombolaReport.COLUMN_NAMES and the sheet name
 * from the report. No header rows precede the data and formatSheet does nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class TombolaSheetWriter implements ReportExporter {
    public TombolaSheetWriter(TombolaReport report) {
        this.report = report;
    }

    @Override
    public void formatSheet(WritableSheet sheet, int firstDataRow, int dataColumns, int dataRows) {
    }

    @Override
    public void writeRow(Object bo, WritableSheet sheet, int rowIndex) {
        try {
            // Each row object must be a TicketRecord. A failed cast is not caught here.
            TicketRecord r = (TicketRecord) bo;

            // idx advances once per cell, so columns 0 to 6 follow the statement order. Reordering
            // these lines reorders the columns, which must stay aligned with COLUMN_NAMES.
            int idx = 0;
            // Quantity and ticket index are written as numeric cells.
            sheet.addCell(new jxl.write.Number(idx++, rowIndex, r.quantity));
            sheet.addCell(new jxl.write.Number(idx++, rowIndex, r.ticketIndex));
            sheet.addCell(new Label(idx++, rowIndex, r.locationName));
            sheet.addCell(new Label(idx++, rowIndex, r.clientName));
            sheet.addCell(new Label(idx++, rowIndex, r.lotName));
            sheet.addCell(new Label(idx++, rowIndex, Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(r.timestamp)));
            // In the sheet, date is written with time and seconds, whereas TombolaTableModel shows
            // it with DATE_FORMAT_RO.
            sheet.addCell(new Label(idx++, rowIndex, Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(r.date)));
        } catch (RowsExceededException e) {
            // A failed cell is logged and the remaining cells of the row are skipped.
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * @return an array with column names.
     */
    @Override
    public String[] getHeaders() {
        return TombolaReport.COLUMN_NAMES;
    }

    @Override
    public String getSheetName() {
        return report.getName();
    }

    /**
     * Sheet preceded by no header rows, so return <code>0</code>.
     * @param sheet reference to Excel sheet.
     * @return always <code>0</code>.
     */
    @Override
    public int getHeaderRows(WritableSheet sheet) {
        return 0;
    }

    private TombolaReport report;
}
