/*
 * When a row of the groups table is double-pressed, removes that group from the panel's group list
 * and reloads the table from the list.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class ItemRemoveMouseListener implements MouseListener {

    private JTable table;
    private UsersPanel panel;
    public ItemRemoveMouseListener(UsersPanel panel, JTable table) {
      this.panel = panel;
      this.table = table;
    }

    public final void mouseClicked(MouseEvent event) {}
    public final void mouseEntered(MouseEvent event) {}
    public final void mouseExited(MouseEvent event) {}
    public final void mousePressed(MouseEvent event) {
      Point p = event.getPoint();
      // rowAtPoint returns -1 for a point below the last row, so presses on empty table space are
      // ignored.
      int row = table.rowAtPoint(p);
      if (row != -1) {
        // Check for double-click ...
        if (event.getClickCount() == 2) {
          // The view row is used directly as the list index. A third rapid press has a click count
          // of 3 and removes nothing.
          UsersPanel.getGroupsCollection(this.panel).removeElementAt(row);
          UsersPanel.getGroupsTable(this.panel).setData(UsersPanel.getGroupsCollection(this.panel));
        }
      }
    }
    public final void mouseReleased(MouseEvent event) {}
  }
