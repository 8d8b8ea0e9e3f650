/*
 * Builds report tabs for IncasariReport, BonReport, SalesReport, an optional CorrectionsPanel,
 * NoteReportPanel, MonetarReportPanel, UserLogReport, RaportOperatiuni and ManagerReport. Each is
 * prepared with doStuff before being added under its own name. The corrections tab appears only
 * when AppSettings2.correctionsEnabled is true, so the pane holds nine or eight tabs. Once all
 * tabs exist, a loop gives each one userLogInterface and a background colour, then
 * RestGuiUtils.installPirateMode is applied to the pane before it fills this panel. execute does
 * nothing.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.base.reports.BonReport;
import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.AppSettings2;
import unnamed.RestGuiUtils;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;

/**
 * 
 * Rapoarte
 */
public class FoodBronzeRapoartePanel extends TabColorPanel implements Action {
	private JTabbedPane _tabbedPane = null;
	private IncasariReport incasariReport ;
	private SalesReport salesReport ;
	private CorrectionsPanel correctionsPanel ;
	private NoteReportPanel notePanel ;
	private MonetarReportPanel monetarPanel ;
	private BonReport bonuriPanel ;

	@Override
	public final void execute() {
	}

	public FoodBronzeRapoartePanel() {
		
	}

	@Override
	public void doStuff() {
		_tabbedPane = new JTabbedPane();
		incasariReport = new IncasariReport();
		incasariReport.doStuff();
		_tabbedPane.add(incasariReport, incasariReport.getName());

		bonuriPanel = new BonReport();
		bonuriPanel.doStuff();
		_tabbedPane.add(bonuriPanel, bonuriPanel.getName());

		salesReport = new SalesReport();
		salesReport.doStuff();
		_tabbedPane.add(salesReport, salesReport.getName());

		// When this is false, correctionsPanel stays null and every later tab sits one index
		// lower.
		if (AppSettings2.getInstance().correctionsEnabled) {
			correctionsPanel = new CorrectionsPanel();
			correctionsPanel.doStuff();
			_tabbedPane.add(correctionsPanel, correctionsPanel.getName());

		}

		

		notePanel = new NoteReportPanel();
		notePanel.doStuff();
		_tabbedPane.add(notePanel, notePanel.getName());

		
		monetarPanel = new MonetarReportPanel();
		monetarPanel.doStuff();
		_tabbedPane.add(monetarPanel, monetarPanel.getName());


		UserLogReport logsPanel = new UserLogReport();
		logsPanel.doStuff();
		_tabbedPane.add(logsPanel, logsPanel.getName());

		RaportOperatiuni r = new RaportOperatiuni();
		r.doStuff();
		_tabbedPane.add(r, r.getName());

		ManagerReport f = new ManagerReport();
		f.doStuff();
		_tabbedPane.add(f, f.getName());

		// pasez interfata de logare pentru fiecare tab
		int nrOfTabs = _tabbedPane.getTabCount();
		// The cast needs each tab to be a TabColorPanel. Every tab, including the corrections tab
		// when present, gets the shared log interface and DisplayKeys.redColor as its background.
		for (int i = 0; i < nrOfTabs; i++) {
			TabColorPanel t = (TabColorPanel) _tabbedPane.getComponentAt(i);
			t.userLogInterface = userLogInterface;
			_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
		}
		
		RestGuiUtils.installPirateMode(_tabbedPane);

		// add tabs
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		this.add(_tabbedPane, gridBagConstraints);
	}

}
