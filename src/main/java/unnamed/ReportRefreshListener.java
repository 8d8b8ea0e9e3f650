/*
 * On notification, reloads the report's clients combo model with ClientManager's current client
 * list.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class ReportRefreshListener implements Notifiable
{
	public final void onNotify()
	{
		AnalizeReport.getClientsComboModel(this.report).setItems(ClientManager.getInstance().getClientList());
	}

	public ReportRefreshListener(AnalizeReport report)
	{
		super();
		this.report = report;
	}

	private AnalizeReport report;
}
