package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A product type, matched to products by the PRODUCT_TYPE code.
 */
public class ErpSapByRpssProductType implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String PRODUCT_TYPE = "HAWA";
    private String PRODUCT_TYPE_NAME = "Marfuri";

    /**
     * Gets the value of the PRODUCTTYPE property.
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
     * Gets the value of the PRODUCTTYPENAME property.
     * 
     */
    public String getPRODUCT_TYPE_NAME() {
        return PRODUCT_TYPE_NAME;
    }

    /**
     * Sets the value of the PRODUCTTYPENAME property.
     * 
     */
    public void setPRODUCT_TYPE_NAME(String value) {
        this.PRODUCT_TYPE_NAME = value;
    }

}
