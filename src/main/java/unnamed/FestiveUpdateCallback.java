/*
 * Notification hook that reloads the clients of its FestiveEditPanel on every notify, just as
 * FestiveRedrawCallback does.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveUpdateCallback implements Notifiable {
  private FestiveEditPanel panel;

  public FestiveUpdateCallback(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    FestiveEditPanel.refreshClients(panel);
  }

}
