/*
 * Asks for confirmation, then calls clearPendingReceipts on the panel's logic and shows a success
 * or failure message depending on its boolean result. The menu is hidden both when the user
 * cancels and when the call completes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * reseteaza numarul secventei pentru receipt-ids
 */
final class ResetSequenceIdsAction implements ActionListener {


	/**
	 * listener-ul care a deschis meniul
	 */
	private NoteReportPopupListener popup;
	
	/**
	 * meniul parinte
	 */
	private JPopupMenu menu;

	
	ResetSequenceIdsAction(NoteReportPopupListener npa, JPopupMenu npopup) {
		popup = npa;
		
		menu = npopup;		
	} 		
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		// The question reuses the menu item's own label, UiStrings.reseteazaSecventeIds.
		if ( !DialogUtils.confirm(popup.component, UiStrings.reseteazaSecventeIds, UiStrings.confirmare)) {
			
			menu.setVisible(false);
			return;
			
		}
		
		if ( popup.panel.logic.clearPendingReceipts() ) {
			DialogUtils.showError(popup.component, UiStrings.operatieExecutata, UiStrings.succes);
		} else {
			DialogUtils.showNimbusMessage(popup.component, UiStrings.operatieEsuata, UiStrings.eroare);
		}
		
		menu.setVisible(false);
		
	}	
	
	
}
