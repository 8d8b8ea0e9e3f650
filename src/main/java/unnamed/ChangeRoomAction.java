/*
 * Reassigns the current order to a front-office user picked in an OperatorChooser, then ends the
 * panel's order session. The steps run in a fixed order: a confirmation, optional admin
 * authorization, a check on payment state, and then the choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

final class ChangeRoomAction implements ActionListener {

    private JPanel panel;
    private OrderPanel3 orderPanel;

    ChangeRoomAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        if (orderPanel.order == null) {
            return;
        }
        boolean _greseşte = DialogUtils.confirm(panel, UiStrings.schimbamOspatarul, UiStrings.confirmare);
        if (!_greseşte) {
            return;
        }
        Vector operatori = orderPanel.logic.getFoUsers();
        StockRecord user = null;
        if (orderPanel.config.authChangeRoom) {
            user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        }
        // With authChangeRoom set, a null user means authorization gave no user, so the change
        // stops. With it off, user stays null and the flow goes on.
        if (user == null && orderPanel.config.authChangeRoom) {
            return;
        }
        // Unless allowAnyRoom is set, orders for which isLaPlata() or isIncasat() is true keep
        // their user.
        if (!AppSettings3.getInstance().allowAnyRoom && (orderPanel.order.isLaPlata() || orderPanel.order.isIncasat())) {
            return;
        }
        // With no users listed, nothing is changed and the session stays open.
        if (operatori.size() > 0) {
            OperatorChooser operatorChooser = new OperatorChooser(operatori);
            int idUser = operatorChooser.selected;
            orderPanel.logic.saveOrderForUser(idUser, orderPanel.order);
            orderPanel.finishOrderSession();
        }
    }

}
