/*
 * Runs as a background thread that repeatedly finds stocks changed since the last export and posts
 * their current quantities to a configured URL. Each pass reads PRODUCT and STOCK_QUANTITY global
 * events newer than the stored stockMomentan_lastExported value and turns them into a set of stock
 * ids. It then loads current stock rows for those ids and posts them in chunks as JSON or form
 * data. After a pass that found stock ids, it stores the pass start time under the same key, which
 * getLastExportDate reads on the next pass. The config field must be set before the thread starts.
 */
package unnamed;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventFilters;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.modules.stockmomentanexport.StockMomentanExportConfiguration;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockMomentanBean;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class StockMomentanExporter extends Thread {

    /**
     * Created lazily by getInstance; the thread is not started there.
     */
    private static StockMomentanExporter instance;

    private GlobalEventService globalEvents = GlobalEventService.getInstance();

    /**
     * Assigned from outside; run dereferences it on its first line, so a null value ends the
     * thread with NullPointerException.
     */
    public StockMomentanExportConfiguration config;

    private StockMomentanExporter() {
        setName("StockMomentanExportLogic Thread");
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        try {
            Thread.sleep(config.getDelayedStartMillis());
        } catch (InterruptedException e) {
        }
        while (true) {
            Date currentRun = new Date();
            // Lower bound for both event queries: the stored export time minus one minute, so
            // events near the boundary are read again.
            Date minDate = getLastExportDate(config.getStockMomentanDateFormat());
            Timestamp lastCheck = new Timestamp(minDate.getTime());

            // Maps a product id to the time of its latest counted event; a product sits in at most
            // one of the two maps.
            Map<Integer, Timestamp> productsToExportById = new HashMap<>();
            Map<Integer, Timestamp> productsToDisableById = new HashMap<>();
            // Lists are used so the lambda can write its result into an effectively final local.
            List<Timestamp> intervalEnds = new ArrayList<>();
            SqlUtils.executeActionQuietly(() -> {
                List<GlobalEventResultItem> products = globalEvents.findEventsSince(GlobalEventTopicEnum.PRODUCT,
                        lastCheck);
                Timestamp maxCreateAt = lastCheck;
                for (GlobalEventResultItem m : products) {
                    GlobalEventFilters filters;
                    if ((filters = m.getFilters()) != null) {
                        int productId = filters.getProductid();
                        // A deletion replaces a pending export only if it is newer: an export at
                        // 10:00 followed by a delete at 10:05 moves the product to the disable
                        // map, while a delete at 9:55 leaves the export in place.
                        if (filters.isDeleted()) {
                            Timestamp deleteAt = m.getCreateAt();
                            Timestamp exportTs = productsToExportById.get(productId);
                            if (exportTs != null) {
                                if (deleteAt.after(exportTs)) {
                                    productsToExportById.remove(productId);
                                    productsToDisableById.put(productId, deleteAt);
                                }
                            } else {
                                productsToDisableById.put(productId, deleteAt);
                            }
                        } else {
                            // Mirrors the deletion rule: a later create or change moves the
                            // product back to the export map.
                            Timestamp createAt = m.getCreateAt();
                            Timestamp deleteTs = productsToDisableById.get(productId);
                            if (deleteTs != null) {
                                if (createAt.after(deleteTs)) {
                                    productsToDisableById.remove(productId);
                                    productsToExportById.put(productId, createAt);
                                }
                            } else {
                                productsToExportById.put(productId, createAt);
                            }
                        }
                        // Tracks the newest event time seen, counting only events that carry
                        // filters.
                        if (maxCreateAt.before(m.getCreateAt())) {
                            maxCreateAt = m.getCreateAt();
                        }
                    }
                }
                if (maxCreateAt.after(lastCheck)) {
                    intervalEnds.add(maxCreateAt);
                }
            });

            // Only products whose latest event is not a deletion are resolved to stock ids.
            List<Integer> productIds = new ArrayList<>(productsToExportById.keySet());
            Integer[] productIdArray = StringUtils.toIntegerArray(productIds);

            Map<Integer, Integer> productStocks = SqlUtils.executeActionWithResult(
                    () -> StockLogic.getInstance().getStockIdsForProducts(productIdArray));
            Set<Integer> productStockIds = new HashSet<>(productStocks.values());

            Set<Integer> updateStockIds = new HashSet<>();
            List<Timestamp> intervalEnd2s = new ArrayList<>();
            SqlUtils.executeActionQuietly(() -> {
                List<GlobalEventResultItem> products = globalEvents.findEventsSince(GlobalEventTopicEnum.STOCK_QUANTITY,
                        lastCheck);
                Timestamp maxCreateAt = lastCheck;
                for (GlobalEventResultItem m : products) {
                    GlobalEventFilters filters;
                    if ((filters = m.getFilters()) != null) {
                        int stockId = filters.getStockid();
                        int locationId = filters.getStoreid();
                        // Every stock quantity event with filters marks its stock id, whatever its
                        // store id.
                        updateStockIds.add(stockId);
                        if (maxCreateAt.before(m.getCreateAt())) {
                            maxCreateAt = m.getCreateAt();
                        }
                    }
                }
                if (maxCreateAt.after(lastCheck)) {
                    intervalEnd2s.add(maxCreateAt);
                }
            });

            // Union of the directly changed stocks and the stocks of changed products; the set
            // collapses duplicates.
            Set<Integer> finalStockIds = new HashSet<>();
            finalStockIds.addAll(updateStockIds);
            finalStockIds.addAll(productStockIds);
            boolean processed = false;
            // With no stock ids, the pass sends nothing, leaves the stored export time unchanged
            // and waits only 300 ms.
            if (finalStockIds.size() > 0) {
                processed = true;
                // Rows are taken as of currentRun, the time captured at the start of the pass.
                Vector<StockMomentanBean> historyRows = StockLogic.getInstance()
                        .getStockMomentan(finalStockIds, new Timestamp(currentRun.getTime()),
                                config.getStockMomentanDecimals(), config.getMagazii())
;
                try {
                    int chunkSize = config.getStockMomentanChunkSize();
                    // Ceiling division: 250 rows with chunk size 100 give count 2 and remains 50,
                    // so there are 3 chunks covering rows 0-99, 100-199 and 200-249. A chunk size
                    // of 0 throws ArithmeticException, which the catch below handles.
                    int count = historyRows.size() / chunkSize;
                    int remains = historyRows.size() - count * chunkSize;
                    if (remains > 0) {
                        count++;
                    }
                    for (int i = 0; i < count; i++) {
                        int end = Math.min((i + 1) * chunkSize, historyRows.size());
                        Vector<StockMomentanBean> historyRowsChunk = new Vector<>();
                        for (int k = i * chunkSize; k < end; k++) {
                            historyRowsChunk.add(historyRows.get(k));
                        }

                        boolean success;

                        if (config.isPostAsApplicationJson()) {
                            success = HistoryRow.postJson(historyRowsChunk, config.getStockMomentanUploadURL(),
                                    config.getStockMomentanDateFormat(), config.getRequestProperties(),
                                    new StringBuffer(), Long.valueOf(300000L));
                        } else {
                            success = HistoryRow.postForm(historyRowsChunk, config.getStockMomentanUploadURL(),
                                    config.getStockMomentanDateFormat(), config.getRequestProperties(),
                                    new StringBuffer());

                        }
                        // A failed chunk is only logged; it is not resent, and the loop moves on
                        // to the next chunk.
                        if (success) {
                            Logger.logInfo(this, "Export Stock momentan succeded for " + historyRowsChunk.size()
                                    + " stocks : " 
                                    + historyRowsChunk.toString());
                        } else {
                            Logger.logWarning(this, "Export Stock Momentan Failed !! : " + historyRowsChunk);
                        }
                        try {
                            // Pauses one second between chunk posts.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Exception e) {
                    // Reached from any exception in the chunk loop: the remaining chunks are
                    // skipped, but the stored export time is still advanced below.
                    e.printStackTrace();
                }
                SimpleDateFormat df = new SimpleDateFormat(config.getStockMomentanDateFormat());

                // Formatted with the same pattern that getLastExportDate parses with, so the next
                // pass reads from this run's start minus one minute.
                String newMinStr = df.format(currentRun);
                // Updates the key when it already has a value; otherwise it creates the key.
                if (ConfigManager.getInstance().getStringOrDefault("stockMomentan_lastExported",
                        null) != null) {
                    ConfigManager.getInstance().setConfigValueSafe("stockMomentan_lastExported", newMinStr);
                } else {
                    ConfigManager.getInstance().setConfigSafe("stockMomentan_lastExported", newMinStr);
                }
            }
            // Idle passes poll again after 300 ms; passes that exported wait the configured
            // interval.
            if (!processed) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {

                }
            } else {
                try {
                    Thread.sleep(config.getMillisBetweenRequests());
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static StockMomentanExporter getInstance() {
        if (instance == null) {
            instance = new StockMomentanExporter();
        }
        return instance;
    }

    /**
     * Reads the stored export time without a default; a value that fails validation against the
     * pattern falls back to DateUtils.minDate(). Either way one minute is subtracted, so a stored
     * 12:00 yields 11:59.
     */
    private static Date getLastExportDate(String pattern) {
        Date minDate = null;
        String minDateStr = ConfigManager.getInstance().getStringRawQuiet("stockMomentan_lastExported");
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        if (Validators.correctDate(minDateStr, df)) {
            try {
                minDate = df.parse(minDateStr);
            } catch (ParseException e) {
            }
        } else {
            minDate = DateUtils.minDate();
        }
        return DateUtils.addMinutes(minDate, -1);
    }
}
