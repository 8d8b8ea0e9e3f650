/*
 * On a mouse press over the appointments table, builds a new popup menu for the appointment in
 * that row and shows it at the pointer. Each menu item gets its own action object holding this
 * listener, the row's appointment and the popup. Through the package-visible panel field, those
 * actions reach the panel's service, model and filters, and they hide the popup when done.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class TableRowPopupListener implements MouseListener {
	private JTable table;
	final ProgramPanel panel;
	public TableRowPopupListener(ProgramPanel programPanel,JTable table) {
		panel = programPanel;
		this.table = table;
	}

	@Override
	public final void mouseExited(MouseEvent e) {}

	@Override
	public final void mouseEntered(MouseEvent e) {}

	@Override
	public final void mouseReleased(MouseEvent e) {}

	@Override
	public final void mousePressed(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		Point p = e.getPoint();
		int row = table.rowAtPoint(p);
		if (row == -1) return;
		// The pressed row index is used directly on the model's data, so view and model row order
		// have to match.
		final Appointment appointmentRecord = (Appointment) ProgramPanel.getModel(panel).data.elementAt(row);
		final JPopupMenu popup = new JPopupMenu();
		final JMenuItem cancelItem = new JMenuItem("Anuleaza");
		final JMenuItem fullFileItem = new JMenuItem("Tipareste fisa integral");
		final JMenuItem selectedFileItem = new JMenuItem("Tipareste fisa cu selectie");
		JMenuItem patientHistItem = new JMenuItem("Istoric pacient");
		final JMenuItem doctorItem = new JMenuItem("Tipareste programari medic");
		
		// Only the cancel, doctor schedule and patient history items are added to the menu.
		popup.add(cancelItem);
		popup.add(doctorItem);
		popup.add(patientHistItem);
		// The invoker is the table given to the constructor, while show positions the popup
		// relative to the component that received the event.
		popup.setInvoker(this.table);
		cancelItem.addActionListener(new CancelAppointmentAction(this, appointmentRecord, popup));
		selectedFileItem.addActionListener(new SelectionRecordMenuAction(this, appointmentRecord, popup));
		
		fullFileItem.addActionListener(new FullRecordMenuAction(this, appointmentRecord, popup));
		
		doctorItem.addActionListener(new DoctorScheduleExportAction(this, popup));
		patientHistItem.addActionListener(new PatientHistoryAction(appointmentRecord));
		popup.show(e.getComponent(),e.getX(), e.getY());
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}
}
