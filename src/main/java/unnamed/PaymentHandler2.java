package unnamed;

import java.awt.Component;
import java.util.Vector;

public interface PaymentHandler2 {

  void pay(PaymentType pt, Component parentComponent);

  int getMargin();

  boolean isLabelVisible();

  int getFontSize();

  // return true iff the given payment type is allowed
  boolean isAllowed(PaymentType pt);

  /**
   * @return true iff the order passed to the handler is not empty
   */
  boolean isOrderNotEmpty();

  void reset();

  /**
   * The flag asks for the index outside delivery mode, whatever the current mode is.
   */
  int getTipIndex(boolean forceNonDeliveryMode);

  Vector<Payment2> getPayments();

  Object[] getRowData(PaymentType pt);

  /**
   * Records a payment of a given type, amount, fiscal name and final value.
   */
  void addPayment(PaymentType paymentType, double toPay, String chosenFiscalName, double finalValue);

}
