/*
 * Writes items as rows of a spreadsheet sheet named "Produse" using the jxl library, and supplies
 * the sheet name, header labels and start row to the exporter. Each row has ten cells in the same
 * order as headers: text labels in columns 0-4 and 9, numbers in columns 5-8. Rows start at 0, and
 * formatSheet applies no extra formatting.
 */
package unnamed;

import jxl.format.Font;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.Logger;

public final class ProductExportWriter implements ReportExporter {

    private String[] headers = new String[] {
            "magazia",
            "categoria",
            "numeprodus",
            "unitate masura",
            "codbare",
            "cantitate",
            "pretachizitie",
            "cotaTvaFurnizor",
            "pretvanzare",
            "sectie"
    };

    @Override
    public final void writeRow(Object item, WritableSheet sheet, int rows) {
        try {
            FacturaItemView fiv = (FacturaItemView) item;
            sheet.addCell(new Label(0, rows, fiv.getExportMagazie()));
            sheet.addCell(new Label(1, rows, fiv.getExportCategorie()));
            sheet.addCell(new Label(2, rows, fiv.getProdus()));
            sheet.addCell(new Label(3, rows, fiv.getUm()));
            // Barcodes are joined by AppUtils.joinList, and every parenthesis is removed from the
            // joined text.
            String codbareStr = AppUtils.joinList(fiv.getExportBarcodes())
                    .replace("(", "")
                    .replace(")", "");
            Label codbareCell = new Label(4, rows, codbareStr);
            sheet.addCell(codbareCell);
            // The number cells reuse the font of the barcode label's cell format, so columns 5-8
            // share its typeface.
            Font codBareFont = codbareCell.getCellFormat().getFont();
            WritableFont writableFont = new WritableFont(codBareFont);
            // Quantity goes through MathUtils.scale to three decimals and is shown with pattern
            // #0.000, so 2.5 displays as 2.500.
            WritableCellFormat doubleFormat = new WritableCellFormat(writableFont, new NumberFormat("#0.000"));
            jxl.write.Number cantitateCell = new jxl.write.Number(5,
                    rows,
                    MathUtils.scale(fiv.getCantitate(), 3),
                    doubleFormat);
            sheet.addCell(cantitateCell);
            doubleFormat = new WritableCellFormat(writableFont, new NumberFormat("#0.00"));
            jxl.write.Number facturaFurnBnr = new jxl.write.Number(6,
                    rows,
                    MathUtils.round(fiv.getExportPretAczFaraTva(), 2),
                    doubleFormat);
            sheet.addCell(facturaFurnBnr);

            // This two-decimal format serves both the VAT column and the sale price in column 8.
            doubleFormat = new WritableCellFormat(writableFont, new NumberFormat("#0.00"));
            jxl.write.Number cotaTvaFurnizorNr = new jxl.write.Number(7,
                    rows,
                    MathUtils.round(fiv.getCotaTva(), 2),
                    doubleFormat);
            sheet.addCell(cotaTvaFurnizorNr);

            double pretVzCuTva = MathUtils.round(fiv.getExportPretVzCuTva(), 2);
            jxl.write.Number pretvanzareNr = new jxl.write.Number(8, rows, pretVzCuTva, doubleFormat);
            sheet.addCell(pretvanzareNr);

            sheet.addCell(new Label(9, rows, fiv.getExportSectie()));
        }
        catch (WriteException ex) {
            // A write failure is logged and skips the rest of the row; cells already added stay in
            // the sheet.
            Logger.logException(this, ex);
        }

    }

    @Override
    public final String[] getHeaders() {
        return headers;
    }

    @Override
    public final String getSheetName() {
        return "Produse";
    }

    @Override
    public final int getStartRow(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final void formatSheet(WritableSheet sheet,
                                  int startRow,
                                  int endRow,
                                  int endColumn) {
    }
}
