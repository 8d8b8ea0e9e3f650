/*
 * Loops without end, calling panel.refresh about every ten seconds. Interrupting the thread only
 * cuts the current wait short and does not stop the loop.
 */
package unnamed;

import ro.ixsanix.stocks.gui.QuickSmallStocksInMagaziePanel;

public final class RefreshThread3 extends Thread {
	private QuickSmallStocksInMagaziePanel panel;

	public RefreshThread3(final QuickSmallStocksInMagaziePanel panelRef) {
		super();
		panel = panelRef;
	}

	@Override
	public final void run() {
		for (;;) {
			try {
				Thread.sleep(10000L);
			} catch (final InterruptedException ignored) {
			}
			panel.refresh();
		}
	}
}
