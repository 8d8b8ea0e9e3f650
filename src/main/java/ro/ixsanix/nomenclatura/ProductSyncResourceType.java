/*
 * Names eleven resource kinds, among them products, categories, clients, invoices and orders.
 */
package ro.ixsanix.nomenclatura;

public enum ProductSyncResourceType {

	PRODUCT, CATEGORY, CATALOG, CATALOG_TLN, RAW_MATERIAL, CLIENT, INVOICE, STORE, ORDER, TABLE, CONSUMPTION_REASON

}
