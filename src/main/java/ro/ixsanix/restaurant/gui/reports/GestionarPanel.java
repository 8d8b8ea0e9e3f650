/*
 * Builds a tabbed panel of four stock and accounting sub-panels and wires them to shared objects.
 * doStuff creates each tab, copies this panel's userLogInterface into every tab, lets the tab pane
 * fill the whole panel and gives all four tabs one shared DateRangeRule. execute then refreshes
 * three of them. The NIR editor and the invoice report get handler objects built around this
 * panel, and the static getters expose its fields to such collaborators.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;
import ro.ixsanix.stocks.gui.StocFapticPanel;

import unnamed.Action;
import unnamed.DateRangeRule;
import unnamed.FacturaSelectionHandler;
import unnamed.NirService;
import unnamed.TabColorPanel;
import unnamed.TabSwitchListener;

public class GestionarPanel extends TabColorPanel implements Action {
	private JTabbedPane _tabbedPane = null;

	private StocFapticPanel fapticPanel;

	private EditNirPanel eNirPanel;

	private FacturiReport facturi;

	private RaportGestiunePanel balantaPanel;

	/**
	 * Singleton service that is handed to the NIR editor tab and exposed through getLogic.
	 */
	private NirService logic = NirService.getInstance();

	public GestionarPanel() {
	}

	@Override
	public void doStuff() {
		// All tab fields stay null until this runs, so doStuff must come before execute or any
		// getter.
		_tabbedPane = new JTabbedPane();

		fapticPanel = new StocFapticPanel();
		_tabbedPane.add(fapticPanel.getName(), fapticPanel);
		fapticPanel.doStuff();

		balantaPanel = new RaportGestiunePanel();
		this._tabbedPane.add(balantaPanel.getName(), balantaPanel);
		balantaPanel.doStuff();

		// Unlike the other tabs, the editor gets no doStuff call here. It is added with the
		// component-first overload, so the literal string becomes its tab title.
		eNirPanel = new EditNirPanel(logic, this);
		this._tabbedPane.add(eNirPanel, "Adaugare nir");

		facturi = new FacturiReport();
		facturi.doStuff();
		_tabbedPane.add(facturi, facturi.getName());

		this.facturi.action = new FacturaSelectionHandler(this);

		this.eNirPanel.activatable = new TabSwitchListener(this);
		

		// Every tab must be a TabColorPanel or the cast throws. userLogInterface is copied as it
		// stands now, so it has to be set on this panel before doStuff.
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
		
		// A single rule object is shared, so any change to it affects all four tabs at once.
		DateRangeRule rule = new DateRangeRule();
		balantaPanel.timedPermissions = rule;
		eNirPanel.timePermission = rule;
		facturi.timedPermissions = rule;
		this.fapticPanel.timedPermissions = rule;
	}

	@Override
	public final void execute() {
		fapticPanel.execute();
		eNirPanel.execute();
		facturi.execute();
	}

	public static NirService getLogic(GestionarPanel gestionarPanel) {
		return gestionarPanel.logic;
	}

	public static EditNirPanel getEditNirPanel(GestionarPanel gestionarPanel) {
		return gestionarPanel.eNirPanel;
	}

	public static JTabbedPane getTabbedPane(GestionarPanel gestionarPanel) {
		return gestionarPanel._tabbedPane;
	}

	public static FacturiReport getFacturiReport(GestionarPanel gestionarPanel) {
		return gestionarPanel.facturi;
	}
}
