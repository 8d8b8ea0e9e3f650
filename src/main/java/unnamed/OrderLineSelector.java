package unnamed;

/**
 * Picks the order lines an operation may take, with an optional confirmation question per line.
 */
public interface OrderLineSelector {

	boolean accepts(OrderLine line);

	/**
	 * @return the question to confirm before taking the line, or null to take it without asking
	 */
	String confirmationFor(OrderLine line);

	/**
	 * @return the message shown when the selected lines hold none this selector accepts
	 */
	String noMatchMessage();
}
