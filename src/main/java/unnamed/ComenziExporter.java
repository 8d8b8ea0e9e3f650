/*
 * Writes ComenziEntry rows of a ComenziReportPanel to a jxl sheet. The name goes in column 0 as
 * text, current stock, consumption and average consumption go in columns 1 to 3 as numbers, and
 * the order quantity goes in column 4. Headers are the panel's static columns, and the sheet takes
 * the panel's name. writeHeader returns 0, writeFooter writes nothing, and periodDays and
 * orderDays are never exported.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.ComenziReportPanel;
import ro.prinezo.utils.noarch.Logger;

public final class ComenziExporter implements ReportExporter {

    private ComenziReportPanel panel;

    public ComenziExporter(ComenziReportPanel comenzireportpanel) {
        panel = comenzireportpanel;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writablesheet, int i) {
        ComenziEntry comenzientry;
        comenzientry = (ComenziEntry) obj;
        // A jxl write failure is only logged, which can leave the row partly written.
        try {
            writablesheet.addCell(new Label(0, i, comenzientry.name));
            // Unlike ComenziRowModel, zero consumption figures are written here as 0 rather than
            // left blank.
            writablesheet.addCell(new jxl.write.Number(1, i, comenzientry.currentStock));
            writablesheet.addCell(new jxl.write.Number(2, i, comenzientry.consumption));
            writablesheet.addCell(new jxl.write.Number(3, i, comenzientry.averageConsumption));
            // The order quantity cell is written only when it is positive, so the cell stays empty for
            // zero or negative order quantities.
            if (comenzientry.orderQuantity > 0.0D) {
                writablesheet.addCell(new jxl.write.Number(4, i, comenzientry.orderQuantity));
            }
        } catch (RowsExceededException rowsexceededexception) {
            Logger.logException(this, rowsexceededexception);
        } catch (WriteException writeexception) {
            Logger.logException(this, writeexception);
        }
    }

    @Override
    public final String[] getHeaders() {
        return ComenziReportPanel.columns;
    }

    @Override
    public final String getSheetName() {
        return panel.getName();
    }

    @Override
    public final int writeHeader(WritableSheet writablesheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet writablesheet, int i, int j, int k) {
    }
}
