/*
 * On notification, reloads the report's clients combo model with ClientManager's clients, then
 * replaces the items of the combo from getSocietatiCombo with getPersJuridice through
 * LoggerFactory$1.replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import javax.swing.JComboBox;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class ReportComboRefreshAction implements Notifiable {
    private FacturiEmiseReport report;

    public ReportComboRefreshAction(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        FilterableListModel model = FacturiEmiseReport.getClientsComboModel(this.report);
        model.setItems(ClientManager.getInstance().getClients());
        JComboBox combo = this.report.getSocietatiCombo();
        LoggerFactory$1.replaceItemsForCombo(combo, ClientManager.getInstance().getPersJuridice(), true);
    }
}
