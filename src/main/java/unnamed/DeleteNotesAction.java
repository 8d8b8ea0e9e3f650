package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

/**
 * Stergerea notelor selectate care nu au plati cu document de plata.
 */
final class DeleteNotesAction implements ActionListener {
	
	/**
	 * listener-ul care a deschis meniul
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * meniul parinte
	 */
	private JPopupMenu menu;

	DeleteNotesAction(NoteReportPopupListener npa, JPopupMenu npopup) {
		popup = npa;
		
		menu = npopup;		
	} 	
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		/*
		 * pot sterge doar daca ai permisiuni de stergere
		 */
		if ( AppSettings3.getInstance().canDeleteNotes
				&& DialogUtils.confirm(popup.component, UiStrings.stergemNoteleSelectate, UiStrings.confirmare) ) {
	
			// The current session is passed to each deletion.
			StockRecord session = AdministrationPanel.session;
			
			Vector sel = new Vector();
			for ( Iterator it = NoteReportPanel.getSelectedOrders(popup.panel).values().iterator(); it.hasNext(); ) {
				
				Order wrk = null;
				if ( (wrk = (Order) it.next()) != null ) {
					// for each order, check if there's a payment with a payment document
					
					boolean sigur = true;
					
					// -1 is passed as given to findItemsSafely.
					for ( Payment2 w : PaymentRepository.getInstance().findItemsSafely(wrk.getId(), -1) ) {
						
						int w2 = w.id;
						
						// A single payment with a payment document protects the whole note from
						// deletion; such notes are skipped silently.
						if ( PaymentTypeService.getInstance().findById(w2).documentDePlata ) {
							// nu stergem note cu document de plata
							sigur = false;
							break;
						}
					}
						
					
					
					if ( sigur ) {
						
						// Notes are collected first and deleted afterwards, so the selection map
						// is not changed while it is being iterated.
						sel.add(wrk);
						
					}
				}
			}
			
			for ( Iterator it2 = sel.iterator(); it2.hasNext(); ) {
				
				Order wce = (Order) it2.next();
				
				popup.panel.logic.deleteReceipt(wce, session, "", popup.component, false);
				
			}
		
			
			// Reloads the report with the parameters on screen so that deleted notes disappear.
			popup.panel.refresh();
		}
		
		menu.setVisible(false);
		
	}
	
}
