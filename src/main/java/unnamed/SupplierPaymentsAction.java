/*
 * On notification, refills the report's client combo model with the sorted client list from
 * NirService, passing -1.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.PlatiFurnizoriReport;

public final class SupplierPaymentsAction implements Notifiable {
	private PlatiFurnizoriReport report;
	
	public SupplierPaymentsAction(PlatiFurnizoriReport handler) {
		this.report = handler;
	}
	
	@Override
	public final void onNotify() {
		FilterableListModel model = PlatiFurnizoriReport.getClientsComboModel(report);
		model.setItems(NirService.getInstance().getSortedClients(-1));
	}

}
