/*
 * Supplies Tabel 1's export layout to the report generator. The column count and labels come from
 * the page's getColumnNames, and each cell's text from FestiveTabel1.getCellValue on a ProductRow.
 * The title is fixed and every footer description is blank.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel1;

final class Tabel1ExportModel implements ValueSource {
    Tabel1ExportModel(ExportTabel1Listener exportTabel1Listener, Hashtable<String, Object> properties) {
        this.exportTabel1Listener = exportTabel1Listener;
        this.properties = properties;
    }

    private Hashtable<String, Object> properties;
    private ExportTabel1Listener exportTabel1Listener;

    @Override
    public final int getCount() {
        // The column names are read from the page on each call, so the count follows the page's
        // current columns, including its serving columns.
        return exportTabel1Listener.tabel.getColumnNames().length;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int col) {
        return exportTabel1Listener.tabel.getColumnNames()[col];
    }

    @Override
    public final String getDescription(int column) {
        return "";
    }

    @Override
    public final String getTitle() {
        return "Tabel 1 - Lista necesar";
    }

    @Override
    public final Hashtable getProperties() {
        // Returns the same table the export listener created for this export, which starts empty.
        return properties;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object row, int col) {
        // Rows must be ProductRow. The screen uses the same getCellValue, so the report text
        // matches the table.
        return FestiveTabel1.getCellValue(exportTabel1Listener.tabel, (ProductRow) row, col);
    }
}
