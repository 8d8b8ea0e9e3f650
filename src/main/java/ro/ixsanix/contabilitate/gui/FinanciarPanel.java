/*
 * Builds a tabbed container of five panels for the cash register, invoices, collections and
 * payments when doStuff is called. It then gives each tab this panel's userLogInterface and a red
 * background. The NirService instance taken in the constructor is passed only to RegCasaPanel.
 */
package ro.ixsanix.contabilitate.gui;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.NirService;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class FinanciarPanel extends TabColorPanel implements Action {

	private NirService logic;
	private javax.swing.JTabbedPane _tabbedPane;

	public FinanciarPanel() {
		super();
		logic = NirService.getInstance();
	}

	@Override
	public void doStuff()
	{
		this.setLayout(new java.awt.GridBagLayout());
		_tabbedPane = new javax.swing.JTabbedPane();

		RegCasaPanel regCasaPanel = new RegCasaPanel(logic);
		regCasaPanel.doStuff();
		// The cash register tab has a fixed title; the other tabs take theirs from getName.
		_tabbedPane.add(regCasaPanel, "Registru casa");

		FacturiFurnizoriReport ffPanel = new FacturiFurnizoriReport();
		ffPanel.doStuff();
		_tabbedPane.add(ffPanel, ffPanel.getName());

		FacturiClientiReport fcPanel = new FacturiClientiReport();
		fcPanel.doStuff();
		_tabbedPane.add(fcPanel, fcPanel.getName());

		IncasariClientiReport incPanel = new IncasariClientiReport();
		incPanel.doStuff();
		_tabbedPane.add(incPanel, incPanel.getName());

		PlatiFurnizoriReport platiPl = new PlatiFurnizoriReport();
		platiPl.doStuff();
		_tabbedPane.add(platiPl,platiPl.getName());

		// Each tab must be a TabColorPanel for the cast to work. userLogInterface is copied only
		// at this point, so it must be set before doStuff runs.
		for (int i = 0; i<_tabbedPane.getTabCount(); i++)
		{
			TabColorPanel panel = (TabColorPanel)_tabbedPane.getComponentAt(i);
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
