/*
 * Handles Pacient nou: resets selected to -1, sets mustAdd and closes the dialog, while
 * selectedClient keeps its previous value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickerNewListener implements ActionListener {
	private PatientPickerPanel picker;
	PickerNewListener(PatientPickerPanel picker) {
		this.picker = picker;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		picker.selected = -1;
		picker.mustAdd = true;
		if (picker.dialog != null) {
			picker.dialog.dispose();
		}
	}
}
