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
        // Collects every OrderItem row. The child view opens only if serveWithWaiter returns true.
        Object[] rows = ((OrderListPanel) owner).tm.data.toArray();
        int i = 0;
        int k = rows.length;
        while (i < k) {
            Object o;
            OrderItem item;
            if ((o = rows[i]) instanceof OrderItem) {
                item = (OrderItem) o;
                items.add(item);
            }
            i++;
        }
        if (owner.parent.logic.serveWithWaiter(items))
            owner.parent.mainInterface.show(owner.child);
    }

}
