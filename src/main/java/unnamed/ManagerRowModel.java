/*
 * Read-only table source that shows an AttributeEntry as two columns, attribute then value; no
 * cell is editable and writes are dropped.
 */
package unnamed;

import java.util.Vector;

public final class ManagerRowModel implements TableDataSource {

    @Override
    public final boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public final void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public final Object getValueAt(int i, int j, Vector vector) {
        Object obj;
        AttributeEntry attributeentry;
        attributeentry = (AttributeEntry) vector.elementAt(i);
        // A null element in the Vector gives a null cell instead of throwing.
        if (attributeentry == null) {
            obj = null;
            return obj;
        }
        switch (j) {
            case 0: /* '\0' */
                obj = attributeentry.attribute;
                break;

            case 1: /* '\001' */
                obj = attributeentry.value;
                break;

            // Columns past 1 give null.
            default:
                obj = null;
                break;
        }
        return obj;
    }
}
