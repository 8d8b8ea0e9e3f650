package unnamed;

/**
 * Keys of the criteria table passed to the tombola ticket search.
 */
public final class TicketSearchKeys {
	public static final String START_DATE = DisplayKeys.startKey;
	public static final String END_DATE = DisplayKeys.stopKey;

	private TicketSearchKeys() {
	}
}
