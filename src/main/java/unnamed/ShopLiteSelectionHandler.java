/*
 * Forwards a selection change, with both rows and the span, to the stock input editor, then
 * selects that editor in the lite modifications panel's tabbed pane. The single-row callback does
 * nothing.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.shop.ShopLiteModificationsPanel;
import ro.ixsanix.stocks.gui.StockInput;

public final class ShopLiteSelectionHandler implements RowActions {

    private StockInput input;
    private ShopLiteModificationsPanel panel;

    public ShopLiteSelectionHandler(ShopLiteModificationsPanel panel, StockInput input) {
        this.panel = panel;
        this.input = input;
    }

    /**
     * Does nothing.
     */
    public final void handleRow(Object row) {
    }

    /**
     * Load the selected row in the editor.
     */
    public final void handleRowChange(Object row1, Object row2, int span) {
        input.handleRowChange(row1, row2, span);
        ShopLiteModificationsPanel.getTabbedPane(panel).setSelectedComponent(input);
    }
}
