/*
 * Export layout for Tabel 2. It has seventeen columns labelled from FestiveTabel2.getColumnNames
 * and a fixed title. Cell text comes from FestiveTabel2.getCellValue on Tabel2Row objects, and a
 * footer row shows money totals read from the page.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel2;

final class Tabel2ExportModel implements ValueSource {
    Tabel2ExportModel(ExportTabel2Listener exportTabel2Listener, Hashtable<String, Object> properties) {
        this.exportTabel2Listener = exportTabel2Listener;
        this.properties = properties;
    }

    private Hashtable<String, Object> properties;
    private ExportTabel2Listener exportTabel2Listener;

    @Override
    public final int getCount() {
        // number of table columns
        FestiveTabel2.getColumnNames();
        // Fixed at 17 whatever length getColumnNames returns. getLabel indexes that array
        // directly, so it needs at least 17 entries.
        return 17;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int col) {
        return FestiveTabel2.getColumnNames()[col];
    }

    @Override
    public final String getDescription(int col) {
        // Column 0 carries the Messages.total caption. Columns 4, 6, 8, 9, 10, 13, 15 and 16 show
        // page totals through formatMoney2. Each getter number is the column plus two, so column 4
        // uses getTotal6 and column 16 uses getTotal18.
        switch (col) {
            case 0:
                return Messages.total;
            case 4:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal6(exportTabel2Listener.tabel));
            case 6:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal8(exportTabel2Listener.tabel));
            case 8:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal10(exportTabel2Listener.tabel));
            case 9:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal11(exportTabel2Listener.tabel));
            case 10:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal12(exportTabel2Listener.tabel));
            case 13:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal15(exportTabel2Listener.tabel));
            case 15:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal17(exportTabel2Listener.tabel));
            case 16:
                return NumberFormatter.formatMoney2(FestiveTabel2.getTotal18(exportTabel2Listener.tabel));
        }
        // Any column not listed gets an empty string rather than null.
        return "";
    }

    @Override
    public final String getTitle() {
        return "Tabel 2 - Consum efectiv de marfa";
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
        // Rows must be Tabel2Row. The cell text depends only on the row and the column index.
        return FestiveTabel2.getCellValue((Tabel2Row) row, col);
    }
}
