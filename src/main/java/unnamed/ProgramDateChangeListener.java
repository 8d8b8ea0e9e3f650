/*
 * Date picker handler for the schedule panel. It takes the first date from the date source, passes
 * it to refreshDate and only then calls refresh, so the refresh follows the new date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.restaurant.gui.clinica.ProgramMediciPanel;

public final class ProgramDateChangeListener implements ActionListener {
	private ProgramMediciPanel programPanel;
	private DateTimePanel dateSource;

	public ProgramDateChangeListener(final ProgramMediciPanel programPanel, final DateTimePanel datePanel) {
		this.programPanel = programPanel;
		this.dateSource = datePanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Only element 0 of getDates is used, so the array must hold at least one entry.
		final Date serverDate = dateSource.getDates()[0];
		ProgramMediciPanel.refreshDate(programPanel, serverDate);
		programPanel.refresh();
	}
}
