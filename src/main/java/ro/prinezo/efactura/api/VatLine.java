package ro.prinezo.efactura.api;

/**
 * One line of an e-invoice VAT breakdown: the taxable amount and the tax of one VAT rate.
 */
public class VatLine {
    private String currencyCode;
    private Double taxableAmount;
    private Double taxAmount;
    private Double vatPercent;

    public static VatLineBuilder builder() {
        return new VatLineBuilder();
    }

    public static class VatLineBuilder {
        private final VatLine result = new VatLine();

        public VatLineBuilder setCurrencyCode(String currencyCode) {
            result.currencyCode = currencyCode;
            return this;
        }

        public VatLineBuilder setTaxableAmount(Double taxableAmount) {
            result.taxableAmount = taxableAmount;
            return this;
        }

        public VatLineBuilder setTaxAmount(Double taxAmount) {
            result.taxAmount = taxAmount;
            return this;
        }

        public VatLineBuilder setVatPercent(Double vatPercent) {
            result.vatPercent = vatPercent;
            return this;
        }

        public VatLine build() {
            return result;
        }
    }
}
