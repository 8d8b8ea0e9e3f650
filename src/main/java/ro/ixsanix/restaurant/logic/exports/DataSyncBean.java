package ro.ixsanix.restaurant.logic.exports;

import java.io.Serializable;

/**
 * One piece of news exchanged on a data sync channel: the id of the queued event, its data type
 * (a SyncType code), the xml payload, and the result of processing it on the receiving side.
 */
public class DataSyncBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private int dataType;

    private String payload;

    private boolean processedOK;

    private String errorMessage;

    public DataSyncBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isProcessedOK() {
        return processedOK;
    }

    public void setProcessedOK(boolean processedOK) {
        this.processedOK = processedOK;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "DataSyncBean [id=" + id + ", dataType=" + dataType + ", processedOK=" + processedOK
                + ", errorMessage=" + errorMessage + "]";
    }
}
