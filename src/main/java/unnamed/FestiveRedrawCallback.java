/*
 * Notification hook that reloads the clients of its FestiveEditPanel each time it is notified.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveRedrawCallback implements Notifiable {
  private FestiveEditPanel panel;

  public FestiveRedrawCallback(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    FestiveEditPanel.refreshClients(panel);
  }
}
