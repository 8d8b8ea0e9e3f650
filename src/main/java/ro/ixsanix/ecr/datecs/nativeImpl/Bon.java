/*
 * A serializable record of one receipt ("bon"): its product lines, order identifiers, and what the
 * cash register reported after printing it. The receipt number and Z-report number start as "-1",
 * the outcome is set with setCasaExplain, and a retry counter turns into a permanent-error flag
 * after three failures.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.BonOutcome;
import unnamed.ReceiptItem;

public class Bon implements Serializable, ProguardKeepMethods,
  ProguardKeepNames {
    /**
     * Explicit version so serialized instances stay readable while the field layout is unchanged.
     */
    public static final long serialVersionUID = -111111111111111111L;

    private Vector<ReceiptItem> products;
    private String source;
    private int idOrder;
    private String orderIdentifier;
    /**
     * "-1" means the cash register has not yet reported a Z number; casaBon uses the same default.
     */
    private String casaZ = "-1";
    private String casaBon = "-1";
    private BonOutcome casaExplain;
    /**
     * Raised by increaseErrCount and checked by isPermanentError; no code here resets it.
     */
    private int errorCount = 0;

    /**
     * Builds a receipt that is already printed: the outcome is set to sold normally, and products,
     * source and idOrder keep their default values.
     */
    public Bon(String orderIdentifier, String casaBon) {
        this.casaBon = casaBon;
        this.orderIdentifier = orderIdentifier;
        casaExplain = BonOutcome.BON_SELLED_NORMALLY;
    }

    /**
     * Copies the given collection into a new Vector, so later changes to the caller's collection
     * do not reach this receipt; a null collection is rejected at once.
     */
    public Bon(Collection<ReceiptItem> products, int idOrder, String orderIdentifier) {
        if (products == null) {
            throw new NullPointerException();
        }
        this.products = new Vector<>(products);
        this.idOrder = idOrder;
        this.orderIdentifier = orderIdentifier;
    }

    /**
     * Unlike the Collection constructor, this keeps the caller's Vector itself, so both sides
     * share the same product list.
     */
    public Bon(Vector<ReceiptItem> products, String source, int idOrder,
      String orderIdentifier) {
        this.products = products;
        this.source = source;
        this.idOrder = idOrder;
        this.orderIdentifier = orderIdentifier;
    }

    public String getOrderIdentifier() {
        return orderIdentifier;
    }

    public int getIdOrder() {
        return idOrder;
    }

    public Vector<ReceiptItem> getProducts() {
        // Returns a shallow copy, so callers can add or remove lines without affecting this
        // receipt, but the ReceiptItem objects are still shared.
        return (Vector) products.clone();
    }

    public void setProducts(Vector collection) {
        products = collection;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCasaBon() {
        return casaBon;
    }

    public void setCasaBon(String casaBon) {
        this.casaBon = casaBon;
    }

    public String getCasaZ() {
        return casaZ;
    }

    public void setCasaZ(String casaZ) {
        this.casaZ = casaZ;
    }

    public BonOutcome getCasaExplain() {
        return casaExplain;
    }

    public void setCasaExplain(BonOutcome casaExplain) {
        this.casaExplain = casaExplain;
    }

    @Override
    public String toString() {
        // Only the source text appears in the output; products and identifiers are left out.
        return new StringBuilder("Bon {")
          .append(source)
          .append("\n}").toString();
    }

    public void increaseErrCount() {
        errorCount++;
    }

    /**
     * Becomes true on the third increaseErrCount call: counts 0, 1 and 2 give false, and 3 or more
     * give true.
     */
    public boolean isPermanentError() {
        if (errorCount >= 3) {
            return true;
        }
        return false;
    }
}
