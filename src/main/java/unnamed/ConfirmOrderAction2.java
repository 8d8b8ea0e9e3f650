/*
 * Loads an amount onto a card through the owner's loadCardAmount, using the first account from
 * ClientManager. A valid keypad entry becomes the amount and clears the keypad; otherwise null is
 * passed. After a successful load, the client button is clicked again only when the preorder table
 * has no sales and the order table has none either.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ConfirmOrderAction2 implements ActionListener {
    private TouchOrderPanel2        owner;
    private Component               component;

    ConfirmOrderAction2(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        final Vector accounts = ClientManager.getInstance().getAccounts();
        Double value = null;
        if (Validators.correctDouble(this.owner.keypad.valueS)) {
            value = this.owner.keypad.value;
            this.owner.keypad.clear();
        }
        if (this.owner.loadCardAmount(this.component, (IdentifiedLabel)accounts.get(0) , value)) {
            int nPendingOrderLines = this.owner.preorderTm.getSales().size();
            if (this.owner.orderTm.getSales().size() > 0) {
                ++nPendingOrderLines;
            }
            if (nPendingOrderLines == 0) {
                this.owner.clientButton.doClick();
            }
        }
    }
}
