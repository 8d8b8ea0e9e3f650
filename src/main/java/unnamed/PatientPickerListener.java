/*
 * Fills the picker's details field when a patient is chosen. It shows the CNP from the loaded
 * identity card when the patient has one, and otherwise the first address line.
 */
package unnamed;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;

final class PatientPickerListener implements ClientSelectionListener3 {
	private PatientPickerPanel picker;
	PatientPickerListener(PatientPickerPanel picker) {
		this.picker = picker;
	}
	
	/**
	 * Afiseaza CNP-ul pacientului selectat sau, fara buletin, adresa lui.
	 */
	@Override
	public void onClientSelected(ClientPersFizica patient) {
		// A null patient leaves the details text as it was.
		if (patient != null) {
			int idBuletin = patient.getIdBuletin();
			if (idBuletin > 0) {
				ClientManager cm = ClientManager.getInstance();
				BiCi bi = cm.loadIdentityCard(idBuletin);
				String cnp = bi.getCnp();
				picker.cnp.setText("CNP:" + cnp);
			} else {
				picker.cnp.setText("Adresa:" + patient.getAddress1() );
			}
		}
	}

}
