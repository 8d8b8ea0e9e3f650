package unnamed;

/**
 * Card-reader handler of the order panel: each read replaces the buffer and the code is used for
 * a quick switch to the table of the user that owns the card.
 */
final class TextSetter implements Handler {
	private final OrderPanel3 orderPanel;
	private final StringBuffer buffer;

	TextSetter(OrderPanel3 orderPanel, StringBuffer buffer) {
		this.orderPanel = orderPanel;
		this.buffer = buffer;
	}

	@Override
	public final void handle(Object event) {
		buffer.setLength(0);
		buffer.append(event);
		OrderPanel3.quickUserSwitch(orderPanel, buffer.toString());
	}
}
