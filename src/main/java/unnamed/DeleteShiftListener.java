/*
 * Removes the shift bound chosen for editing from a shift panel's list after the user confirms,
 * then redraws the table, clears the selection and focuses the start field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.gui.PontajShiftPanel;

public final class DeleteShiftListener implements ActionListener {
	private JPanel panel;
	private PontajShiftPanel shiftPanel;

	public DeleteShiftListener(PontajShiftPanel shiftPanel, JPanel panel) {
		this.shiftPanel = shiftPanel;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Ignored when no shift is chosen; the removal only changes the panel's in-memory shifts,
		// not any stored data.
		if (PontajShiftPanel.getToEdit(shiftPanel) != null) {
			if (DialogUtils.confirm(panel, "Stergem", UiStrings.confirmare))
				shiftPanel.shifts.remove(PontajShiftPanel.getToEdit(shiftPanel));
			shiftPanel.tableModel.fireTableDataChanged();
			shiftPanel.setToEdit((ShiftBound) null);
			PontajShiftPanel.getStartTextField(shiftPanel).requestFocus();
		}
	}
}
