/*
 * On notification, reloads both supplier combo models of the report from
 * NirService.getActiveSuppliers.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public final class FacturiClientiRefresher implements Notifiable {

	private FacturiClientiReport report;

	public FacturiClientiRefresher(FacturiClientiReport facturiClientiReport) {
		this.report = facturiClientiReport;
	}

	@Override
	public final void onNotify() {
		FacturiClientiReport.getClientsComboModel(report).setItems(NirService.getInstance().getActiveSuppliers());
		FacturiClientiReport.getEditFacturaClientiComboModel(report).setItems(NirService.getInstance().getActiveSuppliers());
	}
}
