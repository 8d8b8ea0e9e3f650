/*
 * Row action for the production list. handleRow loads the chosen SaleLine into the panel's
 * add-production panel and then brings that panel to the front of the tabbed pane. Row changes are
 * ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ProductiePanel;

public final class ProductieSelectListener implements RowActions {
	private ProductiePanel panel;

	public ProductieSelectListener(ProductiePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleRowChange(Object from, Object to, int column) {
	}

	@Override
	public final void handleRow(Object data) {
		ProductiePanel.getAddProductiePanel(panel).loadProductie((SaleLine) data);
		ProductiePanel.getTabbedPane(panel).setSelectedComponent(ProductiePanel.getAddProductiePanel(panel));
	}
}
