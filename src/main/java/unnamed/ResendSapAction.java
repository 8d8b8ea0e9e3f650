/*
 * After confirmation, passes every selected order to RestLogic.copyCount().closeOrders. The menu
 * is hidden whether or not the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Actiune de retrimitere a notelor SAP din selectie.  
 *
 */
final class ResendSapAction implements ActionListener {
	
	
	/**
	 * listener-ul care a deschis meniul
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * meniul popup apelant 
	 */
	private JPopupMenu menu;

	ResendSapAction(NoteReportPopupListener npa, JPopupMenu npopup) {
		popup = npa;
		
		menu = npopup;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		
		if ( DialogUtils.confirm(
				popup.component, "Retrimitem notele selectate si NE-exportate catre SAP",
				UiStrings.confirmare)) {
			
			// The selection's values are copied into a new list before the call; with nothing
			// selected, closeOrders receives an empty list.
			ArrayList wl = new ArrayList(NoteReportPanel.getSelectedOrders(popup.panel).values());

			RestLogic.copyCount().closeOrders(wl);
			
		}
		
		menu.setVisible(false);

		
	}

	
}
