/*
 * Background thread that, every 30 seconds, reads ORDER-topic events since repo.getLastCreatedAt,
 * builds export batches per alias and VAT code for their order ids, and sends each non-empty batch
 * through the alias's configured chain of HTTP calls. run drives the loop and the query step,
 * while exportBatches runs the call chain for one alias and stores each returned order status
 * through RestLogic. The newest event time seen is kept in params under "max" and passed to
 * markSettled only after a pass that had at least one non-empty batch and left notExported empty.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventFilters;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.Configs;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportBatch;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportResultBean;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import ro.prinezo.utils.noarch.url.UrlConfig;

final class ExportSalesWorker extends Thread {

    /**
     * Source of the settings (config.config) and of buildExportBatches, held by reference for the
     * life of the thread.
     */
    private ErpSapByRpssSynchronizer config;

    ExportSalesWorker(ErpSapByRpssSynchronizer config) {
        super();
        this.config = config;
    }

    @Override
    public final void run() {
        //noinspection InfiniteLoopStatement
        while (true) {
            try {
                try {
                    // The pause comes first in every pass, so the first export starts 30 seconds
                    // after the thread starts.
                    Thread.sleep(30000);
                } catch (final InterruptedException e) {
                }

                HashMap<String, Timestamp> params = new HashMap<>();
                // Starts at DateUtils.epochTimestamp() and is raised to the newest event time; a
                // map is used so the lambdas below can update it.
                params.put("max", DateUtils.epochTimestamp());
                // Filled inside the lambda; its insertion order fixes the order in which aliases
                // are exported.
                Map<String, Map<String, ErpSapByRpssExportBatch>> exportBatchesPerAlias = Collections.synchronizedMap(new LinkedHashMap<>());

                GlobalEventService repo = GlobalEventService.getInstance();
                GlobalEventTopicEnum topic = GlobalEventTopicEnum.ORDER;

                SqlUtils.executeActionQuietly(() -> {
                    List<GlobalEventResultItem> events = repo.findEventsSince(topic, repo.getLastCreatedAt(topic));

                    // A set, so an order named by several events is batched once per alias.
                    Set<String> orderIds = events.stream()
                            .map(GlobalEventResultItem::getFilters)
                            .filter(Objects::nonNull)
                            .map(GlobalEventFilters::getOrderid)
                            .collect(Collectors.toSet());

                    // Keeps the largest createAt: events at t1 < t2 leave max = t2, while an equal
                    // or earlier time leaves max unchanged.
                    events.stream().forEach(event -> {

                        Timestamp ts = event.getCreateAt();

                        Timestamp previousMax = params.get("max");

                        if (ts.after(previousMax)) {
                            previousMax = ts;
                        }

                        params.put("max", previousMax);
                    });

                    // Every alias configured with export URLs gets the same order ids plus its own
                    // alternative VAT codes, which are null when the alias has no entry.
                    for (String aliasPos : config.config.getExportSalesUrlsPerAlias().keySet()) {

                        List<String> alternativeVatCodes = config.config.getPossibleVatValuesPerAlias().get(aliasPos);
                        exportBatchesPerAlias.put(aliasPos, config.buildExportBatches(aliasPos, new ArrayList<>(orderIds), config.config.getStore(), alternativeVatCodes));
                    }

                });


                // Without atLeastOne a pass with no orders would still call markSettled.
                boolean atLeastOne = false;
                Set<String> notExported = new HashSet<>();

                for (String aliasPos : exportBatchesPerAlias.keySet()) {

                    if (exportBatches(exportBatchesPerAlias, notExported, aliasPos, config.config.getStore())) {
                        atLeastOne = true;
                    }
                }

                // If the query step left the map empty, atLeastOne stays false and nothing is
                // settled.
                if (notExported.size() == 0) {

                    if (atLeastOne) {
                        SqlUtils.executeAction(() -> {
                            repo.markSettled(topic, params.get("max"));
                        });
                    }

                } else {
                    Logger.logWarning(this, "Nu am putut exporta sales pt alias_pos [] : " + notExported);
                }
            } catch (final Throwable e) {
                Logger.logError(this, e);
            }
        }
    }

    /**
     * Sends each non-empty VAT batch of one alias through the alias's call chain and returns
     * whether any batch had orders; the key aliasPos_vat, e.g. "pos1_19", is put into notExported
     * before the calls.
     */
    private boolean exportBatches(Map<String, Map<String, ErpSapByRpssExportBatch>> exportBatchesPerAlias, Set<String> notExported, String aliasPos, String store) {
        Map<String, ErpSapByRpssExportBatch> batchesMap;
        boolean atLeastOne = false;
        batchesMap = exportBatchesPerAlias.get(aliasPos);
        for (String vat : batchesMap.keySet()) {
            ErpSapByRpssExportBatch batch = batchesMap.get(vat);
            if (batch.getOrders().size() > 0) {
                atLeastOne = true;
                String key = aliasPos + "_" + vat;
                notExported.add(key);
                // A new session id per batch, set before the debug log and the POST so both carry
                // it.
                UUID sessionId = UUID.randomUUID();
                batch.setSessionId(sessionId);
                Logger.logDebugVerbose(this, "BATCH : " + AppUtils.toJsonWithFormat(batch, Configs.gsonDateFormat));

                try {

                    {
                        // allHeaders keeps each step's request headers by step name, and
                        // curReqHeaders keeps the response headers of GET and HEAD steps; both are
                        // rebuilt for every batch, so no headers carry over from one batch to the
                        // next.
                        Map<String, Map<String, String>> allHeaders = new HashMap<>();
                        Map<String, Map<String, String>> curReqHeaders = new HashMap<>();

                        List<UrlConfig> chainedCall = config.config.getExportSalesUrlsPerAlias().get(aliasPos).getCallChain();

                        {
                            for (UrlConfig exportSalesUrl : chainedCall) {

                                // The store argument fills the placeholder named store in the
                                // configured URL.
                                String url = AlephFormatter.str(exportSalesUrl.getUrl()).arg("store", store).fmt();

                                Map<String, String> urlSpecificAllRequestHeaders = exportSalesUrl.getRequestHeaders();

                                // copy, so the headers from the settings stay unchanged
                                Map<String, String> requestHeaders = new HashMap<>();
                                requestHeaders.putAll(urlSpecificAllRequestHeaders);

                                // Stored before merging and rewriting but as the same map object,
                                // so a later step that names this one sees its final headers.
                                allHeaders.put(exportSalesUrl.getName(), requestHeaders);

                                // useHeadersFrom must name an earlier step; that step's request
                                // headers are merged first and its response headers second, so a
                                // response value wins over a request value with the same name, and
                                // both override this step's own.
                                String useHeadersFrom = exportSalesUrl.getUseHeadersFrom();
                                if (Validators.correctString(useHeadersFrom)) {

                                    Map<String, String> headersFromRequest = allHeaders.get(useHeadersFrom);
                                    if (headersFromRequest != null) {
                                        requestHeaders.putAll(headersFromRequest);
                                    }

                                    Map<String, String> fromResponseHeaders = curReqHeaders.get(useHeadersFrom);
                                    if (fromResponseHeaders != null) {
                                        requestHeaders.putAll(fromResponseHeaders);
                                    }
                                }

                                // Only GET, HEAD and POST act; any other method leaves the step
                                // with no call.
                                switch (exportSalesUrl.getMethod()) {
                                    case GET:
                                    case HEAD:
                                        Map<String, String> responseHeaders = new HashMap<>();
                                        // Response headers are kept under the step name so a later
                                        // step can reuse them through useHeadersFrom.
                                        HistoryRow.fetchWithMethod(url, requestHeaders, responseHeaders, exportSalesUrl.getMethod().name());
                                        curReqHeaders.put(exportSalesUrl.getName(), responseHeaders);
                                        break;

                                    case POST:

                                        // a rule without a replacement name removes the header
                                        Map<String, String> headersRewriteRules = exportSalesUrl.getHeadersRewriteRules();
                                        // A rule copies the value under the new name and keeps the
                                        // old header, e.g. {A: B} leaves both A and B holding A's
                                        // value.
                                        for (String header : headersRewriteRules.keySet()) {
                                            String replacementHeader = headersRewriteRules.get(header);
                                            if (replacementHeader != null) {
                                                requestHeaders.put(replacementHeader, requestHeaders.get(header));
                                            } else {
                                                requestHeaders.remove(header);
                                            }
                                        }

                                        StringBuffer resultJson = new StringBuffer();
                                        // Posts the batch as JSON with dates in the human
                                        // date-time-seconds pattern and collects the reply in
                                        // resultJson, which is then read as a list of result
                                        // beans.
                                        HistoryRow.postJson(batch, url, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.toPattern(), requestHeaders, resultJson, 300000L);

                                        Type listType = new ResultBeanListType().getType();
                                        List<ErpSapByRpssExportResultBean> resultBeans = StringUtils.readJsonList(resultJson.toString(), listType);

                                        // Each bean's deverorderid is parsed as an int order id;
                                        // OK stores "OK" on the order, FAIL stores the bean's
                                        // message, and any other status is ignored. A non-numeric
                                        // id throws out to run's catch and ends the pass before
                                        // any settling.
                                        for (ErpSapByRpssExportResultBean resultBean : resultBeans) {
                                            switch (resultBean.getStatus()) {
                                                case OK:
                                                    RestLogic.copyCount().updateOrderDetails(Integer.parseInt(resultBean.getDeverorderid()), "OK");
                                                    break;

                                                case FAIL:
                                                    RestLogic.copyCount().updateOrderDetails(Integer.parseInt(resultBean.getDeverorderid()), resultBean.getMessage());
                                                    break;
                                            }
                                        }
                                        break;
                                }
                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The key stays in notExported only if an exception other than IOException leaves
                // the method.
                notExported.remove(key);
            }
        }
        return atLeastOne;
    }


}
