package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

/**
 * The order details tab of the kiosk frame: the lines of the order chosen by idOrderForDetails.
 */
public final class OrderDetailsPanel extends OrderDetailsListPanel {

	public OrderDetailsPanel(MainFrame frame) {
		super(frame);
	}
}
