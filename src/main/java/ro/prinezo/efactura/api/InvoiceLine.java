package ro.prinezo.efactura.api;

/**
 * One line of an e-invoice: the product, its codes, quantity, unit price, value and VAT rate.
 */
public class InvoiceLine {
    private Integer index;
    private Double price;
    private String currencyCode;
    private String productName;
    private String unitCode;
    private Double quantity;
    private Double vatPercent;
    private Boolean vatExtempt;
    private Double value;
    private String details;
    private String otherPartyCode;
    private String cpvCode;
    private String cpvFull;
    private String ean13Code;
    private String ean8Code;
    private String internalCode;

    public static InvoiceLineBuilder builder() {
        return new InvoiceLineBuilder();
    }

    public int getIndex() {
        return index == null ? 0 : index.intValue();
    }

    public String getProductName() {
        return productName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getVatPercent() {
        return vatPercent;
    }

    public Double getValue() {
        return value;
    }

    public String getEan13Code() {
        return ean13Code;
    }

    public String getEan8Code() {
        return ean8Code;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setOtherPartyCode(String otherPartyCode) {
        this.otherPartyCode = otherPartyCode;
    }

    public void setCpvCode(String cpvCode) {
        this.cpvCode = cpvCode;
    }

    public void setCpvFull(String cpvFull) {
        this.cpvFull = cpvFull;
    }

    public void setEan13Code(String ean13Code) {
        this.ean13Code = ean13Code;
    }

    public void setEan8Code(String ean8Code) {
        this.ean8Code = ean8Code;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public static class InvoiceLineBuilder {
        private final InvoiceLine result = new InvoiceLine();

        public InvoiceLineBuilder setIndex(Integer index) {
            result.index = index;
            return this;
        }

        public InvoiceLineBuilder setPrice(Double price) {
            result.price = price;
            return this;
        }

        public InvoiceLineBuilder setCurrencyCode(String currencyCode) {
            result.currencyCode = currencyCode;
            return this;
        }

        public InvoiceLineBuilder setProductName(String productName) {
            result.productName = productName;
            return this;
        }

        public InvoiceLineBuilder setUnitCode(String unitCode) {
            result.unitCode = unitCode;
            return this;
        }

        public InvoiceLineBuilder setQuantity(Double quantity) {
            result.quantity = quantity;
            return this;
        }

        public InvoiceLineBuilder setVatPercent(Double vatPercent) {
            result.vatPercent = vatPercent;
            return this;
        }

        public InvoiceLineBuilder setVatExtempt(Boolean vatExtempt) {
            result.vatExtempt = vatExtempt;
            return this;
        }

        public InvoiceLineBuilder setValue(Double value) {
            result.value = value;
            return this;
        }

        public InvoiceLineBuilder setDetails(String details) {
            result.details = details;
            return this;
        }

        public InvoiceLine build() {
            return result;
        }
    }
}
