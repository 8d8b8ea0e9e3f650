/*
 * After confirmation, exports every selected order through Soft1Exporter, passing an empty second
 * list and the popup's component, then shows a success message. The menu is hidden in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

/**
 * Actiune de trimitere repetata a notelor catre SoftOne
 */
final class ResendSoftOneAction implements ActionListener {
	
	
	/**
	 * listener-ul care a deschis meniul
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * meniul popup apelant 
	 */
	private JPopupMenu menu;

	ResendSoftOneAction(NoteReportPopupListener npa, JPopupMenu npopup) {
		popup = npa;
		
		menu = npopup;
	} 
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		
		if ( DialogUtils.confirm(
				popup.component, "Retrimitem notele selectate catre SoftOne",
				UiStrings.confirmare)) {
			
			ArrayList wl = new ArrayList(NoteReportPanel.getSelectedOrders(popup.panel).values());

			Soft1Exporter.getInstance().exportOrders(wl, new ArrayList(), popup.component);
			
			// This message is shown unconditionally after the export, since no result from
			// exportOrders is checked here.
			DialogUtils.showError(popup.component, UiStrings.operatieExecutata, UiStrings.succes);
			
		}
		
		menu.setVisible(false);

		
	}
	
}
