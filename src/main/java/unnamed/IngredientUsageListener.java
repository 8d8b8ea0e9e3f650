/*
 * Handles the popup-menu action that shows where a stock item is used in recipes. It asks the
 * panel's StockLogic for the usage by stock id and formats it with StockLogic.formatUsage. The
 * text is shown through DialogUtils.showError with the item name and a translated label as the
 * title, and then the popup is hidden.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StockViewPanel;

final class IngredientUsageListener implements ActionListener {
    private StockRow2 stock;
    private JPopupMenu popupMenu;
    private StockRowMouseListener rowListener;

    IngredientUsageListener(StockRowMouseListener owner, StockRow2 stock, JPopupMenu popupMenu) {
        this.rowListener = owner;
        this.stock = stock;
        this.popupMenu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        StockViewPanel.getStockLogic(rowListener.owner);
        String ret = StockLogic.formatUsage(StockViewPanel.getStockLogic(rowListener.owner).getUsageByStockId(stock.getId()));
        DialogUtils.showError(rowListener.panel, ret, stock.name + " : " +AppUtils.lookup(UiStrings.folosireInRetete));

        popupMenu.setVisible(false);
    }
}
