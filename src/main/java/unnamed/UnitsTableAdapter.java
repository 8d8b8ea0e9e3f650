/*
 * Read-only single-column table adapter over KeyedItem rows: column 0 shows the item's name, and
 * any other column gives null.
 */
package unnamed;

import java.util.Vector;

public final class UnitsTableAdapter implements TableDataSource
{

    @Override
    public final void setValueAt(Object j,int i,int j2,Vector b){
    }


    /**
     * Returns false for every cell, and setValueAt above discards writes.
     */
    @Override
    public final boolean isValidCell(int t,int u){
        return false;
    }

    /**
     * Valoare dintr-o celula
     */
    @Override
    public final Object getValueAt(int v,int f,Vector c)
    {
        // The row index selects the element, which must be a KeyedItem or the cast throws
        // ClassCastException.
        KeyedItem t = (KeyedItem)c.elementAt(v);
        switch(f){
            case 0:
                return t.name;
            default:
                return null;
        }
    }
}
