/*
 * When a row of the permissions table is double-pressed, deletes that permission from the panel's
 * list and calls UsersPanel.refreshPermissions.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class RowRemoveMouseListener implements MouseListener {

    private JTable table;
    private UsersPanel panel;
    public RowRemoveMouseListener(UsersPanel panel, JTable table) {
      this.panel = panel;
      this.table = table;
    }

    public final void mouseClicked(MouseEvent event) {}
    public final void mouseEntered(MouseEvent event) {}
    public final void mouseExited(MouseEvent event) {}
    public final void mousePressed(MouseEvent event) {
      Point p = event.getPoint();
      int row = table.rowAtPoint(p);
      if (row != -1) {
        // Check for double-click ...
        if (event.getClickCount() == 2) {
          // The row under the pointer indexes the permission list directly. Presses outside any
          // row give -1 and are skipped above.
          UsersPanel.getPermissions(this.panel).removeElementAt(row);
          UsersPanel.refreshPermissions(this.panel);
        }
      }
    }
    public final void mouseReleased(MouseEvent event) {}
  }
