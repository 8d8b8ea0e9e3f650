/*
 * Carries the data of one invoice tied to an order: series and number, the aviz flag, payment
 * details, dates, customer details and the supplier's bank instructions. Values sit in plain
 * fields with getters. Some fields have setters, while others can be assigned only from this
 * package or by filling the fields directly, as Java deserialization does.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class FacturaByOrder implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String serie;
    /**
     * numar is a primitive int, so an unset number reads as 0 rather than null.
     */
    private int numar;
    private boolean aviz;
    private String detaliiPlata;
    /**
     * Of these package-private fields only invoiceDate, dueDate and the VAT flag have setters;
     * canceled, orderUUID and invoiceUUID are exposed read-only.
     */
    boolean canceled;
    String orderUUID;
    String invoiceUUID;
    String invoiceDate;
    String dueDate;
    boolean vatAlreadyReportedOnFiscalReceipt;

    private CustomerInvoiceDetails customerInvoiceDetails;
    /**
     * This class offers a getter but no setter for it, so it stays null unless the field is filled
     * directly.
     */
    private BanksAndIbansWrapperBean supplierPaymentInstructions;

    public String getSerie() {
        return serie;
    }

    public int getNumar() {
        return numar;
    }

    public boolean isAviz() { //daca este true atunci este factura AVIZ, altfel este factura fiscala
        return aviz;
    }

    public String getDetaliiPlata() {
        return detaliiPlata;
    }

    public CustomerInvoiceDetails getCustomerInvoiceDetails() {
        return customerInvoiceDetails;
    }

    public void setCustomerInvoiceDetails(CustomerInvoiceDetails customerInvoiceDetails) {
        this.customerInvoiceDetails = customerInvoiceDetails;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setNumar(int numar) {
        this.numar = numar;
    }

    public void setAviz(boolean aviz) {
        this.aviz = aviz;
    }

    public void setDetaliiPlata(String detaliiPlata) {
        this.detaliiPlata = detaliiPlata;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getOrderUUID() {
        return orderUUID;
    }

    public String getInvoiceUUID() {
        return invoiceUUID;
    }

    public BanksAndIbansWrapperBean getSupplierPaymentInstructions() {
        return supplierPaymentInstructions;
    }

    @Override
    public String toString() {
        // Nested objects are rendered through their own toString, and the boolean VAT flag is
        // wrapped in quotes like the String fields.
        return "FacturaByOrder{" +
                "serie='" + serie + '\'' +
                ", numar=" + numar +
                ", aviz=" + aviz +
                ", detaliiPlata='" + detaliiPlata + '\'' +
                ", canceled=" + canceled +
                ", orderUUID='" + orderUUID + '\'' +
                ", invoiceUUID='" + invoiceUUID + '\'' +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", vatAlreadyReportedOnFiscalReceipt='" + vatAlreadyReportedOnFiscalReceipt + '\'' +
                ", customerInvoiceDetails=" + customerInvoiceDetails +
                ", supplierPaymentInstructions=" + supplierPaymentInstructions +
                '}';
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isVatAlreadyReportedOnFiscalReceipt() {
        return vatAlreadyReportedOnFiscalReceipt;
    }

    public void setVatAlreadyReportedOnFiscalReceipt(boolean vatAlreadyReportedOnFiscalReceipt) {
        this.vatAlreadyReportedOnFiscalReceipt = vatAlreadyReportedOnFiscalReceipt;
    }
}
