/*
 * Action that brings the add-production panel of the given ProductiePanel to the front of its
 * tabbed pane.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.ProductiePanel;

public final class ProductieTabSwitcher implements Action {
	private ProductiePanel panel;

	public ProductieTabSwitcher(ProductiePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void execute() {
		ProductiePanel.getTabbedPane(panel).setSelectedComponent(ProductiePanel.getAddProductiePanel(panel));
	}
}
