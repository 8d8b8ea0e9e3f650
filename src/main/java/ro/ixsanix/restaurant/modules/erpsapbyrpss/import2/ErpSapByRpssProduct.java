package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One imported product. PRODUCT_TYPE and CATEGORY_CODE refer by code to entries in the batch's
 * type and category lists.
 */
public class ErpSapByRpssProduct implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String PRODUCT_CODE = "3710000030";
    private String PRODUCT_NAME = "TEST MARFA 30";
    private String MAIN_UNIT = "BUC";
    private String PRODUCT_TYPE = "HAWA";
    private String CATEGORY_CODE = "L001";
    /**
     * A boxed Double, so it can be null after setCOTA_TVA(null). The export totals take the VAT
     * rate as an int percent.
     */
    private Double COTA_TVA = 19.00;
    /**
     * Both lists are null until set; a product may come with no barcodes or prices.
     */
    private List<ErpSapByRpssEanCode> EAN13;
    private List<ErpSapByRpssPrice> PRICES;

    /**
     * Gets the value of the PRODUCTCODE property.
     * 
     */
    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    /**
     * Sets the value of the PRODUCTCODE property.
     * 
     */
    public void setPRODUCT_CODE(String value) {
        this.PRODUCT_CODE = value;
    }

    /**
     * Gets the value of the PRODUCTNAME property.
     * 
     */
    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    /**
     * Sets the value of the PRODUCTNAME property.
     * 
     */
    public void setPRODUCT_NAME(String value) {
        this.PRODUCT_NAME = value;
    }

    /**
     * Gets the value of the MAINUNIT property.
     * 
     */
    public String getMAIN_UNIT() {
        return MAIN_UNIT;
    }

    /**
     * Sets the value of the MAINUNIT property.
     * 
     */
    public void setMAIN_UNIT(String value) {
        this.MAIN_UNIT = value;
    }

    /**
     * Gets the value of the PRODUCTTYPE property.
     * 
     */
    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    /**
     * Sets the value of the PRODUCTTYPE property.
     * 
     */
    public void setPRODUCT_TYPE(String value) {
        this.PRODUCT_TYPE = value;
    }

    /**
     * Gets the value of the CATEGORYCODE property.
     * 
     */
    public String getCATEGORY_CODE() {
        return CATEGORY_CODE;
    }

    /**
     * Sets the value of the CATEGORYCODE property.
     * 
     */
    public void setCATEGORY_CODE(String value) {
        this.CATEGORY_CODE = value;
    }

    /**
     * Gets the value of the COTATVA property.
     * 
     */
    public Double getCOTA_TVA() {
        return COTA_TVA;
    }

    /**
     * Sets the value of the COTATVA property.
     * 
     */
    public void setCOTA_TVA(Double value) {
        this.COTA_TVA = value;
    }

    /**
     * Gets the value of the EAN13 property.
     * 
     */
    public List<ErpSapByRpssEanCode> getEAN13() {
        return EAN13;
    }

    /**
     * Sets the value of the EAN13 property.
     * 
     */
    public void setEAN13(List<ErpSapByRpssEanCode> value) {
        this.EAN13 = value;
    }

    /**
     * Gets the value of the PRICES property.
     * 
     */
    public List<ErpSapByRpssPrice> getPRICES() {
        return PRICES;
    }

    /**
     * Sets the value of the PRICES property.
     * 
     */
    public void setPRICES(List<ErpSapByRpssPrice> value) {
        this.PRICES = value;
    }

}
