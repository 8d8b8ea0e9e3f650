/*
 * On notification, saves all simple stock records, but only when the config flag
 * fisaStocProcessLaInchidereZi is true.
 */
package unnamed;

public final class StockDayCloseTask implements Notifiable{
    @Override
    public final void onNotify() {
        if (!ConfigManager.getInstance().getBooleanQuiet("fisaStocProcessLaInchidereZi")) {
            return;
        }
        SimpleStocksManager.getInstance().saveAll();
    }
}
