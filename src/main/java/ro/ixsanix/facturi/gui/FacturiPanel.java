/*
 * Builds the main invoice tabs: invoice entry, issued invoices and an outputs report, and wires
 * them to this panel, the InvoiceService singleton and the current session. doStuff must run
 * before execute or the static getters. Each tab gets this panel's userLogInterface and a red tab
 * background. execute forwards only to the entry and issued-invoices tabs.
 */
package ro.ixsanix.facturi.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.utils.users.gui.AdministrationPanel;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.FacturiPanelActivatable;
import unnamed.InvoicePanelRowActions;
import unnamed.InvoiceService;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class FacturiPanel extends TabColorPanel implements Action {

	private JTabbedPane content = null;
	private AddFacturaPanel addFacturaPanel;
	private FacturiEmiseReport facturiEmisePanel;
	private RaportIesiriPanel raportIesiriPanel;
	
	
	@Override
	public void doStuff() {
		content = new JTabbedPane();

		addFacturaPanel = new AddFacturaPanel(this);

		content.add("Adauga factura", addFacturaPanel);
		// Unlike EasySellFacturiPanel, the entry tab's own doStuff runs here, right after it is
		// added.
		addFacturaPanel.doStuff();

		facturiEmisePanel = new FacturiEmiseReport();
		facturiEmisePanel.doStuff();

		content.add(facturiEmisePanel.getName(), facturiEmisePanel);
		
		raportIesiriPanel = new RaportIesiriPanel();
		raportIesiriPanel.doStuff();
		
		content.add(raportIesiriPanel.getName(), raportIesiriPanel);
		
		// Replaces any invoice panel registered earlier, including the one set by
		// EasySellFacturiPanel.
		InvoiceService.getInstance().invoicePanel = addFacturaPanel;

		// The issuer is read from the session once, at build time.
		addFacturaPanel.emitent = AdministrationPanel.session;
		
		facturiEmisePanel.action = new InvoicePanelRowActions(this);
		addFacturaPanel.activatable = new FacturiPanelActivatable(this);

		// Every tab is cast to TabColorPanel, so any tab added above must be one, or the cast
		// throws.
		int max = content.getTabCount();
		for(int i = 0; i < max; i ++) {
			TabColorPanel tab = (TabColorPanel)(content.getComponentAt(i));
			tab.userLogInterface = userLogInterface;
			content.setBackgroundAt(i, DisplayKeys.redColor);
		}

		RestGuiUtils.installPirateMode(content);

		GridBagConstraints cons = new GridBagConstraints();

		this.setLayout(new GridBagLayout());

		// A single cell with full weights and BOTH fill makes the tabs fill this panel.
		cons.gridx = 0; cons.gridy = 0;
		cons.weightx = 1; cons.weighty = 1; cons.gridheight = 1; cons.gridwidth = 1;
		cons.fill = GridBagConstraints.BOTH; cons.anchor = GridBagConstraints.CENTER;

		cons.insets = new Insets(0,0,0,0);

		this.add(this.content, cons);

	}

	@Override
	public final void execute() {
		addFacturaPanel.execute();
		// The outputs report's execute is not called here.
		facturiEmisePanel.execute();
	}

	public static JTabbedPane getContent(FacturiPanel panel) { return panel.content; }
	public static AddFacturaPanel getAddFacturaPanel(FacturiPanel panel) { return panel.addFacturaPanel; }
	public static FacturiEmiseReport getFacturiEmisePanel(FacturiPanel panel) { return panel.facturiEmisePanel; }
}
