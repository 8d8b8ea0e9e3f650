package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.stocks.gui.QuickSmallStocksInMagaziePanel;

/**
 * Reloads the stocks of the quick stock panel every half minute while the panel is shown, so the
 * quantities follow the sales.
 */
public final class QuickSmallStocksRefreshThread extends Thread {
	private static final int INTERVAL_MILLIS = 30000;
	private final QuickSmallStocksInMagaziePanel panel;

	public QuickSmallStocksRefreshThread(QuickSmallStocksInMagaziePanel panel) {
		super("QuickSmallStocksRefresh");
		this.panel = panel;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(INTERVAL_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			if (panel.isShowing()) {
				SwingUtilities.invokeLater(() -> panel.tm.setData(panel.getRows()));
			}
		}
	}
}
