package unnamed;

/**
 * Identification read from the attached fiscal device.
 */
public final class FiscalInfo {

	/**
	 * Company tax registration number (digits only) as read from the device; null until read.
	 */
	public static volatile String taxRegistrationNumber;

	private FiscalInfo() {
	}
}
