/*
 * Button handler that, after confirmation, clears the selected flag on every price entry in the
 * report, calls setProductFlagSafe(false, -1) on ProductManager, and reloads the report so the
 * table shows the change.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

public final class ClearPriceSelectionAction implements ActionListener {

    private Component parent;
    private PricesReport report;

    public ClearPriceSelectionAction(PricesReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean ans = DialogUtils.confirm(parent, "Selectia curenta se va pierde. Continuam", UiStrings.confirmare);
        if (!ans) return;
        // Entries are changed in place in report.data before loadData runs.
        for (int i = 0; i < report.data.size(); i++) {
            PriceEntry pe = (PriceEntry) report.data.elementAt(i);
            pe.selected = false;
        }
        ProductManager.getInstance().setProductFlagSafe(false, -1);
        report.loadData();
    }
}
