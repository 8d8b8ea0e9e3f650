package ro.prinezo.integrations.erp.api.domain;

/**
 * The currency of a payment sent to the ERP.
 */
public enum CURRENCY {
	RON
}
