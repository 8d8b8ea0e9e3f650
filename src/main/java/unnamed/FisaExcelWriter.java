/*
 * Exports stock-card entries to an Excel sheet through jxl, one FisaEntry per row in ten columns.
 * The first three are date, document and description as text, followed by initial stock. Then come
 * in, out and final, each as a quantity followed by a value. The type given at construction picks
 * the values: "Achizitie", compared ignoring case, selects the purchase values and any other type
 * selects the sale values. Column names come from FisaMagaziePanel and the sheet name from the
 * panel; no extra header or footer is written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.FisaMagaziePanel;
import ro.prinezo.utils.noarch.Logger;

public final class FisaExcelWriter implements ReportExporter {
    
    /**
     * Read in each writeRow call; a null type throws NullPointerException at the first comparison.
     */
    private String type;
    private FisaMagaziePanel panel;
    
    public FisaExcelWriter(FisaMagaziePanel panel, String type) {
        this.panel = panel;
        this.type = type;
    }
    
    @Override
    public final void writeRow(Object object, WritableSheet sheet, int line) {
        FisaEntry p=(FisaEntry)object;
        try { 
            sheet.addCell(new Label(0, line, p.date));
            sheet.addCell(new Label(1, line, p.document));
            sheet.addCell(new Label(2, line, p.description));
            sheet.addCell(new jxl.write.Number(3, line, p.initialStock));            
            sheet.addCell(new jxl.write.Number(4, line, p.inQuantity));
            
            // For example, with type "achizitie" column 5 gets inPurchaseValue, and with any other
            // type it gets inSaleValue.
            if (type.equalsIgnoreCase("Achizitie"))
                sheet.addCell(new jxl.write.Number(5, line, p.inPurchaseValue));
            else
                sheet.addCell(new jxl.write.Number(5, line, p.inSaleValue));
            
            sheet.addCell(new jxl.write.Number(6, line, p.outQuantity));            
            // Columns 7 and 9 test the same unchanged type as column 5, so all three value columns
            // always come from the same side.
            if (type.equalsIgnoreCase("Achizitie"))            
                sheet.addCell(new jxl.write.Number(7,line, p.outPurchaseValue));
            else
                sheet.addCell(new jxl.write.Number(7,line, p.outSaleValue));                
   
            sheet.addCell(new jxl.write.Number(8, line, p.finalQuantity));
            
            if (type.equalsIgnoreCase("Achizitie"))
                sheet.addCell(new jxl.write.Number(9, line, p.finalPurchaseValue));
            else
                sheet.addCell(new jxl.write.Number(9, line, p.finalSaleValue));                
                       
        } catch (RowsExceededException e1) {
            Logger.logException(this, e1);
        } catch (WriteException e1) {
            Logger.logException(this,e1);
        }
    }
    
    @Override
    public final String[] getColumnNames() {
        return FisaMagaziePanel.columnHeaders  ;
    }
    
    @Override
    public final String getSheetName() {
        return panel.getName();
    }
    
    @Override
    public final void writeFooter(WritableSheet sheet, int columns, int startRow, int startColumn) {
        return;
    }
    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }
}
