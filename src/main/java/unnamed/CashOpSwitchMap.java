package unnamed;

/**
 * ordinal lookup table used by switches over ExtraCommandType
 */
final class CashOpSwitchMap {
	/**
	 * Holds, per ExtraCommandType ordinal, the case number 1 to 4 a switch uses; unlisted ordinals stay 0.
	 */
	static final int[] $SwitchMap$unnamed$ExtraCommandType = new int[ExtraCommandType.values().length];

	static {
		// Each entry is guarded separately so a constant missing at runtime leaves only its own
		// slot at 0.
		try {
			$SwitchMap$unnamed$ExtraCommandType[ExtraCommandType.addCash.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$ExtraCommandType[ExtraCommandType.removeCash.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$ExtraCommandType[ExtraCommandType.xReport.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$ExtraCommandType[ExtraCommandType.zReport.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
	}
}
