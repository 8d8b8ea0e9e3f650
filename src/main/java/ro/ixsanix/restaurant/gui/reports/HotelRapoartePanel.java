/*
 * Assembles a tabbed panel of report tabs, one of which appears only when a settings flag is on.
 * doStuff builds each report and calls its doStuff before adding it. It then copies this panel's
 * userLogInterface into every tab and lets the tab pane fill the panel. execute does nothing.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.TabColorPanel;

public class HotelRapoartePanel extends TabColorPanel implements Action {

	private JTabbedPane _tabbedPane = null;

	private SalesReport salesReport;

	private CorrectionsPanel correctionsPanel;

	private NoteReportPanel notePanel;

	private MonetarReportPanel monetarPanel;

	public HotelRapoartePanel() {
	}

	@Override
	public final void execute() {
	}

	@Override
	public void doStuff() {
		_tabbedPane = new JTabbedPane();
		salesReport = new SalesReport();
		salesReport.doStuff();
		_tabbedPane.add(salesReport, salesReport.getName());
		// The corrections tab exists only when correctionsEnabled is true. Otherwise
		// correctionsPanel stays null and every later tab sits one index lower.
		if (AppSettings3.getInstance().correctionsEnabled) {
			correctionsPanel = new CorrectionsPanel();
			correctionsPanel.doStuff();
			_tabbedPane.add(correctionsPanel, correctionsPanel.getName());
		}

		notePanel = new NoteReportPanel();
		notePanel.doStuff();
		_tabbedPane.add(notePanel, notePanel.getName());

		// This report and the UserLogReport are held only by the tab pane, not by fields.
		ClientiIncasariReport newcip = new ClientiIncasariReport();
		newcip.doStuff();
		_tabbedPane.add(newcip, newcip.getName());

		monetarPanel = new MonetarReportPanel();
		monetarPanel.doStuff();
		_tabbedPane.add(monetarPanel, monetarPanel.getName());

		UserLogReport userLog = new UserLogReport();
		userLog.doStuff();
		_tabbedPane.add(userLog, userLog.getName());

		// Each tab must be a TabColorPanel for the cast to succeed.
		for (int i = 0, c = _tabbedPane.getTabCount(); i < c; i++)
			((TabColorPanel)_tabbedPane.getComponentAt(i)).userLogInterface = this.userLogInterface;

		this.setLayout(new GridBagLayout());
		final GridBagConstraints gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 0;
		gb.weightx = 1.0;
		gb.weighty = 1.0;
		gb.gridheight = 1;
		gb.gridwidth = 1;
		gb.fill = GridBagConstraints.BOTH;
		gb.anchor = GridBagConstraints.CENTER;
		gb.insets = new Insets(0, 0, 0, 0);
		this.add(_tabbedPane, gb);
	}
}
