/*
 * ActionListener behind each PaymentPanel button. When the handler's isOrderNotEmpty() is true, it
 * calls pay with the stored payment type and parent component; otherwise it shows the empty-order
 * message, and no payment is made.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaymentTypeActionListener implements ActionListener {

  private PaymentHandler2 paymentHandler;
  private PaymentType paymentType;
  private Component parentComponent;

  PaymentTypeActionListener(PaymentHandler2 paymentHandler, PaymentType paymentType, Component parentComponent) {
    this.paymentHandler = paymentHandler;
    this.paymentType = paymentType;
    this.parentComponent = parentComponent;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (paymentHandler.isOrderNotEmpty()) {
      paymentHandler.pay(paymentType, parentComponent);
    } else {
      DialogUtils.showNimbusMessage(parentComponent, UiStrings.comandaGoala, UiStrings.nuPotContinua);
    }
  }

}
