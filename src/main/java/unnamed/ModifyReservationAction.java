/*
 * Popup action attached to cells in status 2 or 3; on click it hides the menu and opens the
 * panel's edit-reservation dialog with a one-element vector holding the clicked row, plus the
 * clicked cell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

final class ModifyReservationAction implements ActionListener {
    private JPopupMenu menu;
    private RoomRow roomRow;
    private ReservationCell cell;
    private ReservationMouseHandler handler;
    
    ModifyReservationAction(ReservationMouseHandler handler, JPopupMenu menu, RoomRow row, ReservationCell cell) {
        this.handler = handler;
        this.menu = menu;
        this.roomRow = row;
        this.cell = cell;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.menu.setVisible(false);
        Vector<RoomRow> rows = new Vector<RoomRow>();
        rows.add(this.roomRow);

        if(rows.size() > 0) {
            // The dialog takes its rows as a vector, so the single row is wrapped in one.
            this.handler.panel.openEditReservationDialog(rows, this.cell);
        }
    }
}
