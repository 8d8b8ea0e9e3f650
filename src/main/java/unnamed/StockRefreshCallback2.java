/*
 * A notification hook that calls StockInput.reloadItems on its form each time onNotify fires.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StockInput;

public final class StockRefreshCallback2 implements Notifiable {
    private StockInput stockInput;

    public StockRefreshCallback2(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    @Override
    public final void onNotify() {
        StockInput.reloadItems(stockInput);
    }//end onNotify
}
