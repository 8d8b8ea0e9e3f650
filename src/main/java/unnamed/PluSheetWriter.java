/*
 * Writes one product per row into a jxl sheet as a PLU export. The five columns are getNumeSectie,
 * the scale barcode twice, the fixed text "17" and the price, and they match the headers returned
 * below. Sheet completion does nothing, and rowCount reports zero.
 */
package unnamed;

import jxl.format.Font;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Logger;

public final class PluSheetWriter implements ReportExporter {

    @Override
    public final void writeRow(
            final Object item, final WritableSheet ws,
            final int excelRow) {
        // A WriteException is logged and swallowed, so a failing cell leaves the row partly
        // written and the export continues.
        try {
            final Product product = (Product) item;
            final String barCode = product.getScaleBarcodeTemp();
            final double tempPrice = product.getTempPrice();
            ws.addCell(new Label(0, excelRow, product.getNumeSectie()));
            ws.addCell(new Label(1, excelRow, barCode));
            ws.addCell(new Label(2, excelRow, barCode));
            final Label col1Label = new Label(3, excelRow, "17");
            ws.addCell(col1Label);
            // The price is rounded to two decimals and written as a number cell. It uses the font
            // of the column 3 label cell and the pattern #0.00, so it always shows two decimals.
            final double displayedPrice = MathUtils.roundScale(tempPrice, 2);
            final Font labelFont = col1Label.getCellFormat().getFont();
            final WritableCellFormat cf
                    = new WritableCellFormat(new WritableFont(labelFont),
                            new NumberFormat("#0.00"));
            ws.addCell(new jxl.write.Number(4, excelRow, displayedPrice, cf));
        } catch (final WriteException _ex) {
            Logger.logException(this, _ex);
        }
    }

    @Override
    public final String[] headers() {
        final String[] result = {"Nume", "CodLF", "Cod", "Tip cod bare", "Pret unitar"};
        return result;
    }

    @Override
    public final String sheetName() {
        return "PLU";
    }

    @Override
    public void onSheetDone(
            final WritableSheet sheet, final int stInd,
            final int headersCount, final int rowsPerSheet) {
        ;
    }

    @Override
    @SuppressWarnings("unused")
    public final int rowCount(final WritableSheet sheet) {
        return 0;
    }
}
