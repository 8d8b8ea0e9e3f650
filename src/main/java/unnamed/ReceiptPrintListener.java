/*
 * Reprint handler for the table map. It may first demand a login, then lets the user pick one of
 * the recent orders. It then asks, in two separate confirmations, whether to save the payment note
 * and whether to print the fiscal receipt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.utils.Order;

final class ReceiptPrintListener implements ActionListener {
    private TableMapPanel owner;

    ReceiptPrintListener(TableMapPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StockRecord user = null;
        // A login is asked for only when the setting requires it.
        if (AppSettings3.getInstance().reprintRequiresLogin) {
            user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().authenticationMode);
        }

        // Going on needs either a successful login or a setting that does not require one, so a
        // cancelled or failed login ends the action quietly.
        if (user != null || !AppSettings3.getInstance().reprintRequiresLogin) {
            Vector orders;
            if ((orders = this.owner.logic.getRecentOrders()).size() > 0) {
                OrderChooser dialog;
                // The selection and its table are read right after the chooser is built; a null
                // selection ends the action.
                Order selected = (dialog = new OrderChooser(orders)).selected;
                ItemKey table = dialog.table;
                if (selected == null) {
                    return;
                }

                // The two prompts are independent, so the user can do one, both or neither.
                if (DialogUtils.confirm(this.owner.parent, UiStrings.tiparimNota, "Nota de plata")) {
                    this.owner.logic.saveOrder(selected, table);
                }

                if (DialogUtils.confirm(this.owner.parent, UiStrings.tiparimBonFiscal, UiStrings.bonFiscal)) {
                    this.owner.logic.printFiscalOrder(selected, true);
                }

            }
        }
    }
}
