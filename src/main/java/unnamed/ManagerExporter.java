/*
 * Writes AttributeEntry rows of a ManagerReport as two text cells, attribute in column 0 and value
 * in column 1. Headers come from the report's column names, and the sheet takes the report's name.
 * getStartRow returns 0, and formatSheet does nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.ManagerReport;
import ro.prinezo.utils.noarch.Logger;

public final class ManagerExporter implements ReportExporter {

    private ManagerReport report;

    public ManagerExporter(ManagerReport managerreport) {
        report = managerreport;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writablesheet, int i) {
        AttributeEntry attributeentry;
        attributeentry = (AttributeEntry) obj;
        // A jxl write failure is logged and swallowed, so if the value cell fails, the attribute
        // cell is left alone in that row.
        try {
            writablesheet.addCell(new Label(0, i, attributeentry.attribute));
            writablesheet.addCell(new Label(1, i, attributeentry.value));
        } catch (RowsExceededException rowsexceededexception) {
            Logger.logException(this, rowsexceededexception);
        } catch (WriteException writeexception) {
            Logger.logException(this, writeexception);
        }
    }

    @Override
    public final String[] getHeaders() {
        String as[] = ManagerReport.getColumnNames();
        return as;
    }

    @Override
    public final String getSheetName() {
        return report.getName();
    }

    @Override
    public final int getStartRow(WritableSheet writablesheet) {
        return 0;
    }

    @Override
    public final void formatSheet(WritableSheet writablesheet, int i, int j, int k) {
    }
}
