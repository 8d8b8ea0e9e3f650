package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Keeps the count of people on the checkout button of the access screen current: refreshes it
 * every ten seconds, on the event thread.
 */
public final class RefreshPeopleThread extends Thread {
	private AccesFOPanel panel;

	public RefreshPeopleThread(AccesFOPanel panel) {
		this.panel = panel;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			SwingUtilities.invokeLater(() -> AccesFOPanel.refreshCheckout(panel));
			try {
				sleep(10000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
