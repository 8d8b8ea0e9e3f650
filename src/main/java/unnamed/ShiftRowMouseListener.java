/*
 * Table mouse listener that loads a shift into the panel's edit fields when its row is
 * double-clicked.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.pontaj.gui.PontajShiftPanel;

public final class ShiftRowMouseListener implements MouseListener {
	private PontajShiftPanel shiftPanel;

	public ShiftRowMouseListener(PontajShiftPanel shiftPanel) {
		this.shiftPanel = shiftPanel;
	}

	/**
	 * Only presses are handled; the other mouse events are ignored.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {
		// do nothing
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		// do nothing
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		// do nothing
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// do nothing
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		Point point = event.getPoint();
		// rowAtPoint returns -1 below the last row, so clicks on empty table area are ignored.
		int row = table.rowAtPoint(point);
		if (row == -1)
			return;
		// A single press does nothing. A second press within the click count takes the shift at
		// that row index from the delete model into the edit fields.
		if (event.getClickCount() > 1) {
			ShiftBound r = (ShiftBound) PontajShiftPanel.getDeleteModel(shiftPanel).getRow(row);
			PontajShiftPanel.setEditFields(shiftPanel, r);
		}
	}
}
