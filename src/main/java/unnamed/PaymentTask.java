/*
 * Runs a POS sale for the payment panel's grand total and disables the panel's controls while the
 * controller processes it. After the sale it clears the panel and shows the returned message.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

final class PaymentTask implements Runnable {

    private PaymentOkAction action;

    PaymentTask(PaymentOkAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        final double _total = MainFrame.getPosPaymentPanel(action.frame).grandTotal;
        // A total of zero or less does nothing.
        if (_total > 0) {
            MainFrame.getPosPaymentPanel(action.frame).setControlsEnabled(false);
            final String _paymentMessage = CashkioskController.getInstance().processPosSale(_total);
            MainFrame.getPosPaymentPanel(action.frame).clearAll();
            // Controls are enabled again only if a customer is still current after the sale.
            if (CashkioskController.getInstance().getCurrentCustomer() != null) {
                MainFrame.getPosPaymentPanel(action.frame).setControlsEnabled(true);
            } else {
                MainFrame.getPosPaymentPanel(action.frame).setControlsEnabled(false);
            }
            try {
                // Waits one second before showing the payment message. An interruption only cuts
                // the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            MainFrame.showClientMessage(action.frame, _paymentMessage);
        }
    }
}
