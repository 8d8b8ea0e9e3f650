/*
 * Row handler for the EasySell invoice list. Handling a row loads that InvoiceRecord into the
 * add-invoice panel and then switches the tab pane to that panel, so the form is filled before it
 * is shown.
 */
package unnamed;

import ro.ixsanix.facturi.gui.EasySellFacturiPanel;

public final class EasySellResultHandler implements RowActions {
	private EasySellFacturiPanel panel;

	public EasySellResultHandler(EasySellFacturiPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleRow(Object data) {
		InvoiceRecord item = (InvoiceRecord) data;
		EasySellFacturiPanel.getAddFacturaPanel(panel).loadFactura(item);
		EasySellFacturiPanel.getContent(panel).setSelectedComponent(EasySellFacturiPanel.getAddFacturaPanel(panel));
	}

	/**
	 * Row changes need no action here.
	 */
	@Override
	public final void handleRowChange(Object data1, Object data2, int actionType) {
	}

}
