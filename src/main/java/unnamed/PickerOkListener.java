/*
 * Handles OK: records the chosen patient's id and client when there is one and closes the dialog.
 * With no choice, selected stays as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;

final class PickerOkListener implements ActionListener {
	private PatientPickerPanel picker;
	PickerOkListener(PatientPickerPanel picker) {
		this.picker = picker;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ClientPersFizica s = picker.patientField.selected;
		if (s != null) {
			picker.selected = s.getId();
			picker.selectedClient = s;
		}
		if (picker.dialog != null) {
			picker.dialog.dispose();
		}
	}


}
