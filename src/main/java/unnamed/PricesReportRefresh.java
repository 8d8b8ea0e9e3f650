/*
 * Notification callback that refills the report's product combo model with the list from
 * ProductManager.refreshPowerSearchProducts(false).
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

public final class PricesReportRefresh implements Notifiable {

    private PricesReport report;


    public PricesReportRefresh(PricesReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        PricesReport.getProductsComboModel(report).setItems(ProductManager.getInstance().refreshPowerSearchProducts(false));
    }


}
