/*
 * Sets the account balance of the client on the owner's current order to zero. It needs a client
 * on the order and a user confirmation. It then asks CardCloseSettler to settle the client's card
 * with the owner's waiter id and table. Only if that succeeds does it post one offsetting entry
 * per account value, refresh the client text and click the client button again.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.utils.Client;

final class ClearBalanceAction implements ActionListener {
    private TouchOrderPanel2                owner;
    private Component                       component;

    ClearBalanceAction(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        // A null order and a client id of zero or below both count as no client chosen.
        if (this.owner.order == null || this.owner.order.getIdClient() <= 0) {
            DialogUtils.showNimbusMessage(this.component, "Alegeti un client", UiStrings.nuPotContinua);
            return;
        }
        final int idClient = this.owner.order.getIdClient();
        if (!DialogUtils.confirm(this.component, "Contul acestui card va fi trecut pe zero. Continuati ", UiStrings.confirmare)) {
            return;
        }
        final Vector<String> errors = new Vector<String>();
        final Client loadClient = ClientManager.getInstance().loadClient(idClient);
        if (!CardCloseSettler.getInstance().settleClientCard(loadClient, false, errors, this.owner.waiter.id, this.owner.table)) {
            DialogUtils.showNimbusMessage(this.component, "Eroare sau operatie anulata la re/generarea bonurilor fiscale", UiStrings.nuPotContinua);
            // Errors go to the log only when the settler reported some.
            if (errors.size() > 0) {
                RestGuiUtils.writeErrorLog(errors);
            }
            return;
        }
        // On success, any collected messages are still shown as a list before the balance is
        // offset.
        if (errors.size() > 0) {
            DialogUtils.showListMessage(this.component, errors, UiStrings.atentie);
        }
        final Iterator<ValueEntry> iterator = ClientManager.getInstance().loadAccountValues(idClient, -1).iterator();
        while (iterator.hasNext()) {
            final ValueEntry entry = iterator.next();
            final double amount = entry.amount;
            // Each entry gets its negated amount, so an account holding 25.5 receives -25.5 and
            // sums to zero.
            ClientManager.getInstance().addAccountEntry(entry.item.id, idClient, -amount, "Corectie sold la zero", -1, TranzactieContType.SETTLEMENT, null);
        }
        this.owner.refreshClientText();
        this.owner.clientButton.doClick();
    }
}
