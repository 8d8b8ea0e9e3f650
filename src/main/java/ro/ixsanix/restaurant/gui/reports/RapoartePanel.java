/*
 * Builds the reports screen as a JTabbedPane with one report panel per tab. Each panel is created,
 * initialised with doStuff and added under its getName title. After the last tab is added, this
 * panel's userLogInterface is copied into every tab and an optional double-click listener is
 * attached. The tabbed pane is then laid out to fill the whole panel. getTabbedPane hands out the
 * pane, which stays null until doStuff runs.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel;
import ro.ixsanix.restaurant.base.reports.BonReport;
import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;
import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.ReportTabDoubleClickListener;
import unnamed.TabColorPanel;

public class RapoartePanel
  extends TabColorPanel
  implements Action
{

	private JTabbedPane _tabbedPane = null;

	/**
	 * Returns null before doStuff has created the pane.
	 */
	public static JTabbedPane getTabbedPane(RapoartePanel panel) {
		return panel._tabbedPane;
	}

	private IncasariReport incasariReport;

	private SalesReport salesReport;

	private CorrectionsPanel correctionsPanel;

	private NoteReportPanel notePanel;

	private MonetarReportPanel monetarPanel;

	private AdaosReportPanel adaosPanel;

	private FoodCostPanel costPanel;

	private DocumenteReportPanel documentePanel;

	private BonReport bonuriPanel;

	private CustomReportsPanel customReportsPanel;

	@Override
	public void doStuff() {
		// Tab order follows the order of the add calls below, so moving a block moves its tab.
		_tabbedPane = new JTabbedPane();

		incasariReport = new IncasariReport();
		incasariReport.doStuff();
		_tabbedPane.add(incasariReport, incasariReport.getName());

		bonuriPanel = new BonReport();
		bonuriPanel.doStuff();
		_tabbedPane.add(bonuriPanel, bonuriPanel.getName());

		this.salesReport = new SalesReport();
		salesReport.doStuff();
		_tabbedPane.add(salesReport, salesReport.getName());

		// The corrections tab exists only when correctionsEnabled is set, so the indexes of all
		// later tabs shift by one with that setting.
		if (AppSettings3.getInstance().correctionsEnabled == true) {
			correctionsPanel = new CorrectionsPanel();
			correctionsPanel.doStuff();
			_tabbedPane.add(correctionsPanel, correctionsPanel.getName());
		}

		notePanel = new NoteReportPanel();
		notePanel.doStuff();
		_tabbedPane.add(notePanel, notePanel.getName());

		ClientiIncasariReport payReportPanel = new ClientiIncasariReport();
		payReportPanel.doStuff();
		_tabbedPane.add(payReportPanel, payReportPanel.getName());

		monetarPanel = new MonetarReportPanel();
		monetarPanel.doStuff();
		_tabbedPane.add(monetarPanel, monetarPanel.getName());

		adaosPanel = new AdaosReportPanel();
		adaosPanel.doStuff();
		_tabbedPane.add(adaosPanel, adaosPanel.getName());

		costPanel = new FoodCostPanel();
		costPanel.doStuff();

		documentePanel = new DocumenteReportPanel();
		documentePanel.doStuff();
		_tabbedPane.add(documentePanel, documentePanel.getName());

		UserLogReport error = new UserLogReport();
		error.doStuff();
		_tabbedPane.add(error, error.getName());

		RaportOperatiuni raportOperatiuni = new RaportOperatiuni();
		raportOperatiuni.doStuff();
		_tabbedPane.add(raportOperatiuni, raportOperatiuni.getName());

		VanzariPeZileReport saleReport = new VanzariPeZileReport();
		saleReport.doStuff();

		ProfitFacturiReportPanel profitReportPanel = new ProfitFacturiReportPanel();
		profitReportPanel.doStuff();
		_tabbedPane.add(profitReportPanel, profitReportPanel.getName());

		ManagerReport managerReport = new ManagerReport();
		managerReport.doStuff();
		_tabbedPane.add(managerReport, managerReport.getName());

		// set the userLog into the reportPanels
		final int count = _tabbedPane.getTabCount();
		// Every tab component is cast to TabColorPanel, so any component added to the pane must
		// extend it or this loop throws ClassCastException. The loop runs after the last add so
		// every tab receives the interface.
		for (int s = 0; s < count; s++) {
			((TabColorPanel) _tabbedPane.getComponentAt(s)).userLogInterface = this.userLogInterface;
		}

		// Attach the double click controller
		if (AppSettings3.getInstance().tabDoubleClickEnabled) {
			// The listener receives this panel rather than the pane; with tabDoubleClickEnabled
			// off, no double-click handling is attached.
			_tabbedPane.addMouseListener(new ReportTabDoubleClickListener(this));
		}

		// A single GridBag cell with both weights at 1 and fill BOTH makes the tabbed pane take
		// all the space in this panel.
		this.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);

		add(_tabbedPane, gbc);
	}

	@Override
	public final void execute() {
	}
}
