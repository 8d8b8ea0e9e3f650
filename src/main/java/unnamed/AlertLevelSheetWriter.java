/*
 * Writes one spreadsheet row per stock entry for an alert/critical level sheet. writeRow looks up
 * the entry's product and splits its barcodes into one internal code and up to three supplier
 * codes, then fills six text cells in the order of getHeaders. writeRow also stores the entry's
 * name2 in title, and getSheetName appends title, so the sheet name reflects the last row written.
 * The header and footer hooks write nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class AlertLevelSheetWriter implements ReportExporter {
    /**
     * Starts empty, so calling getSheetName before any writeRow yields the base text with nothing
     * after it.
     */
    private String title = "";

    @Override
    public final void writeRow(Object item, WritableSheet sheet, int row) {
        StockRow2 stockRow = (StockRow2) item;
        title = stockRow.name2;
        Product product = StockLogic.getInstance().getProductOf(stockRow.getStockId());
        Vector barcodes = ProductManager.getInstance().getBarcodesSafe(product.getId());
        String internalCode = "";
        // Three slots pre-filled with empty strings, so columns 3 to 5 stay blank when there are
        // fewer supplier codes.
        String[] supplierCodes = new String[]{"", "", ""};
        int count = 0;
        Iterator iterator = barcodes.iterator();

        // codes starting with "Int" are internal, up to three others are supplier codes
        while (iterator.hasNext()) {
            String barcode = (String) iterator.next();
            // If several barcodes start with "Int", the last one wins, and supplier codes past the
            // third are dropped. Example: [IntA, 111, 222, 333, 444] gives internal IntA and
            // suppliers 111, 222 and 333.
            if (barcode.startsWith("Int")) {
                internalCode = barcode;
            } else if (count < 3) {
                supplierCodes[count] = barcode;
                ++count;
            }
        }

        try {
            sheet.addCell(new Label(0, row, internalCode));
            // Alert and critical levels are always written as the text "0".
            sheet.addCell(new Label(1, row, "0"));
            sheet.addCell(new Label(2, row, "0"));
            sheet.addCell(new Label(3, row, supplierCodes[0]));
            sheet.addCell(new Label(4, row, supplierCodes[1]));
            sheet.addCell(new Label(5, row, supplierCodes[2]));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public final String[] getHeaders() {
        return new String[]{"Cod Intern", "Nivel alerta", "Nivel critic", "Cod Funrnizor 1", "Cod Funrnizor 2", "Cod Funrnizor 3"};
    }

    @Override
    public final String getSheetName() {
        return "Fisa nivel alerta/critic " + title;
    }

    @Override
    public final int writeHeader(WritableSheet sheet) {
        // Writes nothing to the sheet and returns 0.
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet sheet, int first, int second, int third) {
    }
}
