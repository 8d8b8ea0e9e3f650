package unnamed;

/**
 * One stored line of an issued invoice (facturi_emise_items): quantity, warehouse (gestiune),
 * product, unit prices with and without VAT, the VAT value and the two printed product lines;
 * $$index is the row id.
 */
public final class InvoiceItemRecord {
    public double quantity;
    public int idGestiune;
    public int idProduct;
    public double ppuCuTva;
    public double ppuFaraTva;
    public double valoareTva;
    public String produsLine2;
    public String produsLine1;
    public int $$index;

    public InvoiceItemRecord(double quantity, int idGestiune, int idProduct, double ppuCuTva, double ppuFaraTva,
            double valoareTva, String produsLine2, String produsLine1) {
        this.quantity = quantity;
        this.idGestiune = idGestiune;
        this.idProduct = idProduct;
        this.ppuCuTva = ppuCuTva;
        this.ppuFaraTva = ppuFaraTva;
        this.valoareTva = valoareTva;
        this.produsLine2 = produsLine2;
        this.produsLine1 = produsLine1;
    }
}
