package ro.ixsanix.print;

/**
 * How a printer is reached: through the operating system's print services, or by writing
 * straight to the device (port, socket). Stored by name in printers.printer_connection_type.
 */
public enum PRINTER_CONNECTION {
	LOCAL_PRINT_SYSTEM,
	DIRECTLY_TO_DEVICE
}
