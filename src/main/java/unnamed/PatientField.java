package unnamed;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersFizica;

/**
 * subclass pentru un JTextField,
 * JTextField pt a selecta un pacient; modificarile intervenite
 * le poti depista cu un ClientSelectionListener3
 *
 */
public final class PatientField extends JTextField {
	// clientul selectat
	ClientPersFizica selected = null;
	
	Vector<ClientSelectionListener3> listeners = 
		new Vector<ClientSelectionListener3>();
	
	/**
	 * -1 is passed to the search as its company filter.
	 */
	int idCompanieFilter = -1;

	public PatientField() {
		super(50);
		setBackground(Color.YELLOW);
		addMouseListener(new PatientFieldMouseListener(this));
	}
	
	final void notifyListeners(ClientPersFizica patient) {
		// Listeners are called in the order they were added, and also when the selection is null.
		for (ClientSelectionListener3 l: listeners) {
			l.onClientSelected(patient);
		}
	}
	
	@Override
	public boolean isEditable() {
		return false;
	}
}
