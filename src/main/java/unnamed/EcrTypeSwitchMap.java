package unnamed;

/** ordinal table for switches over DeviceLibrary */
final class EcrTypeSwitchMap {
	/**
	 * Maps enum ordinals to case numbers; unknown constants are skipped so the table loads even if
	 * an enum value is absent.
	 */
	static final int[] $SwitchMap$unnamed$DeviceLibrary = new int[DeviceLibrary.values().length];

	static {
		try {
			$SwitchMap$unnamed$DeviceLibrary[DeviceLibrary.PURE_JAVA.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$DeviceLibrary[DeviceLibrary.RXTX.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
