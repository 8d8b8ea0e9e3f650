/*
 * Exports ProductDetails rows to a sheet named UiStrings.incasari, with seven headers taken from
 * UiStrings. Each row writes name, subtitle and title as text in columns 0 to 2, total, tax and
 * discount as numbers in columns 3 to 5, and the comment as text in column 6. writeHeader returns
 * 0, and writeFooter writes nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class IncasariExporter implements ReportExporter {

    public IncasariExporter() {
    }

    @Override
    public final String[] getHeaders() {
        // A fresh array is built on each call, so a caller can change the result without affecting
        // later calls.
        String as[] = new String[7];
        as[0] = UiStrings.operator;
        as[1] = UiStrings.sectie;
        as[2] = UiStrings.produs;
        as[3] = UiStrings.cantitate;
        as[4] = UiStrings.pret;
        as[5] = UiStrings.total;
        as[6] = UiStrings.promotie;
        return as;
    }

    @Override
    public final String getSheetName() {
        return UiStrings.incasari;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writablesheet, int i) {
        // The cast sits inside the try, but only jxl write exceptions are caught, so a row that is
        // not a ProductDetails still throws ClassCastException.
        try {
            ProductDetails productdetails;
            productdetails = (ProductDetails) obj;
            writablesheet.addCell(new Label(0, i, productdetails.name));
            writablesheet.addCell(new Label(1, i, productdetails.subtitle));
            writablesheet.addCell(new Label(2, i, productdetails.title));
            writablesheet.addCell(new jxl.write.Number(3, i, productdetails.total));
            writablesheet.addCell(new jxl.write.Number(4, i, productdetails.tax));
            writablesheet.addCell(new jxl.write.Number(5, i, productdetails.discount));
            writablesheet.addCell(new Label(6, i, productdetails.comment));
        } catch (RowsExceededException rowsexceededexception) {
            Logger.logException(this, rowsexceededexception);
        } catch (WriteException writeexception) {
            Logger.logException(this, writeexception);
        }
    }

    @Override
    public final int writeHeader(WritableSheet writablesheet) {
        return 0;
    }

    @Override
    public final void writeFooter(WritableSheet writablesheet, int i, int j, int k) {
    }
}
