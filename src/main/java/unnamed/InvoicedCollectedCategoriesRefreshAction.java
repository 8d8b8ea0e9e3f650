/*
 * Reloads the report's clients combo model with NirService's sorted suppliers for argument 1 when
 * notified. InvoicedCollectedRefreshAction makes the same call for its own report.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedCategoriesReport;

public final class InvoicedCollectedCategoriesRefreshAction implements Notifiable {

    private InvoicedCollectedCategoriesReport report;

    public InvoicedCollectedCategoriesRefreshAction(InvoicedCollectedCategoriesReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        InvoicedCollectedCategoriesReport.getClientsComboModel(this.report).setItems(NirService.getInstance().getSortedSuppliers(1));
    }
}
