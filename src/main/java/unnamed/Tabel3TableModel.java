/*
 * Read-only model for Tabel 3. Rows are Tabel3Row, every cell is locked, edits are ignored, and
 * cell text comes from FestiveTabel3.getCellValue.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel3;

/** Tabelul 3*/
public final class Tabel3TableModel implements TableDataSource {

    public Tabel3TableModel(FestiveTabel3 tabPage) {
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector data1) {
        // The cast fails if data1 holds anything other than Tabel3Row.
        Tabel3Row c = (Tabel3Row) data1.elementAt(rowIndex);
        return FestiveTabel3.getCellValue(c, columnIndex);
    }

    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector data1) {
        //nu face nimic
    }
}
