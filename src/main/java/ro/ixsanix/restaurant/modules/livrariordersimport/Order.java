/*
 * Models one order handled by the import module. It holds client contact data, delivery and
 * payment details, line items, payments, linked invoices and fiscal receipts, plus stock and
 * consumption references. Most fields are plain values with a getter and a setter; a few have only
 * a getter and keep their initial value unless filled directly. Getters hand back the stored lists
 * themselves, so changes a caller makes show up in the order.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PaymentType;

public class Order implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * A primitive long, so an order with no id set reports 0.
     */
    private long id;
    /**
     * type is a free String, separate from orderType below, which uses DeverOrderTypeEnum.
     */
    private String type;
    private String client_first_name;
    private String client_email;
    private String client_phone;
    private String client_address;
    private String retrieved_at;
    private String source;
    private String pickup_payment;
    private String remarks;
    private String paymentDate;
    private String include_tableware;
    private String payment_details;
    private String deliveryDate;
    private String deliveryInterval;
    private String operatorEmail;
    private String cod_fiscal;
    private String orderUUID;
    private String client_pers_fizica_cod;


    /**
     * These four references, like revenueCode, have getters but no setters in this class.
     */
    private String magazieSursaUUID;
    private String magazieDestinatieUUID;
    private String consumptionReasonUUID;
    private String consumptionReasonDetails;

    /**
     * items and payments start null, unlike the invoice and receipt lists below, so callers must
     * expect null until a setter runs.
     */
    private List<Item> items;
    private List<OrderPayment> payments;

    /**
     * Primitive booleans, so both default to false; activeOrder has no accessor in this class.
     */
    private boolean protocol;
    private boolean activeOrder;

    /**
     * Boxed Double, so a missing discount is null rather than 0; unboxing it without a null check
     * throws NullPointerException.
     */
    private Double global_discount;

    private String revenueCode;

    /**
     * Starts as an empty list, so a new order reports no invoices instead of null;
     * setAssociatedInvoices may still replace it with null.
     */
    private List<FacturaByOrder> associatedInvoices = new ArrayList<>();

    /**
     * Defaults to REGULAR_ORDER and has no setter here, so only direct field filling changes it.
     */
    private DeverOrderTypeEnum orderType = DeverOrderTypeEnum.REGULAR_ORDER;

    private List<FiscalReceiptInfo> fiscalReceiptInfos = new ArrayList<>();

    /**
     * The transient fields below are skipped by Java serialization, so after an order is
     * deserialized they read null until a setter assigns them.
     */
    private transient String origin;

    private transient Date dateadded;

    private transient PaymentType tipPlataRequestedByPaymentDetails;
    private transient String tipPlataRequestedByPaymentDetailsERROR;

    private String zoneName;

    public String getClient_address() {
        return client_address;
    }

    public void setClient_address(String client_address) {
        this.client_address = client_address;
    }

    public String getClient_email() {
        return client_email;
    }

    public void setClient_email(String client_email) {
        this.client_email = client_email;
    }

    public String getClient_first_name() {
        return client_first_name;
    }

    public void setClient_first_name(String client_first_name) {
        this.client_first_name = client_first_name;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public long getId() {
        return id;
    }

    /**
     * Any long is accepted; no check rejects zero or negative ids.
     */
    public void setId(long id) {
        this.id = id;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Takes a raw List, so element types go unchecked here; a non-Item element surfaces only when
     * the list from getItems is read as Item.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public String getPickup_payment() {
        return pickup_payment;
    }

    public void setPickup_payment(String pickup_payment) {
        this.pickup_payment = pickup_payment;
    }

    public String getRetrieved_at() {
        return retrieved_at;
    }

    public void setRetrieved_at(String retrieved_at) {
        this.retrieved_at = retrieved_at;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Date getDateadded() {
        return dateadded;
    }

    public void setDateadded(Date dateadded) {
        this.dateadded = dateadded;
    }

    public String getInclude_tableware() {
        return include_tableware;
    }

    public void setInclude_tableware(String include_tableware) {
        this.include_tableware = include_tableware;
    }

    public String getPayment_details() {
        return payment_details;
    }

    public void setPayment_details(String payment_details) {
        this.payment_details = payment_details;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryInterval() {
        return deliveryInterval;
    }

    public void setDeliveryInterval(String deliveryInterval) {
        this.deliveryInterval = deliveryInterval;
    }

    public PaymentType getTipPlataRequestedByPaymentDetails() {
        return tipPlataRequestedByPaymentDetails;
    }

    /**
     * Kept only in memory, since the field is transient; the value is lost when the order is
     * serialized.
     */
    public void setTipPlataRequestedByPaymentDetails(PaymentType tipPlataRequestedByPaymentDetails) {
        this.tipPlataRequestedByPaymentDetails = tipPlataRequestedByPaymentDetails;
    }

    public String getTipPlataRequestedByPaymentDetailsERROR() {
        return tipPlataRequestedByPaymentDetailsERROR;
    }

    public void setTipPlataRequestedByPaymentDetailsERROR(String tipPlataRequestedByPaymentDetailsERROR) {
        this.tipPlataRequestedByPaymentDetailsERROR = tipPlataRequestedByPaymentDetailsERROR;
    }

    public List<OrderPayment> getPayments() {
        return payments;
    }

    public void setPayments(List<OrderPayment> payments) {
        this.payments = payments;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public String getOperatorEmail() {
        return operatorEmail;
    }

    public void setOperatorEmail(String operatorEmail) {
        this.operatorEmail = operatorEmail;
    }

    public String getCod_fiscal() {
        return cod_fiscal;
    }

    public void setCod_fiscal(String cod_fiscal) {
        this.cod_fiscal = cod_fiscal;
    }

    public String getOrderUUID() {
        return orderUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public Double getGlobal_discount() {
        return global_discount;
    }

    /**
     * Accepts null, which getGlobal_discount then returns unchanged.
     */
    public void setGlobal_discount(Double global_discount) {
        this.global_discount = global_discount;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this order.
     */
    public List<FacturaByOrder> getAssociatedInvoices() {
        return associatedInvoices;
    }

    public void setAssociatedInvoices(List<FacturaByOrder> associatedInvoices) {
        this.associatedInvoices = associatedInvoices;
    }

    public List<FiscalReceiptInfo> getFiscalReceiptInfos() {
        return fiscalReceiptInfos;
    }

    /**
     * Replaces the receipt list wholesale; passing null undoes the empty-list default, so
     * getFiscalReceiptInfos would then return null.
     */
    public void setFiscalReceiptInfos(List<FiscalReceiptInfo> fiscalReceiptInfos) {
        this.fiscalReceiptInfos = fiscalReceiptInfos;
    }

    public String getRevenueCode() {
        return revenueCode;
    }

    public String getMagazieSursaUUID() {
        return magazieSursaUUID;
    }

    public String getMagazieDestinatieUUID() {
        return magazieDestinatieUUID;
    }

    public DeverOrderTypeEnum getOrderType() {
        return orderType;
    }

    public String getConsumptionReasonUUID() {
        return consumptionReasonUUID;
    }

    public String getConsumptionReasonDetails() {
        return consumptionReasonDetails;
    }

    public String getClient_pers_fizica_cod() {
        return client_pers_fizica_cod;
    }

    public void setClient_pers_fizica_cod(String client_pers_fizica_cod) {
        this.client_pers_fizica_cod = client_pers_fizica_cod;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
