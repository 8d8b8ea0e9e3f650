/*
 * Moves a pressed sale line from its table's client to the client shown in the opposite table. The
 * line is found by row in the sales list kept for the listener's own table, and the other table
 * supplies the target client. A press with the right or middle button asks for a quantity and
 * moves only that amount, while a left press moves the whole line. The owner reloads its tables
 * only when the move reports success.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import ro.prinezo.utils.noarch.Validators;

final class SaleRowClickListener implements MouseListener
{
    private JTable table;
    private SplitProductsDialog owner;

    SaleRowClickListener(SplitProductsDialog owner, JTable table)
    {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent){}

    @Override
    public final void mouseEntered(MouseEvent mouseEvent){}

    @Override
    public final void mouseExited(MouseEvent mouseEvent){}

    @Override
    public final void mousePressed(MouseEvent mouseEvent)
    {
        JTable sourceTable = (JTable) mouseEvent.getSource();
        int row = sourceTable.rowAtPoint(mouseEvent.getPoint());
        // The list is looked up by the table this listener was built for, while the row comes from
        // the event's source table.
        Vector<OrderLine> selectedSoldItems = (Vector<OrderLine>) owner.salesHash.get(this.table);

        if(row != -1)
        {
            boolean success = false;
            OrderLine item = selectedSoldItems.elementAt(row);
            System.out.println("sale ids : " + item.modifierIds);
            JTable targetTable = null;
            if(this.table == owner.leftTable)
                targetTable = owner.rightTable;
            if(this.table == owner.rightTable)
                targetTable = owner.leftTable;
            int targetClientIndex = owner.clientIndexHash.get(targetTable);
            int currentClientIndex = owner.clientIndexHash.get(this.table);
            
            // A move needs two different clients, and neither side may be set to all clients (-1);
            // unassociated (0) is allowed on either side.
            if(currentClientIndex == targetClientIndex)
            {
                return;
            }
            else if(targetClientIndex == -1)//toti
            {
                return;
            }else if(currentClientIndex == -1)//toti
            {
                return;
            }

            // middle or right button asks for a quantity, left button moves the whole item
            int modifiers = mouseEvent.getModifiers();
            if((modifiers & InputEvent.BUTTON3_MASK) > 0 || (modifiers & InputEvent.BUTTON2_MASK) > 0)
            {
                // The prompt starts out filled with the item's base price, formatted to three
                // decimals.
                String qty = JOptionPane.showInputDialog(UiUtils.mainFrame, "Cantitatea",
                        AppUtils.formatThreeDecimals(item.basePrice));
                // Text that fails the number check leaves success false, so nothing moves and no
                // reload follows.
                if(Validators.correctDouble(qty))
                {
                    double d = NumberParser.parseDouble(qty);
                    success = owner.logic.moveQuantity(item, d, targetClientIndex);
                }
            }
            else
            {
                // A whole-line move is treated as succeeding, so the tables always reload after
                // it.
                owner.logic.updateSales(item, targetClientIndex);
                success = true;
            }

            if(success)
                SplitProductsDialog.reloadTables(owner);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent){}
}
