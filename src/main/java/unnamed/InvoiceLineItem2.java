/*
 * Holds the fields of one line of a FacturiEmiseReport and gives it value equality. equals and
 * hashCode use the same eleven fields and leave out the report reference, so two items built for
 * different reports can be equal. Doubles are compared with Double.compare, so NaN equals NaN and
 * 0.0 differs from -0.0, which matches how Objects.hash hashes the boxed values.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public final class InvoiceLineItem2 implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    public int orderId;
    private String um;
    private String magazie;
    private int idMagazie;
    private String produs;
    private String produsLine2;
    private String produsLine1;
    private int idProduct;
    private double ppuFaraTva;
    private double cotaTva;
    private double ppuCuTva;
    /**
     * The owning report has package visibility and plays no part in equals or hashCode.
     */
    final FacturiEmiseReport report;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            InvoiceLineItem2 that = (InvoiceLineItem2)other;
            // The number fields are checked first, then the String fields with the null-safe
            // Objects.equals; the order only decides which mismatch returns false first.
            if (Double.compare(that.ppuFaraTva, this.ppuFaraTva) != 0) {
                return false;
            } else if (Double.compare(that.ppuCuTva, this.ppuCuTva) != 0) {
                return false;
            } else if (Double.compare(that.cotaTva, this.cotaTva) != 0) {
                return false;
            } else if (this.idMagazie != that.idMagazie) {
                return false;
            } else if (this.idProduct != that.idProduct) {
                return false;
            } else if (this.orderId != that.orderId) {
                return false;
            } else if (!Objects.equals(this.um, that.um)) {
                return false;
            } else if (!Objects.equals(this.magazie, that.magazie)) {
                return false;
            } else if (!Objects.equals(this.produs, that.produs)) {
                return false;
            } else if (!Objects.equals(this.produsLine2, that.produsLine2)) {
                return false;
            } else {
                return Objects.equals(this.produsLine1, that.produsLine1);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.ppuFaraTva, this.ppuCuTva, this.cotaTva, this.idMagazie, this.idProduct, this.orderId, this.um, this.magazie, this.produs, this.produsLine2, this.produsLine1);
    }

    /**
     * produsLine1 starts as an empty string, while the other String fields stay null until set.
     */
    private InvoiceLineItem2(FacturiEmiseReport report) {
        this.report = report;
        this.produsLine1 = "";
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public InvoiceLineItem2(FacturiEmiseReport report, byte unused) {
        this(report);
    }
}
