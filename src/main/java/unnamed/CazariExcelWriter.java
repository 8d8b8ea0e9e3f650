/*
 * Writes the Cazari report to a spreadsheet: each CazariEntry becomes one row of six text cells,
 * the table starts at row zero, the headers come from CazariReport's column names, the sheet takes
 * the report's name, and no summary is added. A cell write error is logged and ends the writing of
 * that row.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.rezervari.CazariReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * Cazari report sheet writer.
 */
public final class CazariExcelWriter implements SheetWriter
{
    /**
     * Used only to name the sheet.
     */
    private CazariReport report;
    
    /**
     * Public constructor.
     * 
     * @param report
     */
    public CazariExcelWriter(CazariReport report)
    {
        this.report = report;
    }
    
    /**
     *
     * @param entry
     * @param wsheet
     * @param row
     */
    @Override
    public final void writeRow(Object entry, WritableSheet wsheet, int row)
    {
        CazariEntry ent = (CazariEntry) entry;
        try {
            // Column order matches CazariCellProvider: name, phone, address, type, notes, price.
            Label label = new Label(0, row, ent.name);
            wsheet.addCell(label);
            label = new Label(1, row, ent.phone);
            wsheet.addCell(label);
            label = new Label(2, row, ent.address);
            wsheet.addCell(label);
            label = new Label(3, row, ent.type);
            wsheet.addCell(label);
            label = new Label(4, row, ent.notes);
            wsheet.addCell(label);
            // Price is written as a formatted text label, not as a numeric cell.
            label = new Label(5, row, NumberFormatter.formatMoney2(ent.price));
            wsheet.addCell(label);
        } catch (RowsExceededException ex) {
            // The method returns normally instead of passing the error on.
            Logger.logException(this, ex);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public final String[] getHeaders()
    {
        return CazariReport.getColumnNames();
    }
    
    /**
     * No summary is written.
     */
    @Override
    public final void addSummary(WritableSheet wsheet, int startRow, int startCol, int count)
    {
    }

    /**
     * Computes start row for table. 
     * 
     * @param wsheet
     * 
     * @return 
     */
    @Override
    public final int getStartRow(WritableSheet wsheet)
    {
        // Rows start at the top of the sheet whatever it already holds.
        return 0;
    }
    
    @Override
    public final String getSheetName()
    {
        return this.report.getName();
    }
}
