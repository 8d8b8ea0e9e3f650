/*
 * Notifiable that refreshes the transfer report's combo boxes each time it is notified, for
 * example through ListenerRegistry.notifyListeners.
 */
package unnamed;

import ro.ixsanix.stocks.gui.TransferReport;

public final class TransferRefreshAction implements Notifiable {
	private TransferReport report;

	public TransferRefreshAction(TransferReport report) {
		this.report = report;
	}

	@Override
	public final void onNotify() {
		TransferReport.callRefreshCombos(report);
	}
}
