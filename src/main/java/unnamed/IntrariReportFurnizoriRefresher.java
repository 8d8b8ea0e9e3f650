/*
 * Refreshes the report's pickers when notified. It reloads the supplier list model with the sorted
 * clients from NirService. It then replaces the companies combo's items with every company that
 * ClientManager returns.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.contabilitate.gui.IntrariReport;

public final class IntrariReportFurnizoriRefresher implements Notifiable {

    private IntrariReport report;

    public IntrariReportFurnizoriRefresher(IntrariReport intrariReport) {
        this.report = intrariReport;
    }

    @Override
    public final void onNotify() {
        FilterableListModel furnizoriModel = IntrariReport.getFurnizoriComboModel(this.report);
        IntrariReport.getLogic(this.report);
        furnizoriModel.setItems(NirService.getSortedClients(-1));
        LoggerFactory$1.replaceItemsForCombo(IntrariReport.getSocietati(this.report), ClientManager.getInstance().getCompanies(), true);
    }
}
