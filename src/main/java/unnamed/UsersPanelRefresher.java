/*
 * Notification callback that calls UsersPanel.refreshUsers on its panel each time onNotify runs.
 */
package unnamed;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class UsersPanelRefresher implements Notifiable {

  private UsersPanel panel;
  public UsersPanelRefresher(UsersPanel panel) {
    this.panel = panel;
  }
  @Override
  public final void onNotify() {
    UsersPanel.refreshUsers(this.panel);
  }
}
