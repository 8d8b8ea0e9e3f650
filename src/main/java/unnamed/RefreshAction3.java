/*
 * When notified, reloads the report's client combo model with CounterReport's current departments
 * list.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.CounterReport;

public final class RefreshAction3 implements Notifiable {

	private CounterReport report;

	public RefreshAction3(CounterReport report) {
		this.report = report;
	}

	@Override
	public final void onNotify() {
		FilterableListModel model = CounterReport.getClientsPJComboModel(report);
		model.setItems(CounterReport.getDepartments());
	}

}
