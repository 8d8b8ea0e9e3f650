/*
 * Handles Modifica: with a patient chosen, records its id and client and sets mustEdit. The dialog
 * closes either way, leaving selected unchanged when there is no choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;

final class PickerEditListener implements ActionListener {
	private PatientPickerPanel picker;
	PickerEditListener(PatientPickerPanel picker) {
		this.picker = picker;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ClientPersFizica s = picker.patientField.selected;
		if (s != null) {
			picker.selected = s.getId();
			picker.selectedClient = s;
			picker.mustEdit = true;
		}
		if (picker.dialog != null) {
			picker.dialog.dispose();
		}
	}
}
