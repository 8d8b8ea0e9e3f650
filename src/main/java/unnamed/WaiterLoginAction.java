/*
 * Stores a code read through a CardReadDialog as the code of the panel's current table, through
 * setTableCode. Admin authorization comes first when authLoginRequired is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class WaiterLoginAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    WaiterLoginAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        StockRecord user = null;
        if (orderPanel.config.authLoginRequired) {
            user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        }
        if (user == null && orderPanel.config.authLoginRequired) {
            return;
        }
        // This dialog gets the dbUser and dbPassword settings, while the order transfer flow
        // passes the fallbackUser and fallbackPassword pair.
        CardReadDialog login = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().serverHost, AppSettings3.getInstance().serverPort, AppSettings3.getInstance().dbUser, AppSettings3.getInstance().dbPassword);
        login.setVisible(true);
        orderPanel.main.requestFocus();
        // The code is lowercased before it is checked and stored.
        String _tableUid = login.codAutentificare.toLowerCase();
        if (Validators.correctString(_tableUid)) {
            orderPanel.logic.setTableCode(orderPanel.table.id.intValue(), _tableUid);
        } else {
            // A code that correctString rejects shows codIncorect, and nothing is stored.
            DialogUtils.showNimbusMessage(panel, UiStrings.codIncorect, UiStrings.nuPotContinua);
        }

    }

}
