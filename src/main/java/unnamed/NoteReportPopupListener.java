/*
 * Builds a new context menu for the note report on each qualifying mouse press. Every action on
 * the menu is given this listener and the menu, which lets it reach the panel and component and
 * hide the menu when it is done. The SoftOne and SAP resend items appear only when the matching
 * RestLogic flag is on. The other five items are always added.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class NoteReportPopupListener implements MouseListener {

	/**
	 * component 
	 */
	final JComponent component;
	
	/**
	 * panoul raportului de note
	 */
	final NoteReportPanel panel;

	/**
	 * @param rapoarte panoul raportului de note
	 * @param component component
	 */
	public NoteReportPopupListener(NoteReportPanel rapoarte, JComponent component) {
		this.panel = rapoarte;
		this.component = component;
	}

	
	@Override
	public final void mouseClicked(MouseEvent e) {
		

	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		

	}

	
	@Override
	public final void mouseExited(MouseEvent e) {
		

	}

	
	@Override
	public final void mousePressed(MouseEvent e) {

		// The menu opens only when the press's modifiers include the button 1 flag; presses
		// without it get no menu.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {

			// A new menu and new action instances are created on every press, so a change to the
			// SoftOne or SAP flags shows up on the next press.
			JPopupMenu popup = new JPopupMenu();
			
			if (RestLogic.softOneEnabled) {
				JMenuItem m = new JMenuItem("Retrimite notele catre SoftOne");
				m.addActionListener(new ResendSoftOneAction(this, popup) );
				
				popup.add(m);
			}
			
			if ( RestLogic.sapEnabled ) {
				JMenuItem m = new JMenuItem("Retrimite notele catre SAP");
				m.addActionListener(new ResendSapAction(this, popup) );
				
				popup.add(m);
			}

			/*
			 * meniu de contextual de reprocesare a notelor 
			 */
			JMenuItem m1 = new JMenuItem(UiStrings.reproceseazaFisaStoc);
			
			/*
			 * adaugarea unui listener pentru a procesa reactualizarea fisei de stocuri 
			 */
			m1.addActionListener(new ReprocessStockSheetAction(this, popup) );
			
			popup.add(m1);
			
			JMenuItem m4 = new JMenuItem( UiStrings.factura );
			m4.addActionListener(new CreateInvoiceAction(this, popup) );
			
			popup.add(m4);
			
			JMenuItem m2 = new JMenuItem( UiStrings.sterge );
			m2.addActionListener(new DeleteNotesAction(this, popup) );
		
			popup.add(m2);
		
			JMenuItem m5 = new JMenuItem( UiStrings.recalculeazaTvaVanzari );
			m5.addActionListener(new RecalculateVatAction(this, popup) );
			
			popup.add(m5);
			
			JMenuItem m6 = new JMenuItem( UiStrings.reseteazaSecventeIds );
			m6.addActionListener(new ResetSequenceIdsAction(this, popup) );
			
			popup.add(m6);
			
			// The invoker comes from the panel, while the menu appears at the press point on
			// whichever component received the event.
			popup.setInvoker(NoteReportPanel.getInvoker(panel));
			
			popup.show(e.getComponent(), e.getX(), e.getY());
			
		}

	}

	
	@Override
	public final void mouseReleased(MouseEvent e) {
		

	}

}
