/*
 * Re-prints a ticket batch from the report's popup menu after the operator confirms and passes
 * authorization for AppSettings3's requiredRight. Client and location are loaded from the ids
 * stored in the TicketRecord, then ClientManager.reprintTicket receives the row's index, date and
 * quantity. The manager's database session is committed and ended whatever the reprint's outcome.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

final class ReprintTicketsListener implements ActionListener
{
    private JPopupMenu popupMenu;
    private TicketRecord ticketRow;
    private ReportRowPopupListener2 owner;

    ReprintTicketsListener(ReportRowPopupListener2 owner,
        TicketRecord ticketRow, JPopupMenu popupMenu)
    {
        this.owner = owner;
        this.ticketRow = ticketRow;
        this.popupMenu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Client client;
        ListItem2 location;
        boolean granted;
        int idx;
        ClientManager manager;

        if (DialogUtils.confirm(owner.popupParent, "Retiparim",
            UiStrings.confirmare))
        {
            // plus autentificare
            granted = AccessManager.getInstance().authorize(UiUtils.mainFrame,
                AppSettings3.getInstance().requiredRight) != null;

            if (granted)
            {
                 // idx holds the client id here and is then reused for the location id.
                 idx = ticketRow.clientId;
                 client = ClientManager.getInstance().loadClient(idx);
                 idx = ticketRow.locationId;
                 location = RestLogic.counter().getLocationFromCache(idx);
                 manager = ClientManager.getInstance();

                 try
                 {
                     manager.reprintTicket(AppSettings3.getInstance().operatorCode,
                         client, ticketRow.ticketIndex, ticketRow.date, location, ticketRow.quantity);
                 }
                 catch (SQLException ex)
                 {
                     Logger.logException(manager, ex);
                 }
                 finally
                 {
                     // This commit sits in finally, so it runs after a successful reprint and
                     // after one that threw SQLException alike; a failed commit is only logged.
                     try
                     {
                         manager.dbSession.commitTransaction();
                     }
                     catch (SQLException ex)
                     {
                         Logger.logException(manager, ex);
                     }

                     manager.dbSession.endSession();
                 }
            }
            else
            {
                DialogUtils.showNimbusMessage(owner.popupParent, UiStrings.neautentificat,
                    UiStrings.nuPotContinua);
            }

            // The menu is hidden only on the confirmed path, whether or not access was granted.
            popupMenu.setVisible(false);
        }
    }
}
