/*
 * Each time the action fires, passes its panel to UsersPanel.saveUser; the event itself is not
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class UsersPanelActionListenerB implements ActionListener {

  private UsersPanel panel;

  public UsersPanelActionListenerB(UsersPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    UsersPanel.saveUser(this.panel);
  }
}
