package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.base.TranzactieContType;

/**
 * Collects the part of the order that the client's account balance does not cover, and records it
 * on the account.
 */
final class DifferenceListener implements ActionListener
{
    private RoomCheckinPanel panel;
    private JPanel component;
    private IdentifiedLabel account;

    DifferenceListener(RoomCheckinPanel panel, JPanel component, IdentifiedLabel account)
    {
        this.panel = panel;
        this.component = component;
        this.account = account;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if ( panel.order == null )
        {
            return;
        }
        final int idClient = panel.order.getIdClient();
        if ( idClient == -1 )
        {
            Dialogs.showNimbusMessage(component, Messages.alegetiUnClient, Messages.nuPotContinua);
            return;
        }

        // The balance is the sum of the account's transactions.
        double balance = 0;
        Vector entries = ClientManager.getInstance().loadAccountValues(idClient, account.id);
        for ( Object entry : entries )
        {
            balance += ((ValueEntry) entry).amount;
        }
        double total = panel.logic.getOrderSum(panel.order, -1);
        double difference = MathUtils.roundToPlaces(total - balance, 2);
        if ( difference <= 0 )
        {
            Dialogs.showNimbusMessage(component,
                "Soldul contului " + account.label + " acopera consumatia", Messages.nuPotContinua);
            return;
        }
        if ( !Dialogs.confirm(component,
            "Incasam diferenta de " + NumberFormatter.formatMoney2(difference) + " RON", Messages.confirmare) )
        {
            return;
        }

        boolean paid = true;
        // Payment is taken only when the account has an order; the amount is recorded only if
        // that payment succeeds.
        if ( account.order > 0 )
        {
            paid = RoomCheckinPanel.executeForTable(component, account.order, difference, panel.table,
                panel.waiter.id, idClient, new ArrayList(), new StringBuffer());
        }
        if ( paid )
        {
            ClientManager.getInstance().addTransaction(account.id, idClient, difference,
                "Incasat diferenta", -1, TranzactieContType.INCARCARE, null);
        }
        panel.refreshOrderTotals();
        panel.reloadOrderTable();
    }
}
