package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;

/**
 * Reproceseaza fisa de stoc pentru notele afisate.
 */
final class ReprocessStockSheetAction implements ActionListener {


	/**
	 * componenta popup
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * menul contextual
	 */
	private JPopupMenu menu;

	ReprocessStockSheetAction(NoteReportPopupListener a, JPopupMenu m) {
		popup = a;
		
		menu = m;
	} 
	
	@Override
	public final void actionPerformed(ActionEvent event) {
			if ( DialogUtils.confirm(
				popup.component, UiStrings.reprocesamFisaStocPtNote,
				UiStrings.confirmare)) {

				
			// Two confirmations are required, because reprocessing can upset the stock sheet.
			if ( DialogUtils.confirm(
					popup.component, UiStrings.putemDereglaFisaStoc,
					UiStrings.confirmare)) {
		
				// randurile consecutive ale aceleiasi note sunt notificate o singura data
				int last = -1;
			
				for ( int i = 0; i < popup.panel.data.size(); i++ ) {	
					
					// Assumes rows of the same note are adjacent; if they are interleaved, a note
					// gets notified more than once.
					ReportRow2 nrr = (ReportRow2) popup.panel.data.elementAt(i);
				
					// A row whose order is not found is skipped.
					Order order = popup.panel.logic.findOrderById(nrr.count);
					if ( order == null ) {
						continue;
					}
					
					if ( last != order.getId() ) {
						popup.panel.logic.notifyObjectListeners(104, order);
					}
					
					// the new last
					last = order.getId();

				}
	
			}
		}
			
		menu.setVisible(false);
		
	}
	
}
