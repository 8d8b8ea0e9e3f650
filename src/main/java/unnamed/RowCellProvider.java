/*
 * Serves a read-only table in which row n is the EventDefinition at index n of specs and each
 * column picks one of its fields.
 */
package unnamed;

import java.util.Vector;

/**
 * Obtine valoarile -object sau string- pt fiecare celula afisata in tabel.
 */
public final class RowCellProvider implements TableDataSource
{

    /**
     * Every cell reports false, and setValueAt stores nothing, so values only flow out through
     * getValueAt.
     */
    @Override
    public final boolean isValidCell( int row, int col ) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector specs) {
    }

    @Override
    public final Object getValueAt(int row, int col, Vector specs) {

        // specs must hold EventDefinition objects in row order; an out-of-range row throws from
        // Vector.get.
        EventDefinition ed = (EventDefinition) specs.get(row);

        // Only column 1 is turned into text. The other columns return the field as stored, and any
        // column outside 0 to 7 yields null.
        switch (col) {
            case 0:
                return ed.label;
            case 1:
                return ed.type.toString();
            case 2:
                return ed.points;
            case 3:
                return ed.smsPeriod;
            case 4:
                return ed.emailPeriod;
            case 5:
                return ed.deltaBefore;
            case 6:
                return ed.deltaAfter;
            case 7:
                return ed.active;
            default:
                return null;
        }
    }

}
