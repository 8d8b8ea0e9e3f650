/*
 * Button handler that, after confirmation, marks every price entry in the report as selected,
 * calls setProductFlagSafe(true, -1) on ProductManager, and reloads the report.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

public final class SelectAllPricesAction implements ActionListener {

    private Component parent;

    private PricesReport report;

    public SelectAllPricesAction(PricesReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean ans = DialogUtils.confirm(parent, "Selectam toate produsele pt print ", UiStrings.confirmare);
        if (!ans) return;
        // Entries are changed in place before loadData runs, so the reload shows them selected.
        for (int i = 0; i < PricesReport.getReportData(report).size(); i++) {
            PriceEntry pe = (PriceEntry) PricesReport.getRowData(report).elementAt(i);
            pe.selected = true;
        }
        ProductManager.getInstance().setProductFlagSafe(true, -1);
        report.loadData();
    }

}
