package unnamed;

import java.util.Vector;

/**
 * The table model.
 */
public final class ConfigTableModel implements TableDataSource {

    /**
     * Get the field value.
     *
     * @param row  the row coordinate.
     * @param coll the column coordinate.
     * @param data the entire report data.
     * @return the name or the value of the entry, or an empty string.
     */
    @Override
    public final Object getValueAt(final int row, final int coll, final Vector data) {
        final ConfigEntry entry = (ConfigEntry) data.elementAt(row);

        // Column 0 is the name and column 1 the value; any other column reads as an empty string.
        switch (coll) {
            case 0:
                return entry.name;

            case 1:
                return entry.value;

            default:
                return "";
        }
    }

    /**
     * Only the value column is accepted.
     *
     * @param row  the row coordinate.
     * @param coll the column coordinate.
     * @return true for the value column only.
     */
    @Override
    public final boolean isValidCell(final int row, final int coll) {
        // Must agree with setValueAt: only column 1 can be edited.
        switch (coll) {
            case 0:
                return false;

            case 1:
                return true;

            default:
                return false;
        }
    }

    /**
     * Only the value field can be modified.
     *
     * @param object the new value.
     * @param row    the row coordinate.
     * @param coll   the column coordinate.
     * @param data   the report data.
     */
    @Override
    public final void setValueAt(final Object object, final int row, final int coll, final Vector data) {
        final ConfigEntry entry = (ConfigEntry) data.elementAt(row);

        switch (coll) {
            case 0:
                return;

            case 1:
                // Assumes the incoming value is a String; any other type throws
                // ClassCastException.
                entry.value = (String) object;
                break;

            default:
                break;
        }
    }
}
