/*
 * Gathers every ProductieItem row of the owner's table into a Vector and hands it to
 * serveWithWaiter on the parent's logic. The owner's child is passed to the main interface's
 * onPanelRemoved only when that call returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ChildAssignListener implements ActionListener {
    private OrderListPanel owner;

    ChildAssignListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Vector items = new Vector();
        // Collects every ProductieItem row. The child view opens only if serveWithWaiter returns true.
        Object[] rows = owner.tm.data.toArray();
        int i = 0;
        int k = rows.length;
        while (i < k) {
            Object o;
            ProductieItem item;
            if ((o = rows[i]) instanceof ProductieItem) {
                item = (ProductieItem) o;
                items.add(item);
            }
            i++;
        }
        // An empty table still reaches serveWithWaiter with an empty Vector, so whether the panel
        // is removed then depends wholly on that call.
        if (owner.parent.logic.serveWithWaiter(items))
            owner.parent.mainInterface.onPanelRemoved(owner.child);
    }

}
