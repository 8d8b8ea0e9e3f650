/*
 * Refills the employee combo of the notes report whenever the client combo fires. Only a selected
 * ClientPersJuridica yields entries, fetched from the client service by its legal-entity id. Any
 * other client type, or the all entry, leaves the employee combo empty.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Client;

public final class EmployeeComboUpdater implements ActionListener {

	private NoteReportPanel reportPanel;
	private ClientManager		service;
	

	public EmployeeComboUpdater(NoteReportPanel reportPanel, ClientManager service) {
		this.reportPanel = reportPanel;
		this.service = service;
	}


	public final void actionPerformed(ActionEvent ae)
	{
		if(LoggerFactory$1.anythingButAllSelected(this.reportPanel.clienti)) {
			Client c = (Client)this.reportPanel.clienti.getSelectedItem();
			if(c instanceof ClientPersJuridica) {
				ClientPersJuridica selectedCompanie = (ClientPersJuridica)c;
				Vector		angajati = this.service.getPersFizicaByPersJuridica(selectedCompanie.getIdPersJuridica());
				LoggerFactory$1.replaceItemsForCombo(this.reportPanel.angajati, angajati, true);	
			} else {
				// A client that is not a legal entity gets an empty list, so no earlier company's
				// employees remain listed.
				LoggerFactory$1.replaceItemsForCombo(this.reportPanel.angajati , new Vector());
			}
		}
		else {
			LoggerFactory$1.replaceItemsForCombo(this.reportPanel.angajati , new Vector());
		}
	}
}
