/*
 * Writes ProductRecord rows into a JXL sheet with no header rows and no footer. Names and codes
 * become text cells, and prices and quantity become numeric cells, in the same column order as the
 * report's column names.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.achizitii.AchizitiiNecesarReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * Excel export of the necessity report rows, without header rows
 * 
 *
 */

public final class NecessaryReportExcelWriter implements ReportExporter 
{

    @Override
    public final int getHeaderRowCount(WritableSheet sheet) 
    {
        
        // Zero header rows means the exporter owns no rows above the data.
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet sheet, int rowCount, int columnCount, int footerRows) {
        
        
    }

    @Override
    public final void writeRow(Object o, WritableSheet sheet, int row) 
    {
        ProductRecord record = (ProductRecord)o;
        
        // A write failure is logged, not rethrown, so the row can be left partly written and
        // export carries on with the next row.
        try {
            sheet.addCell(new Label(0, row, record.name));
            sheet.addCell(new Label(1, row, record.code));
            // Number cells keep the raw double values, unlike the on-screen views, which show
            // two-decimal text.
            sheet.addCell(new jxl.write.Number(2, row, record.sellPrice));
            sheet.addCell(new jxl.write.Number(3, row, record.costPrice));
            sheet.addCell(new jxl.write.Number(4, row, record.quantity));
            
          } catch (RowsExceededException e) {
              Logger.logException(this,  e);
          } catch (WriteException e) {
              Logger.logException(this,  e);
          };
        
        
    }

    

    @Override
    public final String[] getColumnNames() {
        return AchizitiiNecesarReport.columnNames;
    }


    @Override
    public final String getName() {
        return report.getName();
    }

    /**
     * @param report
     */
    public NecessaryReportExcelWriter(AchizitiiNecesarReport report) {
        super();
        this.report = report;
    }
    private AchizitiiNecesarReport report;
    

}
