/*
 * Forwards row changes to the panel's stock input panel and then switches the tabbed pane to it;
 * handleRow does nothing.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StocuriPanel;

public final class StocuriTabSelector implements RowActions {
    private StocuriPanel panel;

    public StocuriTabSelector(StocuriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object o) {

    }

    @Override
    public final void handleRowChange(Object o, Object o1, int i) {
        // The row is forwarded first, so the input panel already holds it when its tab is
        // selected.
        StocuriPanel.getStockInputPanel(panel).handleRowChange(o, o1, i);
        StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getStockInputPanel(panel));
    }
}
