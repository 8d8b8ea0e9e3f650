package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

/**
 * Allow direct invoice from table
 */
final class CreateInvoiceAction implements ActionListener {

	/**
	 * componenta popup
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * menul contextual
	 */
	private JPopupMenu menu;

	CreateInvoiceAction(NoteReportPopupListener a, JPopupMenu m) {
		popup = a;
		
		menu = m;
	} 
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// step#1: Build client
		// get pj, if not, get pf, if not at all, then null
		Client client = (Client) NoteReportPanel.getCriteria(popup.panel).get("client_pj");
		
		Client client2 = (Client) NoteReportPanel.getCriteria(popup.panel).get("client_pf");

		if ( client == null ) {
			client = client2;
		}
		
	
		boolean fromSelection = false;
		
		// step#2: Build vector
		Vector selectate = new Vector();
		// With a selection, only visible rows of selected notes are used; without one, all rows
		// are.
		if ( NoteReportPanel.getSelectedOrders(popup.panel).size() > 0 ) {
			fromSelection = true;
			
			for ( Iterator it = popup.panel.data.iterator(); it.hasNext(); ) {
				
				ReportRow2 nrr = (ReportRow2) it.next();
				
				int w = nrr.count;
			
				// is it in the selected tray ?
				if ( NoteReportPanel.getSelectedOrders(popup.panel).get(w) != null ) {
					// daca nota fiind afisata, exista in hash atunci ia randul din vector 
					
					selectate.add(nrr);

				}
			}
		} else {
		
			selectate.addAll(popup.panel.data);
			
		}

		
		// comenzile cu si fara mapare nu pot fi pe aceeasi factura
		boolean withoutMapping = false;
		boolean withMapping = false;
		
		// The mapping check scans every row that goes onto the invoice.
		for ( Iterator it = selectate.iterator(); it.hasNext(); ) {

			Integer w = ((ReportRow2) it.next()).count;		
			
			if ( RestLogic.copyCount().hasEcrMapping(w) ) {
				withMapping = true;
			} else {
				withoutMapping = true;
			}
		}

		
		// Notes with and without an ECR mapping cannot share one invoice.
		if ( withMapping && withoutMapping ) {
			DialogUtils.showNimbusMessage(popup.component, "Nu pot amesteca pe aceeasi factura comenzi cu si fara TVA de raportat in e-TVA", UiStrings.nuPotContinua);
			// This return leaves the menu open, unlike the other exits.
			return;
		}

		
		// build list of notes
		String orderNames = RestLogic.copyCount().getOrderNames(selectate);
		
		if ( !DialogUtils.confirm(popup.component, 
							(fromSelection ? UiStrings.generamFacturaSelectate : UiStrings.generamFacturaAfisate), UiStrings.confirmare )) {
			
			menu.setVisible(false);
			
			return;
		}
			
		
		
		AddFacturaPanel panel = InvoiceService.getInstance().invoicePanel;
	
		// A null invoicePanel means the user has no invoicing access.
		if ( panel != null ) {
			
			NoteReportPanel.addNotesToFactura(popup.component, selectate, panel, client, orderNames, withMapping);
					
		} else {
			
			// fara acces la facturare
			DialogUtils.showNimbusMessage(popup.component, UiStrings.nuAvetiAccesLaFacturare, 
					UiStrings.nuPotContinua);
			
		}
		
		menu.setVisible(false);
	
		
	}
	
}
