/*
 * Recalculates sales VAT for note rows from the context menu. It takes the rows whose order is
 * selected, or every displayed row when nothing is selected, and asks for two confirmations. It
 * then passes the rows to recordCategoryValues and reports that method's boolean result. Every
 * path ends by hiding the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

/**
 * Recalculeaza TVA-ul pe note.
 */
final class RecalculateVatAction implements ActionListener {
	
	/**
	 * listener-ul care a deschis meniul
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * meniul parinte
	 */
	private JPopupMenu menu;

	RecalculateVatAction(NoteReportPopupListener npa, JPopupMenu npopup) {
		popup = npa;
		
		menu = npopup;		
	} 		
	
	@Override
	public final void actionPerformed(ActionEvent event) {
				
		boolean fromSelection = false;
		
		// Build vector
		Vector selectate = new Vector();
		// Rows are matched to the selection by their count, so every row of a selected note is
		// included. Example: with only order 12 selected and rows whose counts are 12, 12 and 15,
		// two rows are recalculated.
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

		
		// The question shown depends on whether the rows came from the selection. Cancelling
		// either dialog hides the menu and returns before anything is recalculated.
		if ( !DialogUtils.confirm(popup.component, 
				(fromSelection ? UiStrings.recalculeazaTvaVanzariSelectate : UiStrings.recalculeazaTvaVanzariAfisate), UiStrings.confirmare ) ) {
			menu.setVisible(false);
			return;
		}
		
		
		
		if ( !DialogUtils.confirm(popup.component,
				UiStrings.recalculeazaTvaVanzariSetariCurente, UiStrings.confirmare) ) {
			menu.setVisible(false);
			return;

		}
		
		// recalculez
		
		if ( popup.panel.logic.recordCategoryValues(selectate) ) {
			DialogUtils.showError(popup.component, UiStrings.operatieExecutata, UiStrings.succes);
		} else {
			DialogUtils.showNimbusMessage(popup.component,
					UiStrings.operatieEsuata + " . Consultati logul pt detalii", UiStrings.eroare);

		}
		
		menu.setVisible(false);
		
						
	}
	
}
