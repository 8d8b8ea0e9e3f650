/*
 * Action for the popup's selection-record item. It reloads the appointment table for the panel's
 * current date and doctor filter, then hides the popup. The appointment passed to the constructor
 * is not stored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

final class SelectionRecordMenuAction implements ActionListener {
	private JPopupMenu popup;
	private TableRowPopupListener popupListener;

	SelectionRecordMenuAction(TableRowPopupListener popupListener, Appointment appointmentRecord, JPopupMenu popup) {
		this.popupListener = popupListener;
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		ProgramPanel.getLogic(popupListener.panel);
		ProgramPanel.getModel(popupListener.panel).setData(ProgramPanel.getLogic(popupListener.panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(popupListener.panel), ProgramPanel.getIdMedicFiltru(popupListener.panel)));
		popup.setVisible(false);
	}
}
