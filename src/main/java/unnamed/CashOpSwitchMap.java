package unnamed;

/**
 * ordinal lookup table used by switches over CashOp
 */
final class CashOpSwitchMap {
	/**
	 * Holds, per CashOp ordinal, the case number 1 to 4 a switch uses; unlisted ordinals stay 0.
	 */
	static final int[] $SwitchMap$unnamed$CashOp = new int[CashOp.values().length];

	static {
		// Each entry is guarded separately so a constant missing at runtime leaves only its own
		// slot at 0.
		try {
			$SwitchMap$unnamed$CashOp[CashOp.addCash.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$CashOp[CashOp.removeCash.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$CashOp[CashOp.xReport.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$CashOp[CashOp.zReport.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
	}
}
