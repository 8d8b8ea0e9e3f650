/*
 * Invoice kinds, each carrying a numeric type code from 1 to 4.
 */
package unnamed;

public enum InvoiceType {
    Factura(1), BonFiscal(2), BorderouAchizitii(3), FacturaImport(4);
    public int tip;

    InvoiceType(final int tipp) {
        tip = tipp;
    }
}
