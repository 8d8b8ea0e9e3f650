/*
 * Moves a room's services to another room in two clicks that share state on the owner panel. The
 * first click, with no transfer source set, checks that there is something to move and that a
 * billed or paid order may be moved. It then remembers the current table and calendar id and
 * finishes the order session. The second click, on a different, free room and after confirmation,
 * moves the calendar entry in the database, updates the order status, refreshes the view and
 * selects the target room.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

final class TableTransferListener implements ActionListener {
    TableTransferListener(RoomCheckinPanel handler, JPanel panelList) {
        this.owner = handler;
        panel = panelList;
    }

    private JPanel panel;
    private RoomCheckinPanel owner;

    public final void actionPerformed(ActionEvent e) {
        if (owner.transferSource == null) {
            // An idCalendar of -1 is treated as nothing to transfer.
            if (owner.idCalendar == -1) {
                Dialogs.showNimbusMessage(panel, "Nimic de transferat", Messages.nuPotContinua);
                return;
            }
            // Orders at payment or already paid are refused unless config.allowPaidTransfer is
            // set.
            if (owner.order != null && (owner.order.isLaPlata() || owner.order.isIncasat()) && !owner.config.allowPaidTransfer) {
                Dialogs.showNimbusMessage(panel, Messages.nuPutetiEfectuaTransferDupaNota, Messages.nuPotContinua);
                return;
            }
            // A calendar entry with no order ends the click without storing a source.
            if (owner.order == null)
                return;
            owner.transferSource = owner.table;
            owner.calendarSource = owner.idCalendar;
            owner.finishOrderSession();
        } else {
            // Picking the source room again is refused. transferSource stays set, so another room
            // can still be chosen.
            if (owner.table.id.equals(owner.transferSource.id)) {
                Dialogs.showNimbusMessage(panel, "Aceeasi camera!", Messages.nuPotContinua);
                return;
            }
            // A target that already has an order is refused, and the pending source is kept.
            if (owner.order != null) {
                Dialogs.showNimbusMessage(panel, "Camera " + owner.table.name + " deja ocupata", Messages.confirmare);
                return;
            }
            boolean res = Dialogs.confirm(panel,
                    "Mutam toate serviciile din camera " + owner.transferSource.name + " la camera " + owner.table.name,
                    Messages.confirmare);
            if (!res)
                return;
            // Fetched before the move. Its id is used afterwards to update the order status for
            // the target table.
            Order o = owner.logic.findOrderForRow(owner.transferSource);

            HotelManager x = HotelManager.getInstance();
            int calendarIdF = owner.calendarSource;
            int tableIdF = owner.table.id;
            try {
                // Only the source calendar id and the target table id are passed. The move is
                // committed on success and rolled back on failure, and the finally block closes
                // the session either way.
                x.getDao().moveToTable(calendarIdF, tableIdF);
                x.dbSessions.commit();
            } catch (SQLException e1) {
                Logger.logException(x, e1);
                try {
                    x.dbSessions.rollback();
                } catch (SQLException e2) {
                    Logger.logException(x, e1);
                }
                // After a failure the error text is shown, and transferSource and calendarSource
                // keep their values.
                Dialogs.showNimbusMessage(panel, e1.getMessage(), Messages.nuPotContinua);
                return;
            } finally {
                x.dbSessions.close();
            }
            if (o != null) {
                RestLogic.copyCount().updateOrderStatus(owner.table.id.intValue(), o.getId());
            }

            RoomCheckinPanel.refreshView(owner);
            // calendarSource goes back to -1 only after a successful move.
            owner.calendarSource = -1;
            owner.main.selectTable(owner.table);
        }
    }

}
