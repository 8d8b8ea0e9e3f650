/*
 * Forwards a payment-type button click to the PaymentListener, passing the PaymentType that was
 * bound to the button when it was built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener pentru butoanele din panel-ul cu tipurile de plata.
 */
final class PaymentTypeButtonListener implements ActionListener {
    private PaymentListener callback;
    private PaymentType paymentType;

    PaymentTypeButtonListener(PaymentListener callback, PaymentType paymentType) {
        this.callback = callback;
        this.paymentType = paymentType;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        callback.onPaymentTypeSelected(paymentType);
    }

}
