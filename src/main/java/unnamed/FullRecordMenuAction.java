package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * The appointment passed in is not stored; choosing this item only reloads the day's appointments
 * and closes the menu.
 */
final class FullRecordMenuAction implements ActionListener {
	private JPopupMenu popup;
	private TableRowPopupListener this$1;

	FullRecordMenuAction(TableRowPopupListener this$1, Appointment appointmentRecord, JPopupMenu popup) {
		this.this$1 = this$1;
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		ProgramPanel.getLogic(this$1.panel);
		ProgramPanel.getModel(this$1.panel).setData(ProgramPanel.getLogic(this$1.panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(this$1.panel), ProgramPanel.getIdMedicFiltru(this$1.panel)));
		popup.setVisible(false);
	}
}
