package unnamed;

/**
 * VAT rate conversions.
 */
public final class TaxUtils {

	private TaxUtils() {
	}

	/** A VAT percent as a fraction, e.g. 19 gives 0.19. */
	public static double toRatio(double vatPercent) {
		return vatPercent / 100.0;
	}
}
