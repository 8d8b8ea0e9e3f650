/*
 * Food cost report exporter for jxl. Headers come from FoodCostPanel.columnNames and the sheet
 * name from the panel; writeRow fills six cells at the given row index.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.FoodCostPanel;
import ro.prinezo.utils.noarch.Logger;

public final class FoodCostExporter implements ReportExporter {
    private FoodCostPanel panel;

    public FoodCostExporter(FoodCostPanel p) {
        panel = p;
    }

    /**
     * The item is not read: column 0 gets a Label with null text and columns 1 to 5 the number 0.
     * RowsExceededException is caught before its superclass WriteException; either one is logged
     * and ends the row early.
     */
    @Override
    public final void writeRow(Object item, WritableSheet workbook, int row) {
        try {
            workbook.addCell(new Label(0, row, null));
            workbook.addCell(new jxl.write.Number(1, row, (double) 0));
            workbook.addCell(new jxl.write.Number(2, row, (double) 0));
            workbook.addCell(new jxl.write.Number(3, row, (double) 0));
            workbook.addCell(new jxl.write.Number(4, row, (double) 0));
            workbook.addCell(new jxl.write.Number(5, row, (double) 0));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e2) {
            Logger.logException(this, e2);
        }
    }

    @Override
    public final String[] getHeaders() {
        return FoodCostPanel.columnNames;
    }

    @Override
    public final String getSheetName() {
        return panel.getName();
    }

    /**
     * No header rows are written and 0 is returned; writeFooter adds nothing.
     */
    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet writableSheet, int firstRow, int lastRow, int columnCount) {
    }
}
