package unnamed;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Reloads the warehouse combo of the NIR form when the warehouses change.
 */
public final class WarehouseRefreshListener implements Notifiable {

	private EditNirPanel panel;

	public WarehouseRefreshListener(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onNotify() {
		EditNirPanel.reloadWarehouses(this.panel);
	}
}
