package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.utils.plati.TipPlataPanel;

/**
 * A click on a payment type row puts that type in the form under the table, for changing or deleting.
 */
public final class TipPlataMouseListener extends MouseAdapter {
	private TipPlataPanel panel;

	public TipPlataMouseListener(TipPlataPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		int rowAtPoint;
		if ((rowAtPoint = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) {
			return;
		}
		panel.selectItem((PaymentType) panel.tm.getRow(rowAtPoint));
	}
}
