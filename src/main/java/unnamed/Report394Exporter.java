/*
 * Writes Raport 394 rows to a jxl sheet: for each document, the fiscal code, the value without
 * VAT, the VAT rate and the VAT amount. Rows start at 0 and no summary row is written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.prinezo.utils.noarch.Logger;

public final class Report394Exporter implements ReportExporter {

    @Override
    public int getStartRow(WritableSheet sheet) {
        return 0;
    }

    @Override
    public void writeSummary(WritableSheet sheet, int row, int colOfVolume, int colOfPrice) {

    }

    @Override
    public String[] getHeaders() {
        // Header 0 uses the pattern text of the UiStrings.codFiscal format.
        return new String[]{UiStrings.codFiscal.toPattern(), "Valoare fara TVA", UiStrings.cotaTva, "Valoare TVA"};
    }

    @Override
    public String getTitle() {
        return "Raport 394";
    }


    @Override
    public void writeRow(Object row, WritableSheet sheet, int currentRowNum) {
        try {
            ProductDocument document = (ProductDocument)row;
            // vat is used as the total with VAT and volume as the rate fraction: total 119 with
            // volume 0.19 gives 100.00 net and 19.00 VAT.
            double total = document.vat;
            double volume = document.volume;
            sheet.addCell(new Label(0, currentRowNum, document.note));
            String textTva = AppUtils.formatMoney2(MathUtils.round(total / (1 + (volume)), 2));
            sheet.addCell(new Label(1, currentRowNum, textTva));
            sheet.addCell(new Label(2, currentRowNum, AppUtils.formatMoney2(volume)));
            // The VAT amount subtracts the unrounded net, so both values are rounded from the same
            // quotient; for example, 100 at 0.09 gives 91.74 and 8.26.
            textTva = AppUtils.formatMoney2(MathUtils.round(total - (total / (1 + (volume))), 2));
            sheet.addCell(new Label(3, currentRowNum, textTva));
        }
        catch (RowsExceededException e) {
            // A failed cell is logged, leaving the row partly written.
            Logger.logException(this, e);
        }
        catch (WriteException e) {
            Logger.logException(this, e);
        }
    }
}
