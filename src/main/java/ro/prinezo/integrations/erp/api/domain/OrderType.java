package ro.prinezo.integrations.erp.api.domain;

/**
 * How an order sent to the ERP was documented: a plain fiscal receipt, a fiscal receipt with the
 * customer's tax id, or a fiscal receipt covered by an invoice.
 */
public enum OrderType {
	PLAIN_FISCAL_RECEIPT,
	CIF_FISCAL_RECEIPT,
	INVOICE_FISCAL_RECEIPT
}
