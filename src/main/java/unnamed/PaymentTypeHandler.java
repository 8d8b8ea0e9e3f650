/*
 * Handles a payment-type button for the order in the current slot of the keys order screen. pay
 * checks the type against payments already on the order, optionally requests a login, and checks
 * the client account for account-backed types. It then gets the amount from getRowData, asks for a
 * comment if needed, records the payment through addPayment and calls reset. getRowData either
 * opens a dialog for types named in the cached product groups, or takes the amount from the keypad
 * or a prompt.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Validators;

public final class PaymentTypeHandler implements PaymentHandler2 {

    private KeysTouchMain main;
    private Component component;
    /**
     * Caches product groups per order id. It is filled lazily in getRowData and kept for the life
     * of this handler.
     */
    private Map<Integer, Map<String, List<NumericOption>>> rows;

    public PaymentTypeHandler(KeysTouchMain main, Component component) {
        this.main = main;
        this.component = component;
        this.rows = new Hashtable<>();
    }

    @Override
    public final void pay(PaymentType t, Component component) {
        // pj is this handler, so the steps below go through its own interface methods.
        PaymentHandler2 pj = this;
        final Vector<Payment2> selectedPayments = pj.getPayments();
        // Refuses the new type when its ecrMapping and any existing payment's mapping differ in
        // whether they pass correctString. Two mappings that both pass, even if they differ, are
        // accepted together.
        for (Payment2 d : selectedPayments) {
            String type = d.ecrMapping;
            String newType = t.ecrMapping;
            if (Validators.correctString(type) != Validators.correctString(newType)) {
                DialogUtils.showNimbusMessage(component, AppUtils.lookup(UiStrings.tipDePlataIncompatibil, new String[]{t.label, d.typeName}), UiStrings.nuPotContinua);
                return;
            }
        }
        StockRecord f = null;
        // A null login result blocks the payment silently through the check below.
        if (t.requestPassword) {
            f = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, AppSettings3.getInstance().loginRight);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }
        if (!t.requestPassword || (f != null)) {
            int idTipCont = t.idTipCont;
            // An idTipCont of -1 means no client account is involved. Otherwise the order needs a
            // client id above 0 who has that account.
            if (idTipCont != -1) {
                int clientId = pj.getTipIndex(false);
                if (clientId <= 0) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
                    return;
                }
                Vector entries = ClientManager.getInstance().loadAccountValues(clientId, idTipCont);
                if (entries.size() <= 0) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.contInexistentPtClient, UiStrings.nuPotContinua);
                    return;
                }
                // Only the first account value is checked. A negative amount is refused unless
                // allowNegativeBalance is set.
                final ValueEntry entry = (ValueEntry) entries.get(0);
                if ((entry.amount < 0) && !AppSettings3.getInstance().allowNegativeBalance) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.soldPeMinus, UiStrings.nuPotContinua);
                    return;
                }
            }
            // values[0] holds the amount and values[2] an optional comment; a non-null comment
            // skips the prompt.
            Object[] values = pj.getRowData(t);
            Double reçuVal = (Double) values[0];
            double val = reçuVal;
            String paymentComment = "";
            boolean validatedComment = false;
            if (values[2] != null) {
                paymentComment = (String) values[2];
                validatedComment = true;
            }
            // Asks for a comment only when the type requires one and the amount is not zero. In
            // dialog mode a null result abandons the payment. In JOptionPane mode an entry that
            // fails correctString just asks again, so the loop ends only with a valid entry.
            while (t.requestComment && !validatedComment && !StringUtils.isZero(val)) {
                if (AppSettings3.getInstance().askDetailsInDialog) {
                    String result = DialogUtils.inputDialogDefault(UiUtils.mainFrame, UiStrings.detalii, false, null);
                    if (result == null) {
                        return;
                    }
                    paymentComment = result;
                    validatedComment = true;
                    continue;
                }
                String enteredComment;
                if (Validators.correctString(enteredComment = JOptionPane.showInputDialog(component, UiStrings.detalii, ""))) {
                    paymentComment = enteredComment;
                    validatedComment = true;
                }
            }
            // The same value goes in as both received and sum. reset then clears the keypad and
            // refreshes the total.
            pj.addPayment(t, val, paymentComment, val);
            pj.reset();
        }
    }

    @Override
    public final int getMargin() {
        return 1;
    }

    @Override
    public final boolean isLabelVisible() {
        return true;
    }

    @Override
    public final int getFontSize() {
        return ConfigManager.getInstance().getIntOrDefault("touch2TipPlataFontSize", 10);
    }

    @Override
    public final boolean isAllowed(PaymentType t) {
        return KeysTouchMain.isPaymentTypeAllowed(t, "keysTipuriDePlata");
    }

    /**
     * True whenever the slot has an order, even one with no lines.
     */
    @Override
    public final boolean isOrderNotEmpty() {
        final Order order = main.getOrder(main._currentSlot);
        if (order == null) {
            return false;
        }
        return true;
    }

    @Override
    public final void reset() {
        main.kp.clear();
        main.up.requestFocus();
        main.refreshTotal();
    }

    @Override
    public final int getTipIndex(boolean selectAll) {
        final Order order = main.getOrder(main._currentSlot);
        if (order == null) {
            return -1;
        }
        return order.getIdClient();
    }

    @Override
    public final Vector<Payment2> getPayments() {
        Vector<Payment2> selectedPayments;
        final Order order = main.getOrder(main._currentSlot);
        if (order != null) {
            // Returns an empty vector when there is no order, so pay's compatibility loop then
            // checks nothing.
            selectedPayments = PaymentRepository.getInstance().findItemsSafely(order.getId(), -1);
        } else {
            selectedPayments = new Vector<Payment2>();
        }
        return selectedPayments;
    }

    @Override
    public final Object[] getRowData(PaymentType t) {
        // Requires an order in the current slot, since order is dereferenced without a check.
        final Order order = main.getOrder(main._currentSlot);

        // A promotion type assigns its promotion to the order's client, refreshes the promo
        // display and deletes the last line before any amount is computed.
        if (t.idPromo > 0) {
            main.logic.assignClientAndPromotionSafe(order, order.getIdClient(), t.idPromo);
            main.refreshPromo();
            KeysTouchMain.deleteLastLineOf(main);
        }

        final String name = t.label;
        double sum = 0;

        final int id = order.getId();

        // Makes sure this order has an entry in the shared map of fixed payment values, so the
        // dialog can fill it.
        Map forms = (Map) KeysTouchMain.getFixedPaymentTypesValuesByOrderId(main).getOrDefault(id, new HashMap<>());
        KeysTouchMain.getFixedPaymentTypesValuesByOrderId(main).put(id, forms);

        double dejaPlatit = 0;
        // Adds up what was already paid with this same type id and rounds to 2 places, e.g. 10.25
        // and 4.5 give 14.75.
        Vector<Payment2> vector = main.logic.getSalesItems(id, -1);
        for (Payment2 d : vector) {
            if (d.id == t.id) {
                dejaPlatit += d.amount;
            }
        }

        final double value = MathUtils.roundToPlaces(dejaPlatit, 2);

        Map<String, List<NumericOption>> rowMap = rows.get(id);
        if (rowMap == null) {
            rowMap = RestLogic.getInstance().getCachedProductGroups();
            rows.put(id, rowMap);
        }

        // A type whose label is a key in the cached groups goes to the dialog, which builds the
        // row data itself.
        if (rowMap.containsKey(name)) {
            return OrderPanel3.runPaymentDialog(t, name, id, rowMap, value, component, KeysTouchMain.getFixedPaymentTypesValuesByOrderId(main), order, -1, main.platiPanel);
        } else {
            // The default is the amount still due on the order for this type, at 2 decimals. A
            // valid keypad value overrides it; otherwise the user is prompted with the due amount
            // filled in, and an invalid or cancelled entry keeps the default.
            final double orderSum = MathUtils.roundScale(RestLogic.getInstance().getOrderSum(order, -1), 2);
            double orderPrice = MathUtils.roundScale(RestLogic.computeRemainingAmount(order, t.id, orderSum, 0), 2);
            sum = orderPrice;

            if (Validators.correctDouble(main.kp.valueS)) {
                sum = main.kp.value;
            } else {
                JFrame mainFrame = UiUtils.mainFrame;
                final String subj = AppUtils.formatMoney2(orderPrice);
                final String newprice = JOptionPane.showInputDialog(mainFrame, AppUtils.lookup(UiStrings.introducetiSuma, new String[0]), subj);
                if (Validators.correctDouble(newprice)) {
                    sum = StringUtils.parseDouble(newprice);
                }
            }

            // The change shown is the amount entered minus the amount due, e.g. due 40 and entered
            // 50 shows 10. It is cleared only when diff equals minus the order total, e.g. total
            // 100, due 100 and entered 0.
            final double diff = sum - orderPrice;
            if (diff != -orderSum) {
                main.platiPanel.setRestAmount(diff);
            } else {
                main.platiPanel.setRestAmount(null);
            }

            // Unless the type is a payment document, an amount above what is due is capped, so
            // entering 50 against 40 due records 40 while the change still shows 10.
            if ((sum > orderPrice) && !t.documentDePlata) {
                sum = orderPrice;
            }

            // Amount and received are equal and no comment is set, so pay prompts for one if the
            // type needs it.
            return new Double[]{sum, sum, null};
        }
    }

    @Override
    public final void addPayment(PaymentType t, double reçu, String details, double sum) {
        // Builds the payment from the type's id, mapping and label, with 0 as the sixth argument,
        // and adds it to the current slot's order.
        Payment2 d = new Payment2(t.id, reçu, t.ecrMapping, t.label, details, 0, sum);
        RestLogic.addSaleItem(main.getOrder(main._currentSlot), d);
    }
}
