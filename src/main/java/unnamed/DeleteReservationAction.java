/*
 * Deletes the reservation behind a popup cell after confirmation and, when the settings demand it,
 * a login. With a logged-in user it writes a correction record and an action log line describing
 * the room, client, dates and contact data, then deletes the reservation and commits through
 * HotelManager's database sessions. A SQLException is logged and rolled back, the session is
 * closed in every case, and the panel is refreshed afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class DeleteReservationAction implements ActionListener {
    private JPopupMenu menu;
    private ReservationCell cell;
    private RoomRow roomRow;
    private ReservationMouseHandler handler;
    
    DeleteReservationAction(ReservationMouseHandler handler, JPopupMenu menu, ReservationCell cell, RoomRow row) {
        this.handler = handler;
        this.menu = menu;
        this.cell = cell;
        this.roomRow = row;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The popup is hidden before the modal confirm dialog opens.
        this.menu.setVisible(false);
        if (DialogUtils.confirm((Component) UiUtils.mainFrame, "Stergem aceasta rezervare", UiStrings.confirmare)) {
            StockRecord user = null;
            // When authentication is off, user stays null, so the deletion runs without the
            // correction record or the action log line.
            boolean demandAuthentication = AppSettings3.getInstance().requireAuthentication;
            if (demandAuthentication) {
                user = AccessManager.getInstance().login(UiUtils.mainFrame, true);
            }

            // With authentication on, a failed login (null user) skips the deletion and shows the
            // error message instead.
            if (user != null || !demandAuthentication) {
                HotelManager hotelManager = HotelManager.getInstance();
                int reservationId = this.cell.reservationId;
                RoomRow row = this.roomRow;
                ReservationCell rcell = this.cell;

                try {
                    Timestamp dDate = rcell.startDate;
                    String start = Formatters.DATE_AND_TIME_FORMAT.format(dDate);
                    dDate = rcell.endDate;
                    String stop = Formatters.DATE_AND_TIME_FORMAT.format(dDate);
                    Client client = rcell.client;
                    String clientVal = client.toString();
                    String dateContact = client.getDateContact(", ");
                    // Example: room "12" and client text "A" give "12 Client: A; Start: <start>;
                    // Stop: <stop>; Date contact: <contact>", with contact entries joined by ", ".
                    String productName = row.roomName + " Client: " + clientVal + "; Start: " + start + "; Stop: " + stop + "; Date contact: " + dateContact;
                    RestLogic rLogic = RestLogic.copyCount();
                    String descriere = "Sters Rezervare";
                    // When a user is known, a production record with quantity 1 is written before
                    // the reservation is deleted, as an audit entry.
                    if (user != null) {
                        ProductLine2 produs = new ProductLine2(user.id, user.id, descriere, 1.0D, productName, 1.0D, -1);
                        rLogic.getCorrectionsImpl().insertCorrection(produs);
                    }
                    String recordType = "";
                    // Statuses 2 to 5 each choose a log prefix; any other status leaves it empty,
                    // so the log line is productName alone.
                    switch (rcell.status) {
                        case 2:
                            recordType = "Sters rezervare ";
                            break;
                        case 3:
                            recordType = "Sters sosire ";
                            break;
                        case 4:
                            recordType = "Sters cazare ";
                            break;
                        case 5:
                            recordType = "Sters checkout ";
                    }

                    if (user != null) {
                        AccessManager.getInstance().logAction(user.id, recordType + productName);
                    }
                    // The delete runs after the audit writes and before the single commit, all
                    // inside the same try.
                    hotelManager.getDao().deleteReservation(reservationId);
                    hotelManager.dbSessions.commit();
                }
                catch(SQLException err){
                     Logger.logException(hotelManager, err);

                    try {
                        hotelManager.dbSessions.rollback();
                    } catch (SQLException err2) {
                        Logger.logException(hotelManager, err2);
                    }
                }
                finally {
                    hotelManager.dbSessions.close();
                }

                // The refresh runs whether the deletion committed or was rolled back.
                this.handler.panel.refresh();
            } else {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Utilizator sau parola incorecte", UiStrings.nuPotContinua);
            }
        }

    }
}
