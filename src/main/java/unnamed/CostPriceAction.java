/*
 * Button handler that recalculates cost prices for every entry in the report and then tells the
 * table model to redraw all rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class CostPriceAction implements ActionListener {

    private Component parent;

    private PricesReport report;

    public CostPriceAction(PricesReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int size = report.data.size();
        boolean continua = true;
        // Only large lists ask first: with 150 rows the user confirms, with 99 the recalculation
        // starts at once.
        if (size >= 100) {
            continua = DialogUtils.confirm(parent, "Voi calcula pretul de cost la " + size + " produse. Posibil sa dureze ! Continuam ", UiStrings.confirmare);
        }
        if (!continua) return;
        RestLogic.copyCount().recalculatePrices(report.data);
        // Needed so the table re-reads every row after the entries were recalculated.
        report.tableModel.fireTableDataChanged();
        return;
    }

}
