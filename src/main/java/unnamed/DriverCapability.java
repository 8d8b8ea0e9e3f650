/*
 * Lists the operations a POS driver model may support; PosDriverModel attaches a subset of them to
 * each model.
 */
package unnamed;

public enum DriverCapability {

	SALE,
	SALE_VOID,
	TERMINAL_ID_INSALE,
	TERMINAL_ID_COMMAND;
	
}
