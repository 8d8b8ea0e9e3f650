package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Root of one import batch. Field names, including PROUDUCT_TYPES, are kept as they stand by
 * ProguardKeepNames, so a serializer that maps by name still matches them.
 */
public class ErpSapByRpssBatch implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * A default that stays when the data gives no value. The lists below have no default and stay
     * null until set.
     */
    private String LOC_DEPOZITARE = "1650";
    /**
     * Null unless set, so readers must handle a missing list as well as an empty one.
     */
    private List<ErpSapByRpssProduct> PRODUCTS;
    private List<ErpSapByRpssUnit> PRODUCT_UNITS;
    private List<ErpSapByRpssCategory> PRODUCT_CATS;
    private List<ErpSapByRpssProductType> PROUDUCT_TYPES;

    /**
     * Gets the value of the LOCDEPOZITARE property.
     * 
     */
    public String getLOC_DEPOZITARE() {
        return LOC_DEPOZITARE;
    }

    /**
     * Sets the value of the LOCDEPOZITARE property.
     * 
     */
    public void setLOC_DEPOZITARE(String value) {
        this.LOC_DEPOZITARE = value;
    }

    /**
     * Gets the value of the PRODUCTS property.
     * 
     */
    public List<ErpSapByRpssProduct> getPRODUCTS() {
        return PRODUCTS;
    }

    /**
     * Sets the value of the PRODUCTS property.
     * 
     */
    public void setPRODUCTS(List<ErpSapByRpssProduct> value) {
        this.PRODUCTS = value;
    }

    /**
     * Gets the value of the PRODUCTUNITS property.
     * 
     */
    public List<ErpSapByRpssUnit> getPRODUCT_UNITS() {
        return PRODUCT_UNITS;
    }

    /**
     * Sets the value of the PRODUCTUNITS property.
     * 
     */
    public void setPRODUCT_UNITS(List<ErpSapByRpssUnit> value) {
        this.PRODUCT_UNITS = value;
    }

    /**
     * Gets the value of the PRODUCTCATS property.
     * 
     */
    public List<ErpSapByRpssCategory> getPRODUCT_CATS() {
        return PRODUCT_CATS;
    }

    /**
     * Sets the value of the PRODUCTCATS property.
     * 
     */
    public void setPRODUCT_CATS(List<ErpSapByRpssCategory> value) {
        this.PRODUCT_CATS = value;
    }

    /**
     * Gets the value of the PROUDUCTTYPES property.
     * 
     */
    public List<ErpSapByRpssProductType> getPROUDUCT_TYPES() {
        return PROUDUCT_TYPES;
    }

    /**
     * Sets the value of the PROUDUCTTYPES property.
     * 
     */
    public void setPROUDUCT_TYPES(List<ErpSapByRpssProductType> value) {
        this.PROUDUCT_TYPES = value;
    }
}
