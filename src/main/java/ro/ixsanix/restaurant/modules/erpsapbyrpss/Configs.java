package ro.ixsanix.restaurant.modules.erpsapbyrpss;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;
import ro.prinezo.utils.noarch.url.UrlConfig;

/**
 * Settings of the SAP (by RPSS) sales export, read from erp_sap_by_rpss.json in the launch
 * directory; the maps are keyed by alias_pos.
 */
public class Configs implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Date pattern of the exported batch JSON.
     */
    public static String gsonDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * The chain of http calls that sends the sales of one alias; GET/HEAD calls go before the POST
     * that needs their headers.
     */
    public static class ExportSalesUrls implements Serializable, ProguardKeepMethods, ProguardKeepNames {

        private List<UrlConfig> callChain = new ArrayList<>();

        public List<UrlConfig> getCallChain() {
            return callChain;
        }
    }

    private Map<String, ExportSalesUrls> exportSalesUrlsPerAlias = new LinkedHashMap<>();
    private Map<String, List<String>> possibleVatValuesPerAlias = new LinkedHashMap<>();
    private String store;

    public Map<String, ExportSalesUrls> getExportSalesUrlsPerAlias() {
        return exportSalesUrlsPerAlias;
    }

    public Map<String, List<String>> getPossibleVatValuesPerAlias() {
        return possibleVatValuesPerAlias;
    }

    public String getStore() {
        return store;
    }
}
