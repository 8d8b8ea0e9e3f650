/*
 * On activation it refreshes the stock panel's report and then selects that report in the panel's
 * tabbed pane, so the tab shows fresh data when it appears.
 */
package unnamed;

import ro.ixsanix.simplestocks.gui.SimpleStocksPanel;

public final class ShowStockTabAction implements Activatable {
   private SimpleStocksPanel panel;

   public ShowStockTabAction(SimpleStocksPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void activate() {
      SimpleStocksPanel.getReport(this.panel).refresh();
      SimpleStocksPanel.getTabbedPane(this.panel).setSelectedComponent(SimpleStocksPanel.getReport(this.panel));
   }
}
