/*
 * Same flow as the client refresh, but gated on autoClose and calling setProcessing for each
 * ProductieItem row. The Counter2 starts at -1 and may be filled by the singleton's credential
 * prompt. The collected items are dispatched with that value only when the panel logic's autoClose
 * is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class DetailsRefreshListener implements ActionListener {
    private OrderListPanel owner;

    DetailsRefreshListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Counter2 counter;
        (counter = new Counter2()).value = -1.0;
        if (KitchenProductionManager.getInstance().autoClose)
            KitchenProductionManager.getInstance().promptCredentials(counter);
        Vector items = new Vector();
        // String rows are skipped by the instanceof check, so only ProductieItem rows are marked and
        // dispatched.
        Object[] rows = owner.tm.data.toArray();
        int i = 0;
        int k = rows.length;
        while (i < k) {
            Object o;
            ProductieItem item;
            if ((o = rows[i]) instanceof ProductieItem) {
                item = (ProductieItem) o;
                items.add(item);
                owner.parent.logic.setProcessing(item.getModifierIds(), item.status);
            }
            i++;
        }
        // This autoClose belongs to the parent's logic and can differ from the singleton's flag
        // that controlled the prompt.
        if (owner.parent.logic.autoClose)
            owner.parent.logic.dispatchByOrder(items, (int) counter.value);
    }

}
