package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class ErpSapByRpssUnit implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Keeps the defaults: unit "BUC" with an empty name.
     */
    public ErpSapByRpssUnit() {
    }

    /**
     * Sets only the code; the name stays empty.
     */
    public ErpSapByRpssUnit(String unit) {
        this.UNIT = unit;
    }

    private String UNIT = "BUC";
    private String UNIT_NAME = "";

    /**
     * Gets the value of the UNIT property.
     * 
     */
    public String getUNIT() {
        return UNIT;
    }

    /**
     * Sets the value of the UNIT property.
     * 
     */
    public void setUNIT(String value) {
        this.UNIT = value;
    }

    /**
     * Gets the value of the UNITNAME property.
     * 
     */
    public String getUNIT_NAME() {
        return UNIT_NAME;
    }

    /**
     * Sets the value of the UNITNAME property.
     * 
     */
    public void setUNIT_NAME(String value) {
        this.UNIT_NAME = value;
    }

    /**
     * Shows the unit code alone, which is what lists display.
     */
    @Override
    public String toString() {
        return UNIT;
    }

}
