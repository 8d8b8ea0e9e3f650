package unnamed;

/**
 * The criteria keys of the period of a NIR price change search: the same start and stop keys the
 * reports use.
 */
public final class NirChange {
	public static final String DATE_START_KEY = DisplayKeys.startKey;
	public static final String DATE_STOP_KEY = DisplayKeys.stopKey;

	private NirChange() {
	}
}
