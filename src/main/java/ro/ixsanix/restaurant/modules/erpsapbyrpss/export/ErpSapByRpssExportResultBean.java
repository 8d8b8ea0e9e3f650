package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * The ERP's answer for one exported order, read from the JSON list it returns: the order id sent
 * as deverorderid, OK or FAIL, and the error message of a failed order.
 */
public class ErpSapByRpssExportResultBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    public enum Status {
        OK,
        FAIL
    }

    private String deverorderid;
    private Status status;
    private String message;

    public String getDeverorderid() {
        return deverorderid;
    }

    public void setDeverorderid(String deverorderid) {
        this.deverorderid = deverorderid;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
