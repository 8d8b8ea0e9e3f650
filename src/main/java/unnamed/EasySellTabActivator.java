/*
 * On activation, selects the issued-invoices panel in the EasySell tab pane and then refreshes it,
 * so its list is reloaded each time the tab is brought up.
 */
package unnamed;

import ro.ixsanix.facturi.gui.EasySellFacturiPanel;

public final class EasySellTabActivator implements Activatable {
	private EasySellFacturiPanel panel;

	public EasySellTabActivator(EasySellFacturiPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void activate() {
		EasySellFacturiPanel.getContent(panel).setSelectedComponent(EasySellFacturiPanel.getFacturiEmisePanel(panel));
		EasySellFacturiPanel.getFacturiEmisePanel(panel).refresh();
	}

}
