/*
 * Builds a tabbed pane of seven reports in a fixed order, calling each panel's doStuff before
 * adding it under its getName title. Only after every tab is added does the loop copy this panel's
 * userLogInterface into each one, and its cast requires every tab to be a TabColorPanel. The pane
 * then fills this panel through a one-cell GridBagLayout, and execute does nothing.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.TabColorPanel;

/**
 * 
 * Toate rapoartele
 */
public class EasySellRapoartePanel extends TabColorPanel implements Action {
	private JTabbedPane _tabbedPane = null;
	private IncasariReport incasariReport ;
	private SalesReport salesReport ;
	private CorrectionsPanel correctionsPanel ;
	private NoteReportPanel notePanel ;
	private MonetarReportPanel monetarPanel ;
	

	

	@Override
	public final void execute() {
	}

	public EasySellRapoartePanel() {
		
	}

	@Override
	public void doStuff() {
		_tabbedPane = new JTabbedPane();
		incasariReport = new IncasariReport();
		incasariReport.doStuff();
		_tabbedPane.add(incasariReport, incasariReport.getName());

		salesReport = new SalesReport();
		salesReport.doStuff();
		_tabbedPane.add(salesReport, salesReport.getName());

		correctionsPanel = new CorrectionsPanel();
		correctionsPanel.doStuff();
		_tabbedPane.add(correctionsPanel, correctionsPanel.getName());
		

		notePanel = new NoteReportPanel();
		notePanel.doStuff();
		_tabbedPane.add(notePanel, notePanel.getName());

		ClientiIncasariReport clientiPanel = new ClientiIncasariReport();
		clientiPanel.doStuff();
		_tabbedPane.add(clientiPanel, clientiPanel.getName());

		
		monetarPanel = new MonetarReportPanel();
		monetarPanel.doStuff();
		_tabbedPane.add(monetarPanel, monetarPanel.getName());


		UserLogReport logsPanel = new UserLogReport();
		logsPanel.doStuff();
		_tabbedPane.add(logsPanel, logsPanel.getName());


		// pasez interfata de logare pentru fiecare tab
		int nrOfTabs = _tabbedPane.getTabCount();
		// This runs after all seven adds, so every tab receives the interface; a tab added after
		// the loop would not.
		for (int i = 0; i < nrOfTabs; i++) {
			TabColorPanel t = (TabColorPanel) _tabbedPane.getComponentAt(i);
			t.userLogInterface = userLogInterface;
		}

		// add tabs
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		// Weights of 1 with fill BOTH let the tabs take all the space this panel is given.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		this.add(_tabbedPane, gridBagConstraints);
	}
}
