/*
 * Table data source for the weekly schedule grid, with one WeeklySchedule per row. Column 0 shows
 * the medic name and is read-only, and each later column maps to slot.days[column - 1]. Cells show
 * start-end, and edits are parsed by setSlotTimes with the panel's current week and year.
 */
package unnamed;

import java.sql.Time;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.clinica.ProgramMediciPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class ProgramSlotTableModel implements TableDataSource {
	private ProgramMediciPanel panel;
	private JComponent component;

	public ProgramSlotTableModel(final ProgramMediciPanel panel, final JComponent component) {
		this.panel = panel;
		this.component = component;
	}

	@Override
	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex, final Vector data) {
		final WeeklySchedule line = (WeeklySchedule) data.elementAt(rowIndex);
		// A false return from setSlotTimes means the text was rejected, and a message dialog is
		// shown over the given component.
		if (!line.setSlotTimes(columnIndex - 1, (String) aValue, ProgramMediciPanel.getWeek(panel),
				ProgramMediciPanel.getYear(panel))) {
			DialogUtils.showNimbusMessage(component, "Verificati datele", "Format incorect");
		}
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector data) {
		final WeeklySchedule slot = (WeeklySchedule) data.elementAt(rowIndex);
		switch (columnIndex) {
		// nume medic
			case 0:
			return slot.name;
		}
		// For example, column 3 reads days[2]. A null day, or a missing start or end, shows an
		// empty cell.
		final int columnID = columnIndex - 1;
		final ScheduleDay day = slot.days[columnID];
		if (day != null) {
			final Time start = day.start;
			final Time end = day.end;
			if ((start == null) || (end == null)) {
				return "";
			}
			// Both times are formatted with TIME_FORMAT and joined by a hyphen.
			return Formatters.TIME_FORMAT.format(start) + "-" + Formatters.TIME_FORMAT.format(day.end);
		}
		return "";
	}
}
