/*
 * Exports the rows of the Centralizator report panel to an Excel sheet through jxl. The exporter
 * writes no header or footer rows of its own. Each row arrives as a Vector of cell values, and
 * each value is written as a text Label in consecutive columns after its HTML bold wrapper is
 * removed. Column titles come from the panel class and the sheet name from the panel instance
 * given to the constructor.
 */
package unnamed;

import java.util.Vector;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.fidelitybo.RaportCentralizatorPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Exports "Centralizator" report to Excel format.
 *
 */
public final class CentralizatorSheetWriter implements ReportExporter {
    public CentralizatorSheetWriter(RaportCentralizatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void writeFooter(WritableSheet sheet, int firstDataRow, int dataColumns, int dataRows) {
    }

    /**
     * Data rows are not preceded by header rows.
     *
     * @param sheet reference to Excel sheet.
     * @return always <code>0</code>.
     */
    @Override
    public int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public void writeRow(Object bo, WritableSheet sheet, int rowIndex) {
        int columnIndex = 0;
        try {
            // Cells are placed left to right starting at column 0, and each element is turned into
            // text with toString.
            for (Object cell : (Vector) bo) {
                // Only the exact "<html><b>" prefix and "</b></html>" suffix are removed, so
                // "<html><b>Total</b></html>" becomes "Total" and other markup is kept.
                String text = cell.toString().replace("<html><b>", "").replace("</b></html>", "");
                sheet.addCell(new Label(columnIndex++, rowIndex, text));
            }
        } catch (RowsExceededException e) {
            // A write failure is logged and ends the loop, so the remaining cells of that row are
            // not written.
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String[] getHeaders() {
        // The titles are static, so they are the same for every panel instance.
        return RaportCentralizatorPanel.getColumnNames();
    }

    @Override
    public String getSheetName() {
        return panel.getName();
    }

    private RaportCentralizatorPanel panel;
}
