/*
 * Reads the six columns of a NirEntryFull row for a read-only table. getValueAt picks one getter
 * per column and returns its value unformatted, isValidCell refuses every edit, and setValueAt
 * does nothing.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;

final class NirEntryColumnReader implements TableDataSource {

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector rows) {
        // rowIndex must lie within rows and each element must be a NirEntryFull; columns outside
        // 0–5 give null.
        NirEntryFull full = (NirEntryFull) rows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return full.getCodBare();
            case 1:
                return full.getDenumireProdus();
            case 2:
                return full.getUm();
            case 3:
                return full.getCant();
            case 4:
                return full.getPpuc();
            case 5:
                return full.getMagazie();
            default:
                return null;
        }
    }

    @Override
    public boolean isValidCell(int rowIndex, int colIndex) {
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int colIndex, Vector rows) {
    }

}
