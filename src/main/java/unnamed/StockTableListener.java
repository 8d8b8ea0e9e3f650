/*
 * Row callback for the simple stocks table. A single-row action does nothing. A row change is
 * forwarded to the stock input panel, whose tab is then selected, so an edited row opens for
 * input.
 */
package unnamed;

import ro.ixsanix.simplestocks.gui.SimpleStocksPanel;

public final class StockTableListener implements RowActions {
   private SimpleStocksPanel panel;

   public StockTableListener(SimpleStocksPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void handleRow(Object row) {
   }

   @Override
   public final void handleRowChange(Object row, Object value, int column) {
      SimpleStocksPanel.getStockInputPanel(this.panel).handleRowChange(row, value, column);
      SimpleStocksPanel.getTabbedPane(this.panel).setSelectedComponent(SimpleStocksPanel.getStockInputPanel(this.panel));
   }
}
