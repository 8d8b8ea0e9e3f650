package unnamed;

/**
 * Chooses which lines of an order go on a printed ticket.
 */
public interface LineFilter {

	boolean accept(OrderLine line);
}
