package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One barcode of a product, with the unit it is counted in.
 */
public class ErpSapByRpssEanCode implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String BAR_CODE_EAN13 = "30345678901234";
    private String BAR_CODE_UNIT = "BUC";
    /**
     * Defaults to 1. As an int it holds only whole conversion factors.
     */
    private int MAIN_TO_SEC_UM = 1;

    /**
     * Gets the value of the BARCODEEAN13 property.
     * 
     */
    public String getBAR_CODE_EAN13() {
        return BAR_CODE_EAN13;
    }

    /**
     * Sets the value of the BARCODEEAN13 property.
     * 
     */
    public void setBAR_CODE_EAN13(String value) {
        this.BAR_CODE_EAN13 = value;
    }

    /**
     * Gets the value of the BARCODEUNIT property.
     * 
     */
    public String getBAR_CODE_UNIT() {
        return BAR_CODE_UNIT;
    }

    /**
     * Sets the value of the BARCODEUNIT property.
     * 
     */
    public void setBAR_CODE_UNIT(String value) {
        this.BAR_CODE_UNIT = value;
    }

    /**
     * Gets the value of the MAINTOSECUM property.
     * 
     */
    public int getMAIN_TO_SEC_UM() {
        return MAIN_TO_SEC_UM;
    }

    /**
     * Sets the value of the MAINTOSECUM property.
     * 
     */
    public void setMAIN_TO_SEC_UM(int value) {
        this.MAIN_TO_SEC_UM = value;
    }

}
