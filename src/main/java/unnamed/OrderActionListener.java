/*
 * Opens the product-ordering dialog for the logged-in client. If the order was completed, it
 * records the order at the top of the panel's history. It also appends the ordered total to the
 * new-points text and shows a confirmation on the client screen, which clears after ten seconds.
 * Nothing happens while no client is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class OrderActionListener implements ActionListener
{
    final FidelityFoPanel panel;

    public OrderActionListener(FidelityFoPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (FidelityFoPanel.getClient(panel) != null)
        {
            // The first user of group_fo_users serves as the waiter; an empty group makes get(0)
            // throw.
            User2 waiter = (User2) AccessManager.getInstance().getUsersByGroup("group_fo_users").get(0);
            // getOrderItems(-1) supplies the locations OrderPanel4 uses when it creates the order.
            OrderPanel4 orderPanel = new OrderPanel4(FidelityFoPanel.getClient(panel),RestLogic.getInstance().getOrderItems(-1),waiter);
            FidelityFoPanel.setComandaProduseDialog(panel,Dialogs.createSizedDialog(orderPanel,MainWindow.mainFrame,"Comanda produse",1.0));
            // Gives the order panel a reference to the dialog that contains it.
            orderPanel.parentDialog = FidelityFoPanel.getComandaProduseDialog(panel);            
            FidelityFoPanel.getComandaProduseDialog(panel).setVisible(true);
            // comandaFinalizata is read once setVisible returns; a history row is built only when
            // it is true.
            if (orderPanel.comandaFinalizata)
            {
                // The history entry uses the formatted time as description and "Comanda curenta"
                // as code. Its discount field holds the ordered total, and paid is true. Inserting
                // at index 0 puts it first in the table.
                TransactionData data = new TransactionData();
                Timestamp timestamp = DateUtils.currentTimestamp();
                data.description = Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
                data.timestamp = timestamp;
                data.code = "Comanda curenta";
                data.discount = orderPanel.totalComandat;
                data.paid = true;
                FidelityFoPanel.getIstoricData(panel).add(0,data);
                FidelityFoPanel.getIstoricTM(panel).fireTableDataChanged();
                // For example, new-points text "120" becomes "120 - " followed by the total
                // formatted by formatMoney2.
                FidelityFoPanel.getPuncteNoi(panel).setText(FidelityFoPanel.getPuncteNoi(panel).getText()+" - "+AppUtils.formatMoney2(orderPanel.totalComandat));
                FidelityFoPanel.getMessageOnClientScreen(panel).display("Comanda a dumneavoastra a fost preluata. Va rugam adresati-va personalului");
                new MessageClearThread(this).start();
            }
        }
    }
}
