package ro.ixsanix.stocks;

/**
 * The stock kind of an article type (tip_articol.tip_stock_dever), used to pick the accounts of an
 * export: not set, goods, raw material, service or finished product.
 */
public enum TIP_STOCK_DEVER {
	NESETAT,
	MARFA,
	MATERIE_PRIMA,
	SERVICIU,
	PRODUS_FINIT
}
