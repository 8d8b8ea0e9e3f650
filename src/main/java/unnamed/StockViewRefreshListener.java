/*
 * Calls refresh on the held StockViewPanel for every action event it receives; the event's source
 * and command are not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class StockViewRefreshListener implements ActionListener {
	private StockViewPanel panel;

	public StockViewRefreshListener(final StockViewPanel panelRef) {
		panel = panelRef;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.refresh();
	}
}
