/*
 * Asks for admin authorization through AccessManager and, only when it returns a user record, has
 * the order panel's logic show the table codes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AuthorizedRefreshAction implements ActionListener {

    private OrderPanel3 orderPanel;

    AuthorizedRefreshAction(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        StockRecord authenticate = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        // A null record means authorization gave no user, so nothing is shown.
        if (authenticate == null) {
            return;
        }
        orderPanel.logic.showTableCodes();

    }

}
