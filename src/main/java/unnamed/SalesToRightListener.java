/*
 * Moves every sale in the left table's list of SplitProductsDialog to the client index of the
 * right table, then reloads the tables.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class SalesToRightListener implements ActionListener
{

    private SplitProductsDialog owner;

    SalesToRightListener(SplitProductsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {

        // salesHash and clientIndexHash are keyed by the table objects themselves.
        final Vector sales = (Vector) owner.salesHash.get(owner.leftTable);

        // The right table must have an entry here, because unboxing a null Integer into int
        // throws.
        final int clientIndex = owner.clientIndexHash.get(owner.rightTable);

        for (int r = 0; r < sales.size(); r++)
            owner.logic.updateSales((OrderLine) sales.elementAt(r), clientIndex);
        // The reload runs after the loop so both tables show the new assignments together.
        SplitProductsDialog.reloadTables(owner);
    }

}
