/*
 * Handles the popup-menu action that turns a stock into an ingredient. Without ingredient
 * permission it shows a message and returns at once. After a confirmation it calls
 * convertToIngredient with the stock id and refreshes the table row at index so the change shows.
 * The popup is hidden whether or not the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

final class TransformToIngredientListener implements ActionListener {
    private StockRow2 stock;
    private int index;
    private JPopupMenu popupMenu;
    private StockRowMouseListener rowListener;

    TransformToIngredientListener(StockRowMouseListener owner, StockRow2 stock, int index, JPopupMenu popupMenu) {
        this.rowListener = owner;
        this.stock = stock;
        this.index = index;
        this.popupMenu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!StockViewPanel.hasIngredientPermission(rowListener.owner)) {
            DialogUtils.showNimbusMessage(rowListener.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteManage), UiStrings.nuPotContinua);
            return;
        }

        if (DialogUtils.confirm(rowListener.panel, AppUtils.lookup(UiStrings.transformamInIngredient), UiStrings.confirmare)) {
            StockViewPanel.getStockLogic(rowListener.owner).convertToIngredient(stock.getId());
            rowListener.owner.refreshRowAt(stock, index);
        }
        popupMenu.setVisible(false);
    }
}
