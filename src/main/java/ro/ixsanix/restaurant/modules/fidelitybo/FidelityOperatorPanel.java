/*
 * Operator screen whose doStuff builds ten tabs of client, card, transaction, event and report
 * panels, initialising each through its own doStuff before adding it. The client list and the
 * add/edit panel are wired to each other through callbacks. A final pass copies this panel's
 * userLogInterface to every tab and colours each tab red, and the tabbed pane then fills this
 * panel. execute is empty.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;
import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.clienti.gui.TranzactiiManualeReport;
import ro.ixsanix.promo.gui.PromotiiClientiList;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.FidelityEditCallback;
import unnamed.ShowReportCallback;
import unnamed.TabColorPanel;

public class FidelityOperatorPanel extends TabColorPanel implements Action {
	private JTabbedPane tabbedPane;

	@Override
	public void doStuff() {
		// use GridBagLayout

		this.setLayout(new GridBagLayout());

		tabbedPane = new JTabbedPane();

		// lista clienti
		final PersFizicaReport clientiPersoane;
		clientiPersoane = new PersFizicaReport();
		clientiPersoane.doStuff();
		// JTabbedPane.add with a String as its second argument uses that string as the tab title.
		tabbedPane.add(clientiPersoane, "Lista clienti");

		// adaugare client
		final PersFizicaAddEditPanel adaugare;
		adaugare = new PersFizicaAddEditPanel();
		adaugare.doStuff();
		tabbedPane.add(adaugare, "Adaugare client");

		// Both panels are created before the wiring because each callback needs the other: the
		// list gets an edit callback holding the add panel, and the add panel gets a callback
		// holding the list.
		clientiPersoane.action = new FidelityEditCallback(this, adaugare);
		adaugare.setAction(new ShowReportCallback(this, clientiPersoane));
		
		// fisa client
		final FisaClientReport fisaClient;
		fisaClient = new FisaClientReport();
		fisaClient.doStuff();
		// add to tabbed
		tabbedPane.add(fisaClient, "Fisa client");

		final PromotiiClientiList asociereCard;
		asociereCard = new PromotiiClientiList();
		asociereCard.doStuff();
		tabbedPane.add(asociereCard, "Asociere carduri");

		final CentralizatorClientiReport centrReport;
		centrReport = new CentralizatorClientiReport();
		centrReport.doStuff();
		tabbedPane.add(centrReport, "Centralizator");
		
		// tranzactiiClientiPersoane
		final TranzactiiManualeReport tranzactiiManualeReport;
		tranzactiiManualeReport = new TranzactiiManualeReport();
		tranzactiiManualeReport.doStuff();
		tabbedPane.add(tranzactiiManualeReport, tranzactiiManualeReport.getName());

		// events
		final EvenimenteFidelityReport evenimenteReport;
		evenimenteReport = new EvenimenteFidelityReport();
		evenimenteReport.doStuff();
		tabbedPane.add(evenimenteReport, "Evenimente");
		
		// raport puncte
		final FidelityRaportPunctePanel raportPuncte;
		raportPuncte = new FidelityRaportPunctePanel();
		raportPuncte.doStuff();
		tabbedPane.add(raportPuncte, raportPuncte.getName());

		final RaportComenziPanel raportComenzi;
		raportComenzi = new RaportComenziPanel();
		raportComenzi.doStuff();
		tabbedPane.add(raportComenzi, raportComenzi.getName());
		
		final TombolaReport tombola;
		tombola = new TombolaReport();
		tombola.doStuff();
		tabbedPane.add(tombola, tombola.getName());

		// iterate over tabs
		final int tabCount = tabbedPane.getTabCount();

		// This loop runs after all tabs are added so that each one receives the log interface;
		// every tab must be a TabColorPanel, or the cast throws ClassCastException.
		for (int i = 0; i < tabCount; i++) {
			final TabColorPanel panel;
			panel = (TabColorPanel) tabbedPane.getComponentAt(i);

			// The value is copied once here, so userLogInterface must be set on this panel before
			// doStuff; a later change does not reach the tabs.
			panel.userLogInterface = this.userLogInterface;
			tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
		}

		final GridBagConstraints c;

		c = new GridBagConstraints();
		// Fill BOTH with both weights at 1 makes the tabbed pane take the whole panel.
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		this.add(tabbedPane, c);
	}

	@Override
	public final void execute() {
		// empty !!!
	}
	/**
	 * Static accessor for the tabbed pane, which stays null until doStuff has run.
	 */
	public static JTabbedPane getTabbedPane(final FidelityOperatorPanel fidelityOperatorPanel) {
		return fidelityOperatorPanel.tabbedPane;
	}
}
