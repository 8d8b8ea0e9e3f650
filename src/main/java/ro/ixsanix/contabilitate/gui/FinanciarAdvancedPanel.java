/*
 * Builds a tabbed container of six financial report panels when doStuff is called. Each report
 * runs its own doStuff before it is added and is titled by its getName. Every tab then receives
 * this panel's userLogInterface and a red background.
 */
package ro.ixsanix.contabilitate.gui;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class FinanciarAdvancedPanel extends TabColorPanel implements Action {

	public FinanciarAdvancedPanel() {
		super();
	}

	private javax.swing.JTabbedPane _tabbedPane;

	@Override
	public void doStuff()
	{
		this.setLayout(new java.awt.GridBagLayout());
		_tabbedPane = new javax.swing.JTabbedPane();


		ProfitFacturiReportPanel profitPanel = new ProfitFacturiReportPanel();
		profitPanel.doStuff();
		_tabbedPane.add(profitPanel, profitPanel.getName());
		
		InvoicedCollectedReport profitReport = new InvoicedCollectedReport();
		profitReport.doStuff();
		_tabbedPane.add(profitReport, profitReport.getName());

		InvoicedCollectedCategoriesReport catProfitReport = new InvoicedCollectedCategoriesReport();
		catProfitReport.doStuff();
		_tabbedPane.add(catProfitReport, catProfitReport.getName());

		AgedDebtorsReport agedDebtorsReport = new AgedDebtorsReport();
		agedDebtorsReport.doStuff();
		_tabbedPane.add(agedDebtorsReport, agedDebtorsReport.getName());

		ResumePanel resume = new ResumePanel();
		resume.doStuff();
		_tabbedPane.add(resume, resume.getName());

		SituatieParteneriReport sit = new SituatieParteneriReport();
		sit.doStuff();
		_tabbedPane.add(sit, sit.getName());

		// The cast requires every tab to be a TabColorPanel, or a ClassCastException is thrown.
		// userLogInterface is copied only once, here, so it must be set on this panel before
		// doStuff, and later changes to it do not reach the tabs.
		for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
			TabColorPanel panel = (TabColorPanel) _tabbedPane.getComponentAt(i);
			panel.userLogInterface = this.userLogInterface;
			_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
		}

		RestGuiUtils.installPirateMode(_tabbedPane);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.add(_tabbedPane, gridBagConstraints);
	}

	@Override
	public final void execute() {

	}

}
