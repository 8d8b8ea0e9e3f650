/*
 * Resets the note report's order selection on each action event by delegating to
 * NoteReportPanel.clearSelection; nothing else on the panel is touched here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

public final class NoteReportRefreshListener implements ActionListener {

	/** panoul raportului de note */
	private NoteReportPanel panel;
	
	public NoteReportRefreshListener(NoteReportPanel apanel) {
		panel = apanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		NoteReportPanel.clearSelection(panel);
	}

}
