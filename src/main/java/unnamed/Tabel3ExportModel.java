/*
 * Export layout for Tabel 3. It has eleven columns labelled from FestiveTabel3.getColumnNames and
 * a fixed title. Cell text comes from FestiveTabel3.getCellValue, and the footer totals are copied
 * from labels on the page.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel3;

final class Tabel3ExportModel implements ValueSource {
    Tabel3ExportModel(ExportTabel3Listener exportTabel3Listener, Hashtable<String, Object> properties) {
        this.exportTabel3Listener = exportTabel3Listener;
        this.properties = properties;
    }

    private Hashtable<String, Object> properties;
    private ExportTabel3Listener exportTabel3Listener;

    @Override
    public final int getCount() {
        // number of table columns
        FestiveTabel3.getColumnNames();
        // Fixed at 11. getLabel indexes the column-name array directly, so the array needs at
        // least 11 entries.
        return 11;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int col) {
        return FestiveTabel3.getColumnNames()[col];
    }

    @Override
    public final String getDescription(int col) {
        // Only columns 0, 7, 9 and 10 get footer text. Columns 7, 9 and 10 copy the current text
        // of the page's labels, so the export shows whatever those labels hold when it runs.
        switch (col) {
            case 0:
                return Messages.total;
            case 7:
                return FestiveTabel3.getValEfectivaInregLabel(exportTabel3Listener.tabel).getText();
            case 9:
                return FestiveTabel3.getValEfectivaDerivatLabel(exportTabel3Listener.tabel).getText();
            case 10:
                return FestiveTabel3.getDiffValoareLabel(exportTabel3Listener.tabel).getText();
        }
        return "";
    }

    @Override
    public final String getTitle() {
        return "Tabel 3 - Lista inventar";
    }

    @Override
    public final Hashtable getProperties() {
        return properties;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object row, int col) {
        // Unlike Tabel 2, the row is passed on without a cast.
        return FestiveTabel3.getCellValue(row, col);
    }
}
