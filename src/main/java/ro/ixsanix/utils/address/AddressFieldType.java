package ro.ixsanix.utils.address;

/**
 * The fields of a structured address (and of the party it belongs to), as kept in a
 * StructuredAddress and written to e-invoices and delivery documents.
 */
public enum AddressFieldType {
    NAME,
    STREET_NAME,
    CITY,
    COUNTY_CODE,
    COUNTRY_CODE,
    COUNTRY,
    UNSTRUCTURED_ADDRESS_PLAIN_TEXT,
    HUMAN_READABLE_FULL_ADDRESS,
    PHONE,
    EMAIL,
    WORKPLACE,
    IS_COMPANY,
    COMPANY_NAME,
    COMPANY_ID,
    COMPANY_VATID,
    COMPANY_REG_COM_ID,
    COMPANY_LEGAL_ADDRESS,
    COMPANY_VAT_ENABLED,
    COMPANY_VAT_AT_CASHIN,
    PF_FIRSTNAME,
    PF_LASTNAME,
    PF_CNP,
    GPS_LATITUDE,
    GPS_LONGITUDE,
    GPS_PLACENAME,
    GPS_PLACETYPE,
    GPS_PLACECATEGORY,
    DELIVERY_LOCATION_CODE,
    CONTRACT_REFERENCE,
    PURCHASE_ORDER_REFERENCE,
    RECEPTION_NOTE_REFERENCE,
    TRANSPORT_NOTE_REFERENCE,
    PREVIOUS_INVOICE_REFERENCE,
    PREVIOUS_INVOICE_DATE
}
