/*
 * Reloads the supplier list of the given NIR panel whenever a notification arrives.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * refreshes the NIR panel when notified
 * 
 *
 */
public final class EditNirPanelRefresh implements Notifiable {
	
	private EditNirPanel panel;
	
	public EditNirPanelRefresh(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		EditNirPanel.reloadSuppliers(this.panel);
	}
	
}
