package ro.ixsanix.restaurant.modules.erpsapbyrpss.import2;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One price entry of a product. Each field keeps its initial value unless it is set or supplied.
 */
public class ErpSapByRpssPrice implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * The price amount, in the currency given by MONEDA_PRET.
     */
    private double VALOARE_PRET = 19.82;
    /**
     * NUMITOR and NUMARATOR default to 0.00, not to the sample values used by the other fields.
     */
    private double NUMITOR = 0.00;
    private double NUMARATOR = 0.00;
    private double CURS = 4.95599;
    private double RATA = 4.00;
    private String MONEDA_PRET = "RON";
    private String MONEDA_RATA = "EUR";
    private String UM_RATA = "BUC";
    /**
     * An int, so only whole unit counts are held.
     */
    private int UNITATE_RATA = 1;

    /**
     * Gets the value of the VALOAREPRET property.
     * 
     */
    public double getVALOARE_PRET() {
        return VALOARE_PRET;
    }

    /**
     * Sets the value of the VALOAREPRET property.
     * 
     */
    public void setVALOARE_PRET(double value) {
        this.VALOARE_PRET = value;
    }

    /**
     * Gets the value of the NUMITOR property.
     * 
     */
    public double getNUMITOR() {
        return NUMITOR;
    }

    /**
     * Sets the value of the NUMITOR property.
     * 
     */
    public void setNUMITOR(double value) {
        this.NUMITOR = value;
    }

    /**
     * Gets the value of the NUMARATOR property.
     * 
     */
    public double getNUMARATOR() {
        return NUMARATOR;
    }

    /**
     * Sets the value of the NUMARATOR property.
     * 
     */
    public void setNUMARATOR(double value) {
        this.NUMARATOR = value;
    }

    /**
     * Gets the value of the CURS property.
     * 
     */
    public double getCURS() {
        return CURS;
    }

    /**
     * Sets the value of the CURS property.
     * 
     */
    public void setCURS(double value) {
        this.CURS = value;
    }

    /**
     * Gets the value of the RATA property.
     * 
     */
    public double getRATA() {
        return RATA;
    }

    /**
     * Sets the value of the RATA property.
     * 
     */
    public void setRATA(double value) {
        this.RATA = value;
    }

    /**
     * Gets the value of the MONEDAPRET property.
     * 
     */
    public String getMONEDA_PRET() {
        return MONEDA_PRET;
    }

    /**
     * Sets the value of the MONEDAPRET property.
     * 
     */
    public void setMONEDA_PRET(String value) {
        this.MONEDA_PRET = value;
    }

    /**
     * Gets the value of the MONEDARATA property.
     * 
     */
    public String getMONEDA_RATA() {
        return MONEDA_RATA;
    }

    /**
     * Sets the value of the MONEDARATA property.
     * 
     */
    public void setMONEDA_RATA(String value) {
        this.MONEDA_RATA = value;
    }

    /**
     * Gets the value of the UMRATA property.
     * 
     */
    public String getUM_RATA() {
        return UM_RATA;
    }

    /**
     * Sets the value of the UMRATA property.
     * 
     */
    public void setUM_RATA(String value) {
        this.UM_RATA = value;
    }

    /**
     * Gets the value of the UNITATERATA property.
     * 
     */
    public int getUNITATE_RATA() {
        return UNITATE_RATA;
    }

    /**
     * Sets the value of the UNITATERATA property.
     * 
     */
    public void setUNITATE_RATA(int value) {
        this.UNITATE_RATA = value;
    }

}
