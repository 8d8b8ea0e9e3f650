/*
 * List panel for one medic's appointments on one day, with an hour column and a boolean column
 * handled by an AppointmentRowModel bound to this panel. The model is stored on the parent panel
 * and returned from it. Rows come from the service for the panel's selected date and medic.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class ProgramListPanel extends AbstractListPanel {
	final ProgramPanel panel;

	public ProgramListPanel(final ProgramPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void doStuff() {
		init();
	}

	@Override
	public final ListTableModel createTableModel() {
		ProgramPanel.setConvenabilModel(panel, new ListTableModel(new String[] { "Ora", "Convenabil" },
				new Class[] { String.class, Boolean.class }, new AppointmentRowModel(this)));
		return ProgramPanel.getConvenabilModel(panel);
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final Vector getRows() {
		// When the date is null or the medic is -1, the table gets an empty vector instead of a
		// service query.
		if (ProgramPanel.getSelectedDate(panel) != null && ProgramPanel.getSelectedMedic(panel) != -1) {
			return ProgramPanel.getService(panel).getAppointmentsForDay(ProgramPanel.getSelectedDate(panel),
					ProgramPanel.getSelectedMedic(panel));
		}
		return new Vector();
	}
}
