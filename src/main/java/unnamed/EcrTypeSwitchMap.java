/*
 * Maps each PortLibrary ordinal to a case number: 1 for PURE_JAVA, 2 for RXTX, 0 for any other.
 */
package unnamed;

/** ordinal table for switches over PortLibrary */
final class EcrTypeSwitchMap {
	static final int[] $SwitchMap$unnamed$PortLibrary = new int[PortLibrary.values().length];

	static {
		// A missing enum constant raises NoSuchFieldError, which is swallowed so the other entry
		// still loads.
		try {
			$SwitchMap$unnamed$PortLibrary[PortLibrary.PURE_JAVA.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PortLibrary[PortLibrary.RXTX.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
