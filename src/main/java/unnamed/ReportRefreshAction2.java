/*
 * On notification, reloads only the report's clients combo model with ClientManager.getClients;
 * unlike ReportComboRefreshAction, it leaves the combo from getSocietatiCombo unchanged.
 */
package unnamed;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class ReportRefreshAction2 implements Notifiable {
    private FacturiEmiseReport report;

    public ReportRefreshAction2(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        FilterableListModel model = FacturiEmiseReport.getClientsComboModel(this.report);
        model.setItems(ClientManager.getInstance().getClients());
    }
}
