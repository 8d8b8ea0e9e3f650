/*
 * Read-only two-column table adapter over TvaRate rows: column 0 holds the rounded value formatted
 * as money, column 1 the rate's name, and any other column null.
 */
package unnamed;

import java.util.Vector;

public final class TvaTableAdapter implements TableDataSource
{

    @Override
    public final void setValueAt(Object d,int f,int a,Vector u){
    }


    /**
     * No cell is editable, and setValueAt above discards writes.
     */
    @Override
    public final boolean isValidCell(int g,int j){
        return false;
    }

    @Override
    public final Object getValueAt(int row,int col,Vector rows)
    {
        TvaRate d = (TvaRate)rows.elementAt(row);
        switch(col){
            case 0:
                return AppUtils.formatMoney2((MathUtils.roundValue(d.value)));
            case 1:return d.name;default:break;
        }
        return null;
    }
}
