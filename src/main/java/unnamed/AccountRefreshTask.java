package unnamed;

/**
 * Shows the client's new balance on the Swing event thread once an account has been loaded.
 */
final class AccountRefreshTask implements Runnable {
	private OrderPanel3 orderPanel;

	AccountRefreshTask(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void run() {
		this.orderPanel.refreshClientText();
	}
}
