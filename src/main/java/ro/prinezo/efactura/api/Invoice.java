package ro.prinezo.efactura.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An e-invoice (e-Factura) document: the two parties, the lines, the VAT breakdown, the totals
 * and the document references. Built with {@link #builder()}; the references are set afterwards.
 */
public class Invoice {
    private Customer customer;
    private Supplier supplier;
    private List<InvoiceLine> invoiceLines;
    private List<VatLine> vatLines;
    private Double totalTaxAmount;
    private String invoiceCurrencyCode;
    private Date invoiceDate;
    private Date dueDate;
    private String invoiceId;
    private String invoiceNote;
    private String invoiceTypeCode;
    private Double totalValueIncludingVAT;
    private Double totalValueNoVAT;
    private boolean vatExtempt;
    private List<String> additionalNotes = new ArrayList<String>();
    private String deliveryLocationGLNCode;
    private String contractDocumentReference;
    private String purchaseOrderReference;
    private String receivingAdviceReference;
    private String dispatchAdviceReference;
    private String previousInvoiceReference;
    private Date previousInvoiceDate;

    public static InvoiceBuilder builder() {
        return new InvoiceBuilder();
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public List<InvoiceLine> getInvoiceLines() {
        return invoiceLines;
    }

    public Double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public Double getTotalValueNoVAT() {
        return totalValueNoVAT;
    }

    public List<String> getAdditionalNotes() {
        return additionalNotes;
    }

    public void setDeliveryLocationGLNCode(String deliveryLocationGLNCode) {
        this.deliveryLocationGLNCode = deliveryLocationGLNCode;
    }

    public void setContractDocumentReference(String contractDocumentReference) {
        this.contractDocumentReference = contractDocumentReference;
    }

    public void setPurchaseOrderReference(String purchaseOrderReference) {
        this.purchaseOrderReference = purchaseOrderReference;
    }

    public void setReceivingAdviceReference(String receivingAdviceReference) {
        this.receivingAdviceReference = receivingAdviceReference;
    }

    public void setDispatchAdviceReference(String dispatchAdviceReference) {
        this.dispatchAdviceReference = dispatchAdviceReference;
    }

    public void setPreviousInvoiceReference(String previousInvoiceReference) {
        this.previousInvoiceReference = previousInvoiceReference;
    }

    public void setPreviousInvoiceDate(Date previousInvoiceDate) {
        this.previousInvoiceDate = previousInvoiceDate;
    }

    public static class InvoiceBuilder {
        private final Invoice result = new Invoice();

        public InvoiceBuilder setCustomer(Customer customer) {
            result.customer = customer;
            return this;
        }

        public InvoiceBuilder setSupplier(Supplier supplier) {
            result.supplier = supplier;
            return this;
        }

        public InvoiceBuilder setInvoiceLines(List<InvoiceLine> invoiceLines) {
            result.invoiceLines = invoiceLines;
            return this;
        }

        public InvoiceBuilder setVatLines(List<VatLine> vatLines) {
            result.vatLines = vatLines;
            return this;
        }

        public InvoiceBuilder setTotalTaxAmount(Double totalTaxAmount) {
            result.totalTaxAmount = totalTaxAmount;
            return this;
        }

        public InvoiceBuilder setInvoiceCurrencyCode(String invoiceCurrencyCode) {
            result.invoiceCurrencyCode = invoiceCurrencyCode;
            return this;
        }

        public InvoiceBuilder setInvoiceDate(Date invoiceDate) {
            result.invoiceDate = invoiceDate;
            return this;
        }

        public InvoiceBuilder setDueDate(Date dueDate) {
            result.dueDate = dueDate;
            return this;
        }

        public InvoiceBuilder setInvoiceId(String invoiceId) {
            result.invoiceId = invoiceId;
            return this;
        }

        public InvoiceBuilder setInvoiceNote(String invoiceNote) {
            result.invoiceNote = invoiceNote;
            return this;
        }

        public InvoiceBuilder setInvoiceTypeCode(String invoiceTypeCode) {
            result.invoiceTypeCode = invoiceTypeCode;
            return this;
        }

        public InvoiceBuilder setTotalValueIncludingVAT(Double totalValueIncludingVAT) {
            result.totalValueIncludingVAT = totalValueIncludingVAT;
            return this;
        }

        public InvoiceBuilder setTotalValueNoVAT(Double totalValueNoVAT) {
            result.totalValueNoVAT = totalValueNoVAT;
            return this;
        }

        public InvoiceBuilder setVatExtempt(boolean vatExtempt) {
            result.vatExtempt = vatExtempt;
            return this;
        }

        public Invoice build() {
            return result;
        }
    }
}
