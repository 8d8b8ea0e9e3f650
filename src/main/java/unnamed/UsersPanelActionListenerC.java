/*
 * Each time the action fires, passes its panel to UsersPanel.resetFields; the event itself is not
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class UsersPanelActionListenerC implements ActionListener {

  private UsersPanel panel;

  public UsersPanelActionListenerC(UsersPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    UsersPanel.resetFields(this.panel);
  }
}
