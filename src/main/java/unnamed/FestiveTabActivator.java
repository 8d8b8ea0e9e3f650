/*
 * On activation, switches the FestivePanel's tabbed pane to the festive report tab, whichever tab
 * was showing.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestivePanel;

public final class FestiveTabActivator implements Activatable {
  private FestivePanel panel;

  public FestiveTabActivator(FestivePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void activate() {
    FestivePanel.getTabbedPane(panel).setSelectedComponent(FestivePanel.getFestiveReport(panel));
  }
}
