/*
 * A notification callback for a stock input screen: each time it is notified, it reloads that
 * screen's valuta combo with every entry returned by ValuteDao.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.StockInput;

public final class StockInputRefresher implements Notifiable {
  private StockInput input;

  public StockInputRefresher(StockInput stockInput) {
    this.input = stockInput;
  }

  @Override
  public final void onNotify() {
    LoggerFactory$1.replaceItemsForCombo(
        StockInput.getValutaCombo(input), ValuteDao.getInstance().findAll(), true);
  }
}
