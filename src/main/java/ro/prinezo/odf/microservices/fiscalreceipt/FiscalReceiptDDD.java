package ro.prinezo.odf.microservices.fiscalreceipt;

import java.util.LinkedHashMap;

/**
 * One fiscal receipt as a client sent it to the fiscal printer service, kept key for key so the
 * response carries back exactly the receipt that was sent.
 */
public class FiscalReceiptDDD extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
