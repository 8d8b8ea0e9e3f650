/*
 * A notification hook that calls StockInput.refreshItems on the stored form each time onNotify
 * fires.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Class notifier
 */
public final class StockReloadCallback implements Notifiable {
    private StockInput stockInput;

    public StockReloadCallback(StockInput stockInput) {
        this.stockInput = stockInput;
    }


    /**
     * Perform
     */
    @Override
    public final void onNotify() {
        StockInput.refreshItems(stockInput);
    }
}
