/*
 * Popup action that ReservationMouseHandler attaches to cells in status 2 or 3; on click it hides
 * the menu and asks the handler's panel to open the check-in dialog for the stored row and cell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

final class CheckInAction implements ActionListener {
    private JPopupMenu menu;
    private RoomRow roomRow;
    private ReservationCell cell;
    private ReservationMouseHandler handler;
    
    CheckInAction(ReservationMouseHandler handler, JPopupMenu menu, RoomRow row, ReservationCell cell) {
        this.handler = handler;
        this.menu = menu;
        this.roomRow = row;
        this.cell = cell;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.menu.setVisible(false);
        Vector<RoomRow> rw = new Vector<RoomRow>();
        rw.add(this.roomRow);
        this.handler.panel.openCheckinDialog(this.roomRow,this.cell);
    }
}
