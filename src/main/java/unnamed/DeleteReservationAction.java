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
        this.menu.setVisible(false);
        // Nothing is deleted unless the user confirms. When authentication is required, a
        // successful login is also needed.
        if (DialogUtils.confirm((Component) UiUtils.mainFrame, "Stergem aceasta rezervare", UiStrings.confirmare)) {
            StockRecord user = null;
            boolean demandAuthentication = AppSettings3.getInstance().requireAuthentication;
            if (demandAuthentication) {
                user = AccessManager.getInstance().login(UiUtils.mainFrame, true);
            }

            if (user != null || !demandAuthentication) {
                HotelManager hotelManager = HotelManager.getInstance();
                int reservationId = this.cell.reservationId;
                RoomRow row = this.roomRow;
                ReservationCell rcell = this.cell;
                RoomRow deRow = row;
                StockRecord deUser = user;
                int rezId = reservationId;
                ReservationCell deCell = rcell;
                HotelManager deHotel = hotelManager;

                try {
                    // Both dates and the client must be non-null here. Otherwise the formatting or
                    // toString call throws before any database work.
                    Timestamp dDate = deCell.startDate;
                    String start = Formatters.DATE_AND_TIME_FORMAT.format(dDate);
                    dDate = deCell.endDate;
                    String stop = Formatters.DATE_AND_TIME_FORMAT.format(dDate);
                    Client client = deCell.client;
                    String clientVal = client.toString();
                    String dateContact = client.getDateContact(", ");
                    String productName = deRow.roomName + " Client: " + clientVal + "; Start: " + start + "; Stop: " + stop + "; Date contact: " + dateContact;
                    RestLogic rLogic = RestLogic.copyCount();
                    String descriere = "Sters Rezervare";
                    // When a user is known, a production record with quantity 1 is written before
                    // the reservation is deleted, as an audit entry.
                    if (deUser != null) {
                        ProductLine2 produs = new ProductLine2(deUser.id, deUser.id, descriere, 1.0D, productName, 1.0D, -1);
                        rLogic.getCorrectionsImpl().insertCorrection(produs);
                    }
                    String recordType = "";
                    // Status 1 and any other status leave the prefix empty.
                    switch (deCell.status) {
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

                    if (deUser != null) {
                        AccessManager.getInstance().logAction(deUser.id, recordType + productName);
                    }
                    deHotel.getDao().deleteReservation(rezId);
                    // The commit is reached only if the insert, log and delete all succeed. On
                    // SQLException the session is rolled back and the session is always closed.
                    deHotel.dbSessions.commit();
                }
                catch(SQLException err){
                     Logger.logException(deHotel, err);

                    try {
                        deHotel.dbSessions.rollback();
                    } catch (SQLException err2) {
                        Logger.logException(deHotel, err2);
                    }
                }
                finally {
                    deHotel.dbSessions.close();
                }

                // The panel is refreshed even when deletion failed.
                this.handler.panel.refresh();
            } else {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Utilizator sau parola incorecte", UiStrings.nuPotContinua);
            }
        }

    }
}
