/*
 * Writes rows of OrderRecord2 from a RaportIesiriPanel into a jxl spreadsheet. writeRow fills nine
 * cells: text in columns 0-4 and 8, and number cells for amount, change and paid in columns 5-7.
 * The headers are the panel's COLUMN_NAMES plus "Tip comanda", and the sheet takes the panel's
 * name. writeHeader returns 0 and writeFooter writes nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class RaportIesiriReportExporter implements ReportExporter {
    private RaportIesiriPanel panel;

    public RaportIesiriReportExporter(RaportIesiriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void writeFooter(WritableSheet sheet, int row, int fields, int i) {
    }

    @Override
    public final void writeRow(Object data, WritableSheet sheet, int rowIndex) {
        OrderRecord2 record = (OrderRecord2)data;

        try {
            sheet.addCell(new Label(0, rowIndex, record.reference));
            // Column 1 falls back to the description when the name is null.
            sheet.addCell(new Label(1, rowIndex, record.name != null ? record.name : record.description));
            sheet.addCell(new Label(2, rowIndex, record.code));
            sheet.addCell(new Label(3, rowIndex, String.valueOf(record.receiptNumber)));
            sheet.addCell(new Label(4, rowIndex, Formatters.DATE_AND_TIME_FORMAT.format(record.timestamp)));
            // Columns 5-7 are written as jxl Number cells rather than text labels, so the
            // spreadsheet holds them as numbers.
            sheet.addCell(new jxl.write.Number(5, rowIndex, record.amount));
            sheet.addCell(new jxl.write.Number(6, rowIndex, record.change));
            sheet.addCell(new jxl.write.Number(7, rowIndex, record.paid));
            sheet.addCell(new Label(8, rowIndex, record.type.toString()));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final String[] getHeaders() {
        return AppUtils.appendString(RaportIesiriPanel.COLUMN_NAMES, "Tip comanda");
    }

    @Override
    public final String getSheetName() {
        return this.panel.getName();
    }
}
