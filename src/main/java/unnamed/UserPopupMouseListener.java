/*
 * On any mouse press over a users-table row, opens a one-item popup. Choosing the item makes that
 * row's user the one being edited, through a ModifyUserListener.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class UserPopupMouseListener implements MouseListener {

    private JTable table;
    /**
     * Package-visible so ModifyUserListener can reach the panel.
     */
    final UsersPanel panel;
    public UserPopupMouseListener(UsersPanel panel, JTable table) {
      this.panel = panel;
      this.table = table;
    }

    public final void mouseClicked(MouseEvent event) {}
    public final void mouseEntered(MouseEvent event) {}
    public final void mouseExited(MouseEvent event) {}
    public final void mousePressed(MouseEvent event) {
      Point p = event.getPoint();
      int row = table.rowAtPoint(p);
      if (row == -1) {
        return;
      }
      // The table field is used only to find the row under the pointer; the record comes from the
      // panel's users table.
      StockRecordWithLists user = (StockRecordWithLists)UsersPanel.getUsersTable(this.panel).getRow(row);
      // A new popup is built on each press and shown at the press position in the component that
      // got the event.
      JPopupMenu popupMenu = new JPopupMenu();
      JMenuItem modifyUser = new JMenuItem(UiStrings.modifica);
      popupMenu.add(modifyUser);
      modifyUser.addActionListener(new ModifyUserListener(this, user, popupMenu));
      popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
    public final void mouseReleased(MouseEvent event) {}
  }
