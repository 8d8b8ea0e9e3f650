/*
 * On notification, replaces the menu list table's data with the menus returned by the panel's
 * logic.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriPanel;

public final class MeniuriRefresher implements Refreshable {
	private MeniuriPanel panel;

	public MeniuriRefresher(final MeniuriPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onNotify() {
		MeniuriPanel.getTableModel(panel).setData(MeniuriPanel.getLogic(panel).getAllMenus());
	}
}
