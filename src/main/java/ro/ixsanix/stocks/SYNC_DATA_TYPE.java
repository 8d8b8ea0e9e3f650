package ro.ixsanix.stocks;

/**
 * Kind of the data a row of sync_trigger marks for synchronization; stored by name in
 * sync_trigger.data_type.
 */
public enum SYNC_DATA_TYPE {

	PRODUCT,
	STOCK

}
