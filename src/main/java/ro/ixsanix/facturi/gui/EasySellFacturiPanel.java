/*
 * Builds a tabbed container with an invoice-entry tab and an issued-invoices report tab, wires
 * both to this panel and to the shared InvoiceService singleton, and makes the tabs fill this
 * panel. doStuff must run before execute or the static getters, because every field stays null
 * until then; execute then forwards to both tabs.
 */
package ro.ixsanix.facturi.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.EasySellResultHandler;
import unnamed.EasySellTabActivator;
import unnamed.InvoiceService;
import unnamed.TabColorPanel;

public class EasySellFacturiPanel extends TabColorPanel implements Action {

	private JTabbedPane content = null;
	private AddFacturaPanel addFacturaPanel;
	private FacturiEmiseReport facturiEmisePanel;
	
	
	public static AddFacturaPanel getAddFacturaPanel(EasySellFacturiPanel report) {
		return report.addFacturaPanel;
	}

	public static JTabbedPane getContent(EasySellFacturiPanel report) {
		return report.content;
	}

	public static FacturiEmiseReport getFacturiEmisePanel(EasySellFacturiPanel report) {
		return report.facturiEmisePanel;
	}

	@Override
	public void doStuff() {
		content = new JTabbedPane();

		// The entry tab gets this panel as its owner; unlike FacturiPanel, its doStuff is not
		// called here.
		addFacturaPanel = new AddFacturaPanel(this);

		content.add("Adauga factura", addFacturaPanel);

		facturiEmisePanel = new FacturiEmiseReport();
		// The report's doStuff installs its renderers, combos and listeners before the report is
		// added as a tab.
		facturiEmisePanel.doStuff();

		content.add(facturiEmisePanel.getName(), facturiEmisePanel);

		// Each call replaces the service's registered invoice panel, which FacturiPanel.doStuff
		// also sets.
		InvoiceService.getInstance().invoicePanel = addFacturaPanel;

		facturiEmisePanel.action = new EasySellResultHandler(this);
		addFacturaPanel.activatable = new EasySellTabActivator(this);

		GridBagConstraints cons = new GridBagConstraints();

		this.setLayout(new GridBagLayout());

		// One cell with weights 1 and BOTH fill lets the tabs take all of this panel's space.
		cons.gridx = 0; cons.gridy = 0;
		cons.weightx = 1; cons.weighty = 1; cons.gridheight = 1; cons.gridwidth = 1;
		cons.fill = GridBagConstraints.BOTH; cons.anchor = GridBagConstraints.CENTER;

		cons.insets = new Insets(0,0,0,0);

		this.add(this.content, cons);

	}

	@Override
	public final void execute() {
		addFacturaPanel.execute();
		facturiEmisePanel.execute();
	}

}
