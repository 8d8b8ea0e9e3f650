/*
 * Holds the endpoint URLs, request properties, date format and API key that the e-Factura module
 * reads from a JSON file with Gson and passes to the invoice service and settings objects. Fields
 * that have no setter are filled by Gson through reflection.
 */
package ro.ixsanix.restaurant.modules.efactura;

import java.io.Serializable;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class EFacturaServiceConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String uploadUrl;
    private String statusUrl;
    private String listReceivedAvailableInvoicesURL;
    private String setInvoiceProcessedURL;
    private String downloadReceivedInvoiceURL;
    private String eFacturaCpvCodesSourceURL;
    /**
     * Stays null when the JSON has no requestProperties entry, and getRequestProperties returns
     * this same map rather than a copy.
     */
    private Map<String, String> requestProperties;
    private String dateFormat;
    /**
     * Gson builds this class through its implicit no-argument constructor, so this initial value
     * remains whenever the JSON has no apiKey entry.
     */
    private String apiKey = "TODO_APIKEY";
    /**
     * Being transient, this field is skipped by Java serialization and by Gson's default settings,
     * so it only gets a value at runtime through setEfacturaReference.
     */
    private transient String reference;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setEfacturaReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getListReceivedAvailableInvoicesURL() {
        return listReceivedAvailableInvoicesURL;
    }

    public void setListReceivedAvailableInvoicesURL(String listReceivedAvailableInvoicesURL) {
        this.listReceivedAvailableInvoicesURL = listReceivedAvailableInvoicesURL;
    }

    public String getDownloadReceivedInvoiceURL() {
        return downloadReceivedInvoiceURL;
    }

    public void setDownloadReceivedInvoiceURL(String downloadReceivedInvoiceURL) {
        this.downloadReceivedInvoiceURL = downloadReceivedInvoiceURL;
    }

    public String getSetInvoiceProcessedURL() {
        return setInvoiceProcessedURL;
    }

    public String geteFacturaCpvCodesSourceURL() {
        return eFacturaCpvCodesSourceURL;
    }

    public void seteFacturaCpvCodesSourceURL(String eFacturaCpvCodesSourceURL) {
        this.eFacturaCpvCodesSourceURL = eFacturaCpvCodesSourceURL;
    }
}
