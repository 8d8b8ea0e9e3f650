/*
 * When notified, replaces the items of the form panel's tagsCombo with every tag from TagsDao,
 * using replaceItemsForCombo with false as its last argument.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Notify listener
 */
public final class TagsComboRefresher implements Notifiable {
    private StockInput stockInput;

    /**
     * Constructor
     */
    public TagsComboRefresher(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     *  Perform
     */
    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(StockInput.getFormPanel(stockInput).tagsCombo, TagsDao.getInstance().findAll(), false);
    }//end onNotify
}//end TagsComboRefresher
