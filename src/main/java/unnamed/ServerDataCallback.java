/*
 * On each notification, refills the combo box from getSpecialitate with all product subcategories
 * from the shared ProductManager instance.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class ServerDataCallback implements Refreshable {
	private ProgramPanel panel;

	public ServerDataCallback(ProgramPanel programPanel) {
		panel = programPanel;
	}

	@Override
	public final void onNotify() {
		ProgramPanel.populateCombo(ProgramPanel.getSpecialitate(panel), ProductManager.getInstance().getAllSubCategories());
		
	}
}
