package unnamed;

/**
 * Totals of the issued invoices of one client (or product): with VAT, without VAT and the VAT.
 */
public final class ProductTotal {
    public double withVat;
    public double withoutVat;
    public double vat;
}
