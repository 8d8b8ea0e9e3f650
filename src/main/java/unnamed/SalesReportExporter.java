/*
 * Writes Raport vanzari rows to a jxl sheet, one ProductDocument per row in columns 0 to 8,
 * starting at row 0 with no summary row.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class SalesReportExporter implements ReportExporter {

    @Override
    public int getStartRow(WritableSheet sheet) {
        return 0;
    }

    @Override
    public void writeSummary(WritableSheet sheet, int row, int colOfVolume, int colOfPrice) {

    }

    @Override
    public String[] getHeaders() {
        // Nine headers are defined, one for each column writeRow fills, 0 to 8.
        return new String[]{UiStrings.grouping, UiStrings.sectie, UiStrings.categorie, UiStrings.produs, "Pret unitar",
                UiStrings.cantitate, UiStrings.total, UiStrings.promotie, UiStrings.codBare};
    }

    @Override
    public String getTitle() {
        return "Raport vanzari";
    }


    @Override
    public void writeRow(Object row, WritableSheet sheet, int currentRowNum) {
        try {
            // Text fields become Label cells, while costs, price and vat become Number cells, so
            // columns 4 to 6 hold numeric values.
            ProductDocument document = (ProductDocument)row;
            // Fields map to headers by position: reference under grouping, code under sectie, name
            // under categorie, unit under produs, costs under Pret unitar, price under cantitate,
            // vat under total, remark under promotie and supplier under codBare.
            sheet.addCell(new Label(0, currentRowNum, document.reference));
            sheet.addCell(new Label(1, currentRowNum, document.code));
            sheet.addCell(new Label(2, currentRowNum, document.name));
            sheet.addCell(new Label(3, currentRowNum, document.unit));
            sheet.addCell(new jxl.write.Number(4, currentRowNum, document.costs));
            sheet.addCell(new jxl.write.Number(5, currentRowNum, document.price));
            sheet.addCell(new jxl.write.Number(6, currentRowNum, document.vat));
            sheet.addCell(new Label(7, currentRowNum, document.remark));
            sheet.addCell(new Label(8, currentRowNum, document.supplier));
        }
        catch (RowsExceededException e) {
            // A failed cell is logged and the rest of that row is skipped, since the later addCell
            // calls sit in the same try.
            Logger.logException(this, e);
        }
        catch (WriteException e) {
            Logger.logException(this, e);
        }
    }
}
