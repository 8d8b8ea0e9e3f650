package unnamed;

/**
 * Holds one VAT rate's totals. Base, surcharge and vat start at zero, while rate stays null until
 * it is set.
 */
public final class VatBreakdown {
    public Double rate;
    public Double base;
    public Double surcharge;
    public Double vat;

    public VatBreakdown() {
        this.base = this.surcharge = this.vat = 0.0D;
    }
}
