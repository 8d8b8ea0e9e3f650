/*
 * Notification hook that refreshes the servings of its FestiveEditPanel each time it is notified.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveClearCallback implements Notifiable {
  private FestiveEditPanel panel;

  public FestiveClearCallback(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    FestiveEditPanel.refreshServings(panel);
  }


}
