/*
 * Loops forever in the background, posting a location reload to the Swing event thread whenever
 * the refresh interval has passed since the panel's last reload. Interruptions are ignored, so the
 * loop cannot be stopped by interrupt().
 */
package unnamed;

import javax.swing.SwingUtilities;

import ro.prinezo.utils.noarch.Logger;

final class LocationRefreshThread extends Thread {
	final LocationsPanel2 panel;

	LocationRefreshThread(LocationsPanel2 panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void run() {
		// din cand in cand, initiaza refresh
		try {
			// The first check waits 15 seconds after start so the panel can finish its first
			// display.
			sleep(15000);
		} catch (InterruptedException e) {
		}
		while (true) {
			// Example: with refreshIntervalSeconds 30 and lastRefresh at T, a reload is posted on
			// the first check after T+30000 ms; only a current location id above 0 is refreshed.
			if ((panel.lastRefresh + AppSettings3.getInstance().refreshIntervalSeconds * 1000 < System
					.currentTimeMillis())
					&& (panel.locatieCurenta > 0)) {
				String msg = "Refresh locatie ID " + panel.locatieCurenta;
				Logger.logDebugVerbose(LocationsPanel2.class.getName(), msg);
				// lastRefresh changes only when reloadLocation finishes on the event thread, so a
				// slow reload can let this loop post more than one task.
				SwingUtilities.invokeLater(new LocationRefreshTask(this));
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
