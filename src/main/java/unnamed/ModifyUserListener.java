/*
 * Popup menu action that makes one user record the panel's user being edited and then hides the
 * popup it was chosen from.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.utils.users.gui.UsersPanel;

final class ModifyUserListener implements ActionListener {

    private StockRecordWithLists user;
    private JPopupMenu menu;
    /**
     * Kept only to reach the package-visible panel field of the mouse listener.
     */
    private UserPopupMouseListener panel;

    ModifyUserListener(UserPopupMouseListener panel, StockRecordWithLists user, JPopupMenu popup) {

      this.panel = panel;
      this.user = user;
      this.menu = popup;
    }

    public final void actionPerformed(ActionEvent ae) {

      UsersPanel.setEditUser(this.panel.panel, this.user);
      menu.setVisible(false);
    }
}
