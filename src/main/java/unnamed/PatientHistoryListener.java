/*
 * Opens a dialog with the details of the order's client. This happens only when an order exists
 * and its client id is above zero; otherwise the click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;

final class PatientHistoryListener implements ActionListener {
    
    private ClinicOrderPanel controller;
    
    PatientHistoryListener(final ClinicOrderPanel controller) {
	this.controller = controller; 
    }
    
    public final void actionPerformed(final ActionEvent e) {
	ClientDetailsPanel dr;
	ClientPersFizica patient;
	if (controller.order != null && controller.order.getIdClient() > 0) {
	    // The cast requires the loaded client to be a physical person.
	    patient = (ClientPersFizica) ClientManager.getInstance().loadClient(
		    controller.order.getIdClient());
	    dr = new ClientDetailsPanel(patient);
	    DialogUtils.createSizedDialog(dr, UiUtils.mainFrame, "Istoric pacient", 1.1)
		    .setVisible(true);
	}
    }
}
