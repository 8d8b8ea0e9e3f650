/*
 * Validates the start and stop time fields of a shift panel and turns them into timestamps. It
 * then either changes the shift being edited in place or adds a new shift of the panel's kind. In
 * both cases it refreshes the table, clears the edit fields and focuses the start field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.gui.PontajShiftPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class SaveShiftListener implements ActionListener {
	private JPanel panel;
	private PontajShiftPanel shiftPanel;

	public SaveShiftListener(PontajShiftPanel shiftPanel, JPanel panel) {
		this.shiftPanel = shiftPanel;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		String start = PontajShiftPanel.getStartTextField(shiftPanel).getText();
		String stop = PontajShiftPanel.getStopTextField(shiftPanel).getText();
		// Both fields must match the time format. The first bad field shows a message and nothing
		// changes.
		if (!Validators.correctDate(start, Formatters.TIME_FORMAT)) {
			DialogUtils.showNimbusMessage(panel, "Camp Ora start incorect",
					UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctDate(stop, Formatters.TIME_FORMAT)) {
			DialogUtils.showNimbusMessage(panel, "Camp Ora stop incorect",
					UiStrings.nuPotContinua);
			return;
		}
		// Each bound is built from the current date and the field through DateUtils.applyTime. The
		// table later shows only the time part.
		Date dayStart = DateUtils.applyTime(new Date(),
				PontajShiftPanel.getStartTextField(shiftPanel));
		Timestamp tsStart = new Timestamp(dayStart.getTime());
		Date dayStop = DateUtils.applyTime(new Date(),
				PontajShiftPanel.getStopTextField(shiftPanel));
		Timestamp tsStop = new Timestamp(dayStop.getTime());
		// Editing keeps the shift's kind and replaces only its two bounds on the same object.
		if (PontajShiftPanel.getToEdit(shiftPanel) != null) {
			PontajShiftPanel.getToEdit(shiftPanel).start = tsStart;
			PontajShiftPanel.getToEdit(shiftPanel).stop = tsStop;
			PontajShiftPanel.getTableModel(shiftPanel).fireTableDataChanged();
			PontajShiftPanel.setEditFields(shiftPanel, (ShiftBound) null);
			PontajShiftPanel.getStartTextField(shiftPanel).requestFocus();
			return;
		}
		// A new shift takes its kind from the panel and is added to the list model's data before
		// the row model is told to redraw.
		ShiftBound shift = new ShiftBound();
		shift.start = tsStart;
		shift.stop = tsStop;
		shift.kind = PontajShiftPanel.getTip(shiftPanel);
		PontajShiftPanel.getListModel(shiftPanel).data.add(shift);
		PontajShiftPanel.getRowModel(shiftPanel).fireTableDataChanged();
		PontajShiftPanel.setEditFields(shiftPanel, (ShiftBound) null);
		PontajShiftPanel.getStartTextField(shiftPanel).requestFocus();
	}
}
