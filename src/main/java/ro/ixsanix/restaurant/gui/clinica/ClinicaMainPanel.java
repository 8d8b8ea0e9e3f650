package ro.ixsanix.restaurant.gui.clinica;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.RestTableOrderPanel;
import unnamed.AppSettings3;

public class ClinicaMainPanel extends TouchMain2 {
	/**
	 * Swaps in a RestTableOrderPanel built from the inherited settings fields.
	 */
	@Override
	public final void createOrderPanel() {
		this.orderPanel = new RestTableOrderPanel(this.logic, this, AppSettings3.getInstance(), this.orderTypes, this.showPrices, this.allowCards, this.defaultWaiter);
	}
}
