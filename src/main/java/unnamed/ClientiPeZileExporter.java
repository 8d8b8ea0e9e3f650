/*
 * Writes DocumentLine rows of a ClientiPeZileReport to a jxl sheet: date, name, description and
 * code as text cells in columns 0 to 3, and quantity, price and total as numeric cells in columns
 * 4 to 6. Headers come from the report's static columns array, and the sheet takes the report's
 * name. writeHeader returns 0, and writeFooter writes nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.ClientiPeZileReport;
import ro.prinezo.utils.noarch.Logger;

public final class ClientiPeZileExporter implements ReportExporter {

    private ClientiPeZileReport report;

    public ClientiPeZileExporter(ClientiPeZileReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writablesheet, int i) {
        DocumentLine documentline;
        documentline = (DocumentLine) obj;
        // A jxl write failure is logged and swallowed, so cells added before it stay in the sheet
        // and the method returns normally.
        try {
            writablesheet.addCell(new Label(0, i, documentline.formatDate()));
            writablesheet.addCell(new Label(1, i, documentline.name));
            writablesheet.addCell(new Label(2, i, documentline.description));
            writablesheet.addCell(new Label(3, i, documentline.code));
            // Numeric cells keep the raw double values, whereas ClientDailyRowModel and
            // ClientiPeZileTableModel format the money columns as strings.
            writablesheet.addCell(new jxl.write.Number(4, i, documentline.quantity));
            writablesheet.addCell(new jxl.write.Number(5, i, documentline.price));
            writablesheet.addCell(new jxl.write.Number(6, i, documentline.total));
        } catch (RowsExceededException rowsexceededexception) {
            Logger.logException(this, rowsexceededexception);
        } catch (WriteException writeexception) {
            Logger.logException(this, writeexception);
        }
    }

    @Override
    public final String[] getHeaders() {
        return ClientiPeZileReport.columns;
    }

    @Override
    public final String getSheetName() {
        return report.getName();
    }

    @Override
    public final int writeHeader(WritableSheet writablesheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet writablesheet, int i, int j, int k) {
    }
}
