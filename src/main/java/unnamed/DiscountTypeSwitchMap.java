/*
 * Gives each DiscountType constant a case number from 1 to 5, stored in an array indexed by the
 * constant's ordinal, so that a switch can branch on it.
 */
package unnamed;

public final class DiscountTypeSwitchMap {
	public static final int[] $SwitchMap$unnamed$DiscountType = new int[DiscountType.values().length];

	static {
		// A constant that is absent at run time raises NoSuchFieldError, which is ignored, so its
		// slot keeps 0.
		try {
			$SwitchMap$unnamed$DiscountType[DiscountType.NO_DISCOUNT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$DiscountType[DiscountType.DISCOUNT_PROCENTUAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$DiscountType[DiscountType.DISCOUNT_VALORIC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$DiscountType[DiscountType.MAJORARE_PROCENTUAL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$DiscountType[DiscountType.MAJORARE_VALORIC.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
