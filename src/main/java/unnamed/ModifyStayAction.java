/*
 * Popup action attached to cells in status 4 or 5; on click it hides the menu and opens the
 * panel's edit-stay dialog for the stored row alone, since no cell is kept.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

final class ModifyStayAction implements ActionListener {
    private JPopupMenu menu;
    private RoomRow roomRow;
    private ReservationMouseHandler handler;
    
    ModifyStayAction(ReservationMouseHandler handler, JPopupMenu menu, RoomRow row) {
        this.handler = handler;
        this.menu = menu;
        this.roomRow = row;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.menu.setVisible(false);
        Vector<RoomRow> rw = new Vector<RoomRow>();
        rw.add(this.roomRow);
        this.handler.panel.openEditStayDialog(this.roomRow);
    }
}
