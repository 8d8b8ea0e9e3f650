package unnamed;

/**
 * Keys of the criteria table passed to the tombola ticket search.
 */
public final class TicketSearchKeys {
	public static final String START_DATE = "START_DATE";
	public static final String END_DATE = "END_DATE";

	private TicketSearchKeys() {
	}
}
