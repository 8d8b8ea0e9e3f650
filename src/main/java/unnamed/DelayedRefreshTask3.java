/*
 * Runnable that sleeps half a second, ignoring interruption, and then refreshes the order panel's
 * client text.
 */
package unnamed;

final class DelayedRefreshTask3 implements Runnable {
	private final OrderPanel3 orderPanel;

	DelayedRefreshTask3(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void run() {
		try { Thread.sleep(500); } catch (InterruptedException ex) { }
		this.orderPanel.refreshClientText();
	}
}
