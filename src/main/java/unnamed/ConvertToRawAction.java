/*
 * Menu action that, after the user confirms, deactivates the clicked row's stock through the
 * report's stock logic and reloads the report data. The popup is hidden whether or not the user
 * confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

final class ConvertToRawAction implements ActionListener {
    private StockAvailability row;
    private JPopupMenu menu;
    private StockRowMenuListener owner;


    ConvertToRawAction(StockRowMenuListener owner, StockAvailability row, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(owner.panel, "Transformam in materie prima", UiStrings.confirmare)) {
            SimpleStocksReport.getStockLogic(owner.report).deactivateStock(row.getStockId());
            // Reloading makes the table show the stock as deactivated.
            owner.report.loadData();
        }

        menu.setVisible(false);
    }
}
