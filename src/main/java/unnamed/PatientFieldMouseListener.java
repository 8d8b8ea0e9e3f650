/*
 * On any press in a PatientField, opens a person search filtered by the field's company. It then
 * copies the chosen person back into the field, shows the person with the age from ClientManager,
 * and notifies the field's listeners.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaSearch;

final class PatientFieldMouseListener extends MouseAdapter {
	private PatientField field;
	PatientFieldMouseListener(PatientField field) {
		this.field = field;
	}
	@Override
	public final void mousePressed(MouseEvent e) {
		// caut inregistrare
		PersFizicaSearch pfs = new PersFizicaSearch();
		pfs.idCompanieFilter = field.idCompanieFilter;
		pfs.doStuff();
		JDialog dialog = DialogUtils.createSizedDialog(pfs, UiUtils.mainFrame, 
				"Cautare persoana fizica", 1.5);
		// Stored so code holding the search, such as PatientSearchClickListener, can dispose the
		// dialog.
		pfs.parentDialog = dialog;
		dialog.setVisible(true);
		field.selected = pfs.selected;
		if (field.selected != null) {
			ClientPersFizica kc = field.selected;
			field.setText(kc.toString() + " (" +
					(field.selected != null ? ClientManager.getInstance().getAgeString(field.selected) : "") + 
					")");
		} else {
			// With no selection the text is cleared, and listeners are still notified, with null.
			field.setText("");
		}
		field.notifyListeners(field.selected);
		
	}
	
}
