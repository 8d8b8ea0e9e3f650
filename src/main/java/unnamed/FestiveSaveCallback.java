/*
 * Notification hook that reloads the product list of its FestiveEditPanel each time it is
 * notified.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveSaveCallback implements Notifiable {
  private FestiveEditPanel panel;

  public FestiveSaveCallback(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    FestiveEditPanel.refreshProducts(panel);
  }

}
