/*
 * When the mouse is pressed over the transaction table, records on the frame which transaction was
 * pressed, or -1 for some rows.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.cashkiosk.gui.MainFrame;

final class TransactionRowMouseListener extends MouseAdapter {
	private TransactionListPanel panel;
	TransactionRowMouseListener(TransactionListPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
    	MainFrame.refreshActivity();
		JTable target = (JTable)e.getSource();
		int row = target.rowAtPoint(e.getPoint());
		// rowAtPoint returns -1 outside the rows, so such presses change nothing.
		if (row >= 0) {
			final Transaction _transaction = (Transaction) ((AbstractListPanel) MainFrame.getListaTranzactiiList(panel.mainFrame)).tm.data.get(row);
			// Rows with a positive rounded amount, or a card number containing "Corectie
			// Valorica", set -1. Every other row stores its transaction id.
			if (_transaction.getAmountRounded() > 0 || _transaction.cardNumber.contains("Corectie Valorica")) {
				MainFrame.setClickSessionCount(panel.mainFrame, -1);
			} else {
				MainFrame.setClickSessionCount(panel.mainFrame, _transaction.id);
			}
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}
	@Override
	public final void mouseExited(MouseEvent e) {
	}
}
