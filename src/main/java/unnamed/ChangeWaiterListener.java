/*
 * Moves the owner panel's order to another operator after a confirmation, an optional access check
 * and a check of the order type.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

 final class ChangeWaiterListener implements ActionListener {
            private OrderPanel owner;
            private JPanel panel;

            ChangeWaiterListener(OrderPanel owner, JPanel panel) {
                this.owner = owner;
                this.panel = panel;
            }

            @Override
            public final void actionPerformed(ActionEvent e) {
                if (owner.order == null) {
                    return;
                }
// verificam o confirmare
                if (!DialogUtils.confirm(panel, UiStrings.schimbamOspatarul, UiStrings.confirmare)) {
                    return;
                }
                // The operator list is loaded before authorization; if it is empty, no chooser
                // appears and nothing is saved.
                Vector p = owner.logic.getFoUsers();
                StockRecord config = null;
// verificam autorizarea
                if (owner.config.changeWaiterNeedsAuth) {
                    config = AccessManager.getInstance().checkAccess(UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
                }
                if (((config != null) || (!owner.config.changeWaiterNeedsAuth))) {
// verificam tipul de comanda
                    if (((AppSettings3.getInstance().allowWaiterChangeOnLaPlata) || (!owner.order.isLaPlata())) && (p.size() > 0)) {
                        OperatorChooser dlg = new OperatorChooser(p);
                        // The chooser's selection is read right after construction and passed
                        // unchanged to saveOrderForUser.
                        int waiter = dlg.selected;
                        owner.logic.saveOrderForUser(waiter, owner.order);
                    }
                }
            }
        }
