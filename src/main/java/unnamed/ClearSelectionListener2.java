/*
 * On an action, passes null to UsersPanel.setEditUser for its panel and then calls
 * UsersPanel.resetFields on the same panel, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class ClearSelectionListener2 implements ActionListener {
  private UsersPanel panel;
  public ClearSelectionListener2(UsersPanel panel) {
    this.panel = panel;
  }
    public final void actionPerformed(ActionEvent event) {
      UsersPanel.setEditUser(this.panel, null);
      UsersPanel.resetFields(this.panel);
    }
  }
