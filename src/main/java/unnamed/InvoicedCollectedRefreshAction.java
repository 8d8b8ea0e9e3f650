/*
 * Reloads the report's clients combo model with the sorted supplier list that NirService returns
 * for argument 1, whenever it is notified.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedReport;

public final class InvoicedCollectedRefreshAction implements Notifiable {

    private InvoicedCollectedReport report;

    public InvoicedCollectedRefreshAction(InvoicedCollectedReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        InvoicedCollectedReport.getClientsComboModel(this.report).setItems(NirService.getInstance().getSortedSuppliers(1));
    }
}
