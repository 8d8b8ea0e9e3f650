package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A product category; products point to it through the same CATEGORY_CODE. The defaults apply when
 * a field is not supplied.
 */
public class ErpSapByRpssCategory implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String CATEGORY_CODE = "L001";
    private String CATEGORY_NAME = "Grup de materiale produse comerciale";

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
     * Gets the value of the CATEGORYNAME property.
     * 
     */
    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }

    /**
     * Sets the value of the CATEGORYNAME property.
     * 
     */
    public void setCATEGORY_NAME(String value) {
        this.CATEGORY_NAME = value;
    }

}
