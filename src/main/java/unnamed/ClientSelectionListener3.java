/*
 * Callback for the client picked in a PatientField, which may be null.
 */
package unnamed;

import ro.ixsanix.clienti.ClientPersFizica;

public interface ClientSelectionListener3 {
	void onClientSelected(ClientPersFizica client);
}
