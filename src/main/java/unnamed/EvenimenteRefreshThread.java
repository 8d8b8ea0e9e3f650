package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Reloads the events (entries) list of the access front-office panel every 10 seconds, on the
 * Swing thread.
 */
public final class EvenimenteRefreshThread extends Thread {
	private AccesFOPanel panel;

	public EvenimenteRefreshThread(AccesFOPanel panel) {
		this.panel = panel;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			SwingUtilities.invokeLater(() -> AccesFOPanel.getEvenimente(panel).refresh());
			try {
				sleep(10000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
