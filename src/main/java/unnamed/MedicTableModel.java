/*
 * Read-only row source for the staff table: each row is cast to ClinicItem and columns 0 to 6 map
 * to its fields in the order of the MedicListPanel headers. No cell is editable, and setValueAt
 * does nothing.
 */
package unnamed;

import java.util.Vector;

final class MedicTableModel implements TableDataSource {

    @Override
    public final void setValueAt(final Object value, final int rowIndex,
            final int columnIndex, final Vector items) {
        //nothing to do
    }

    @Override
    public final boolean isValidCell(final int rowIndex, final int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex,
            final Vector items) {
        final ClinicItem item = (ClinicItem)items.elementAt(rowIndex);
        switch (columnIndex) {
        case 0:
            return item.nume;
        case 1:
            return item.prenume;
        case 2:
            return item.functie;
        case 3:
            return item.locMunca;
        case 4:
            return item.telefon;
        case 5:
            return item.telefonMobil;
        case 6:
            return item.adresa;
        }
        // A column index outside 0 to 6 gives null.
        return null;
    }

}
