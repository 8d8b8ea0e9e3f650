/*
 * Writes each NirEntryFull record as one spreadsheet row through jxl, with six cells from column 0
 * in a fixed order: number, product name, unit, quantity, warehouse and barcode. Title and headers
 * come from the constructor unchanged, rows start at the sheet's top, and nothing is added after
 * the sheet.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.prinezo.utils.noarch.Logger;

public final class NirEntryRowWriter implements SheetWriter {

    private String title;
    private String[] headers;

    public NirEntryRowWriter(String title, String[] headers) {
        this.title = title;
        this.headers = headers;
    }

    @Override
    public void writeRow(Object rec, WritableSheet sheet, int currentRow) {
        int currentCol = 0;
        // A record that is not a NirEntryFull throws ClassCastException here.
        NirEntryFull row = (NirEntryFull) rec;
        // A WriteException is only logged, so cells already added stay and the rest of the row is
        // skipped.
        try {
            sheet.addCell(new Label(currentCol++, currentRow, row.getNrCrtFull()));
            sheet.addCell(new Label(currentCol++, currentRow, row.getDenumireProdus()));
            sheet.addCell(new Label(currentCol++, currentRow, row.getUm()));
            // Quantity goes in as a numeric cell, the other five as text.
            sheet.addCell(new jxl.write.Number(currentCol++, currentRow, row.getCant()));
            sheet.addCell(new Label(currentCol++, currentRow, row.getMagazie()));
            sheet.addCell(new Label(currentCol++, currentRow, row.getCodBare()));
        } catch (WriteException we) {
            Logger.logException(this,we);
        }
    }

    @Override
    public void afterSheet(WritableSheet sheet, int firstColumn, int latestColumn, int latestRow) {
        // do nothing, no extra content for this writer
    }

    @Override
    public String[] getHeaders() {
        return headers;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getRowOffset(WritableSheet sheet) {
        // no offset from the beginning of the sheet
        return 0;
    }

}
