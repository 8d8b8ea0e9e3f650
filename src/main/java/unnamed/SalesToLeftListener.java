/*
 * Moves every sale in the right table's list of SplitProductsDialog to the client index of the
 * left table, then reloads the tables.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class SalesToLeftListener implements ActionListener
{

    private SplitProductsDialog owner;

    SalesToLeftListener(SplitProductsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {

        // salesHash and clientIndexHash are keyed by the table objects themselves.
        final Vector sales = (Vector) owner.salesHash.get(owner.rightTable);

        // The left table must have an entry here, because unboxing a null Integer into int throws.
        final int clientIndex = owner.clientIndexHash.get(owner.leftTable);

        for (int r = 0; r < sales.size(); r++)
            owner.logic.updateSales((OrderLine) sales.elementAt(r), clientIndex);
        // The reload runs after the loop so both tables show the new assignments together.
        SplitProductsDialog.reloadTables(owner);
    }

}
