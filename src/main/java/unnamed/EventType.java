/*
 * Enumerates the client, sale, payment and session event kinds that an Event carries.
 */
package unnamed;

public enum EventType {
	CLOSE,

	OPEN,

	FIDELITATE,

	PROMOTIE,

	CLIENT_SET,
	
	CLIENT_REMOVED,

	CONT_CLIENT,

	SALE_ADDED,

	SALE_SAVED,

	SALE_DELETED,

	SALE_RETUR,

	REDUCERE,

	MENU_ADDED,

	PAYMENT,

	REST
}
