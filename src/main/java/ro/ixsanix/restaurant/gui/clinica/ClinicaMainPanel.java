package ro.ixsanix.restaurant.gui.clinica;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.ClinicOrderPanel;
import unnamed.AppSettings3;

public class ClinicaMainPanel extends TouchMain2 {
	/**
	 * Swaps in a ClinicOrderPanel built from the inherited settings fields.
	 */
	@Override
	public final void createOrderPanel() {
		this.orderPanel = new ClinicOrderPanel(this.logic, this, AppSettings3.getInstance(), this.orderTypes, this.showPrices, this.allowCards, this.defaultWaiter);
	}
}
