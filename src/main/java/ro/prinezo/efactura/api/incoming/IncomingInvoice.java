package ro.prinezo.efactura.api.incoming;

import java.util.Date;

/**
 * A received e-invoice as the e-invoice service lists it: who issued it, its series and number,
 * value and line count, the id of the stored file, and whether it was already processed here.
 * Read from the service's JSON reply, so the field names are the JSON keys.
 */
public class IncomingInvoice {
    private String fileUUID;
    private Date createdAt;
    private String cuiEmitent;
    private String emitent;
    private String serieNumar;
    private String value;
    private Integer itemsCount;
    private Boolean processed;
    private String tag;

    public String getFileUUID() {
        return fileUUID;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getCuiEmitent() {
        return cuiEmitent;
    }

    public String getEmitent() {
        return emitent;
    }

    public String getSerieNumar() {
        return serieNumar;
    }

    public String getValue() {
        return value;
    }

    public Integer getItemsCount() {
        return itemsCount;
    }

    public Boolean isProcessed() {
        return processed;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public String getTag() {
        return tag;
    }
}
