package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.utils.tva.TvaPanel;

/**
 * A click on a VAT rate row puts that rate in the form under the table, for changing or deleting.
 */
public final class TvaMouseListener extends MouseAdapter {
	private TvaPanel panel;

	public TvaMouseListener(TvaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		int rowAtPoint;
		if ((rowAtPoint = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) {
			return;
		}
		panel.selectItem((TvaRate) panel.tm.getRow(rowAtPoint));
	}
}
