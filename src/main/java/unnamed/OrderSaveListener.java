/*
 * Opens the product-split dialog for the panel's table. It then redraws the order table, totals
 * and order tab, and selects the last row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OrderSaveListener implements ActionListener {
    private RoomCheckinPanel panel;

    OrderSaveListener(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // With no order loaded there is nothing to split.
        if (this.panel.order != null) {
            // authenticate is called only when config.requireLogin is set; otherwise the record
            // stays null and the next check passes on the second condition.
            final StockRecord authRecord = this.panel.config.requireLogin ? AccessManager.getInstance().authenticate(UiUtils.mainFrame,
                    AppSettings3.getInstance().allowPasswords) : null;
            // The order is checked again because the login dialog runs in between.
            if ((authRecord != null || !this.panel.config.requireLogin) && this.panel.order != null) {
                new SplitProductsDialog(this.panel.logic, this.panel.table);
                // The redraw steps run after the dialog is built so they pick up the split result.
                this.panel.reloadOrderTable();
                this.panel.refreshOrderTotals();
                this.panel.showOrderTab(this.panel.order);
                this.panel.selectLastOrderRow();
            }
        }
    }
}
