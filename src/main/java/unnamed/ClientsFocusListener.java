package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Reload contents of the combo when got focus 
 * 	
 */
final class ClientsFocusListener implements FocusListener {
	private ReservationPanel form;

	ClientsFocusListener(ReservationPanel form) {
		this.form = form;
	}
	
	public void focusLost(FocusEvent e) {
		// NOP
	}

	/**
	 * The client list is reloaded each time the combo gains focus, so clients added elsewhere
	 * appear.
	 */
	public void focusGained(FocusEvent e) {
		form.clienti.reloadItems();
	}

}
