/*
 * On notification, refills the panel's stocks combo model with the items returned by getBonConsum
 * on the panel's StockLogic.
 */
package unnamed;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class ConsumSaveCallback implements Notifiable {
    private AddBonConsumPanel panel;

    public ConsumSaveCallback(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify(){
        AddBonConsumPanel.getXStocksComboModel(panel).setItems(AddBonConsumPanel.getStockLogic(panel).getBonConsum());
    }
}
