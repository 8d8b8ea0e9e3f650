/*
 * Read-only table adapter over a Vector of TagEntry rows, where only column 0 yields a value: the
 * tag name.
 */
package unnamed;

import java.util.Vector;

public final class TagNameRowAdapter implements TableDataSource
{

    @Override
    public final void setValueAt(Object v, int w, int m, Vector c){
    }

    /**
     * Returns false for every cell, and setValueAt above discards writes, so the table cannot edit
     * tags.
     */
    @Override
    public final boolean isValidCell(int x,int m){
        return false;
    }

    @Override
    public final Object getValueAt(int i,int j,Vector c)
    {
        // The row index selects the element, which must be a TagEntry or the cast throws
        // ClassCastException.
        TagEntry tag = (TagEntry)c.elementAt(i);
        switch(j){
            case 0:return tag.name;default:
                break;}
        return null;
    }
}
