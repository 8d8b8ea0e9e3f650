/*
 * Lets the user pick a seat filter for a SeatFilterOrderPanel from a list that holds an
 * unassigned-products entry and seats 1 to max sequence + 1. The choice is stored in
 * clientFilter1, and then the button, order table, totals and preorder table are refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

final class SeatFilterListener implements ActionListener {

	private SeatFilterOrderPanel seatPanel;

	SeatFilterListener(final SeatFilterOrderPanel seatPanel) {
		this.seatPanel = seatPanel;
	}

	public final void actionPerformed(final ActionEvent e) {
		final int maxSequence = RestLogic.copyCount().getMaxSequence(
				seatPanel.order, seatPanel.preSales);
		// One seat beyond the highest sequence is offered, so a max sequence of 3 lists seats 1 to
		// 4.
		final int totalCount = maxSequence + 1;
		final Vector seatNrs = new Vector();
		seatNrs.add("<html><center>Produse<br>Neasociate</center></html>");
		for (int i = 1; i <= totalCount; i++) {
			seatNrs.add(String.valueOf(i));
		}
		final String chosen = (String) DialogUtils.pickFromVector(seatNrs,
				5, true);
		// The unassigned entry maps to 0 and a seat number to itself. A cancelled dialog (null)
		// maps to -1, which refreshVerifyButton shows as all seats.
		if (chosen != null) {
			if (chosen
					.equalsIgnoreCase("<html><center>Produse<br>Neasociate</center></html>")) {
				seatPanel.clientFilter1 = 0;
			} else {
				seatPanel.clientFilter1 = Integer.parseInt(chosen);
			}
		} else {
			seatPanel.clientFilter1 = -1;
		}
		
		seatPanel.refreshVerifyButton();
		if (seatPanel.order != null) {
			seatPanel.reloadOrderTable();
		}
		seatPanel.refreshOrderTotals();
		seatPanel.refreshPreorderTable();
		seatPanel.updatePreorderTotal();
		// When presales exist, the first tab is selected after the refresh.
		if (seatPanel.preSales.size() > 0) {
			seatPanel.tabs.setSelectedIndex(0);
		}
	}

}
