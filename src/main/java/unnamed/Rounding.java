package unnamed;

/**
 * Rounding of amounts to a number of decimals, half up (see MathUtils.roundToPlaces).
 */
public final class Rounding {

	public static double round(double value, int digits) {
		return MathUtils.roundToPlaces(value, digits);
	}

	public static Double roundValue(double value, int digits) {
		return Double.valueOf(MathUtils.roundToPlaces(value, digits));
	}
}
