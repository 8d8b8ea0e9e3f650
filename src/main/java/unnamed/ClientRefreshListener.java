/*
 * On action, fills a Counter2 starting at -1, letting the manager singleton prompt for credentials
 * into it when its printReceipts flag is set. It then calls markReadyFor for each ProductieItem
 * row. Finally, if the panel logic's own printReceipts flag is set, it dispatches the collected
 * items with the counter value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ClientRefreshListener implements ActionListener {
    private OrderListPanel owner;

    ClientRefreshListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Counter2 counter;
        (counter = new Counter2()).value = -1.0;
        if (KitchenProductionManager.getInstance().printReceipts)
            KitchenProductionManager.getInstance().promptCredentials(counter);
        Vector items = new Vector();
        // Only ProductieItem rows are marked waiting and collected, and String rows are skipped.
        Object[] rows = owner.tm.data.toArray();
        int i = 0;
        int k = rows.length;
        while (i < k) {
            Object o;
            ProductieItem item;
            if ((o = rows[i]) instanceof ProductieItem) {
                item = (ProductieItem) o;
                items.add(item);
                owner.parent.logic.markReadyFor(item.getModifierIds(), item.status);
            }
            i++;
        }
        // This flag is the logic's, not the singleton's checked above, so the prompt and the
        // dispatch are decided separately.
        if (owner.parent.logic.printReceipts)
            owner.parent.logic.dispatchByOrder(items, (int) counter.value);
    }

}
