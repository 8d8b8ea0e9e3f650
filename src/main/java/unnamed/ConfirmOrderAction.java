/*
 * Runs the confirm step for the order in OrderPanel: a fixed chain of checks, each of which may
 * show a message and stop, followed by printing and optional cash-in. The checks run in this
 * order: unmarked preorders, preorder marking, product limit, payment cover, guest count, required
 * client and required details. Settings from orderPanel.config and AppSettings3 switch most steps
 * on or off, and the forced printer chosen near the start is cleared only when the last line is
 * reached.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

/**
 * Confirm order action.
 */
final class ConfirmOrderAction implements ActionListener {

    private Component component;
    private JPanel panel;
    private OrderPanel orderPanel;

    ConfirmOrderAction(OrderPanel orderPanel, Component component, JPanel panel) {
        this.orderPanel = orderPanel;
        this.component = component;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Check that there are no unmarked products
        if (orderPanel.tabs.getSelectedIndex() > 0 && orderPanel.preorderTm.getRowCount() > 0) {
            // show error
            DialogUtils.showNimbusMessage(component, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
            orderPanel.tabs.setSelectedIndex(0);
            return;
        }
        if (AppSettings3.getInstance().logOrderUser) {
            // The save happens before any check below, so it is done even when confirmation stops
            // later.
            int userId = ((User2) orderPanel.main.currentUser).id;
            orderPanel.logic.saveOrderForUser(userId, orderPanel.order);
        }
        // Set forced printer
        if (orderPanel.forcedPrinter == null && AppSettings3.getInstance().useForcedPrinter) {
            // Set only when no printer is forced yet; every return before the end of this method
            // leaves it set.
            orderPanel.forcedPrinter = PrinterManager.getInstance().getSelectedPrinter();
        }
        if (orderPanel.config.checkPreorders && orderPanel.preorderTm.getSales().size() > 0) {
            orderPanel.markOrder(true, component);
        }
        // Quit if there is still no selected order
        if (orderPanel.order == null) {
            return;
        }
        int rows = orderPanel.orderTm.getRowCount();
        int maxPrd;
        // A maxProducts of zero or less disables the limit; with a limit of 20 and 21 rows, the
        // message reads maxProducts1 + 20 + maxProducts2 and confirmation stops.
        if ((maxPrd = orderPanel.config.maxProducts) > 0 && rows > maxPrd) {
            DialogUtils.showNimbusMessage(panel, UiStrings.maxProducts1 + maxPrd + UiStrings.maxProducts2, UiStrings.atentie);
            return;
        }
        // Check that the payments cover the order
        RestLogic.copyCount();
        if (RestLogic.needsFiscalDocument(orderPanel.order)) {
            // The order is locked before the settlement check, and nothing here unlocks it when
            // the check fails.
            orderPanel.logic.lockOrder(orderPanel.order);
            if (!orderPanel.logic.isOrderSettled(orderPanel.order)) {
                DialogUtils.showNimbusMessage(panel, UiStrings.tipurileDePlataNuAcopera, UiStrings.nuPotContinua);
                return;
            }
        }
        // Check the guest count
        if (orderPanel.logic.getGuestCount(orderPanel.order.getId()) == -1) {
            // A guest count of -1 decides the status: with askGuestCount, an order with rows is
            // refused and an empty one gets 0; without it, 1 for an order with rows and 0
            // otherwise.
            if (orderPanel.config.askGuestCount) {
                if (orderPanel.orderTm.getRowCount() > 0) {
                    DialogUtils.showNimbusMessage(panel, UiStrings.nuAtiAlesNrPers, UiStrings.nuPotContinua);
                    return;
                }
                orderPanel.logic.setOrderStatus(orderPanel.order, 0);
            } else {
                if (orderPanel.orderTm.getRowCount() > 0) {
                    orderPanel.logic.setOrderStatus(orderPanel.order, 1);
                } else {
                    orderPanel.logic.setOrderStatus(orderPanel.order, 0);
                }
            }
        }
        // A client id of zero or below counts as no client.
        if (orderPanel.config.requireClient && orderPanel.order.getIdClient() <= 0) {
            DialogUtils.showNimbusMessage(panel, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
            return;
        }
        if (orderPanel.config.requireDetails && !Validators.correctString(orderPanel.order.getDetalii())) {
            DialogUtils.showNimbusMessage(panel, OrderPanel.getIncompleteDetailsMessage(), UiStrings.nuPotContinua);
            return;
        }
        boolean payed = false;
        // An order for which isLaPlata is true reprints only when confirmDuplicatePrint is on and
        // the user confirms; otherwise nothing prints.
        if (orderPanel.order != null && orderPanel.order.isLaPlata()) {
            payed = true;
        }
        if (payed) {
            if (!orderPanel.config.confirmDuplicatePrint) {
                return;
            }
            if (!DialogUtils.confirm(panel, UiStrings.tiparimNotaDuplicat, UiStrings.confirmare)) {
                return;
            }
        }
        // Ok confirm this order
        orderPanel.printOrder();
        if (!orderPanel.config.switchToPayTab) {
            orderPanel.tabs.setSelectedIndex(1);
        }
        // Cash in automatically if configured
        if (orderPanel.config.autoCashPayment) {
            // An unpaid order is cashed in by clicking incasat; a paid one needs a second
            // confirmation before that click.
            if (!payed) {
                orderPanel.incasat.doClick();
            } else {
                if (!orderPanel.config.confirmDuplicatePrint) {
                    return;
                }
                if (DialogUtils.confirm(panel, UiStrings.tiparimBonFiscal, UiStrings.confirmare)) {
                    orderPanel.incasat.doClick();
                }
            }
        }
        // Reset the forced printer
        orderPanel.forcedPrinter = null;
    }
}
