/*
 * When notified, refills the panel's magazii combo from StockLogic's current magazii list. It
 * differs from ConsumReportRefresher only in targeting ConsumuriPanel and passing false as the
 * last argument.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.ConsumuriPanel;

public final class ConsumuriRefresher implements Notifiable{
    private ConsumuriPanel panel;
    
    public ConsumuriRefresher(ConsumuriPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(ConsumuriPanel.getMagaziiCombo(this.panel), StockLogic.getInstance().getMagazii(),false);
    }
}
