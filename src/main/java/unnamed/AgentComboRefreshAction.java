/*
 * Refills the report's agent combo box with the users of the "group_agenti" group on each
 * notification, through LoggerFactory$1.replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class AgentComboRefreshAction implements Notifiable {
    private FacturiEmiseReport report;

    public AgentComboRefreshAction(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(this.report.getAgentiCombo(), AccessManager.getInstance().getUsersInGroup("group_agenti"), true);
    }
}
