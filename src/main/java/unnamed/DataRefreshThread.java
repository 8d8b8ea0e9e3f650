package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Thread care recalculeaza periodic perioadele de abonament
 * - va executa pentru toate perioadele gasite, la intervale regulate
 */
public final class DataRefreshThread extends Thread {
    private long intervalMillis;
    private SubscriptionService dataSource;

    /**
     * Constructorul<p>
     * @param source  sursa de date <code>SubscriptionService</code> pentru
     * extragerea perioadelor din aplicatie
     * @param interval  interval in milisecunde
     */
    public DataRefreshThread(SubscriptionService source, long interval) {
        this.dataSource = source;
        this.intervalMillis = interval;
    }

    @Override
    public final void run() {
        //noinspection InfiniteLoopStatement
        while (true) {
            Hashtable search = new Hashtable();
            // A value of -1 on openStatusKey is the filter used to fetch the periods to
            // recalculate.
            search.put(DisplayKeys.openStatusKey, -1);

            Vector all = dataSource.findPeriods(search);
            for (int i = 0; i < all.size(); i++) {
                SubscriptionEntry entry = (SubscriptionEntry) all.elementAt(i);
                dataSource.recalcPeriod(entry);
            }

            try {
                // The interval counts from the end of a pass, so passes do not overlap. An
                // interrupt only ends the sleep early.
                Thread.sleep(this.intervalMillis);
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }

}
