/*
 * Handles the choice of a payment type for the current order and, if every check passes, adds the
 * payment to the order panel. Checks run in this order: an order must be loaded, then a password
 * if the type asks for one. For account types, a client must be chosen and have an account, and
 * that account must not be negative unless allowNegativeBalance is set. The amount defaults to
 * what remains to be paid, unless the keypad holds a valid number. A required comment is asked for
 * next, then the account balance is checked again against the final amount. Any failed check
 * returns without adding a payment.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class PaymentActionHandler
  implements PaymentListener
{
   private Component component;
   private OrderPanel orderPanel;

   PaymentActionHandler(OrderPanel orderPanel, Component component)
   {
      this.orderPanel = orderPanel;
      this.component = component;
   }

   @Override
   public final void onPaymentTypeSelected(PaymentType type)
   {
      // orderObserver.isFixed reports whether an order is loaded.
      if (!this.orderPanel.orderObserver.isFixed()) {
         DialogUtils.showNimbusMessage(this.component, UiStrings.comandaGoala, UiStrings.nuPotContinua);
         return;
      }
      
      StockRecord record = null;
      if (type.requestPassword) {
         record = AccessManager.getInstance().requestAccess(UiUtils.mainFrame, AppSettings3.getInstance().accessLevel);
      }
      // A refused password (null record) ends the handler without any message.
      if ((type.requestPassword) && (record == null)) {
         return;
      }
      
      int idTip = type.id;
      int idTipCont = type.idTipCont;
      
      // account-based payment types need a client with an existing account
      if (idTipCont != -1) {
         int idPartenerClient = this.orderPanel.order.getIdClient();
         if (idPartenerClient <= 0)
         {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
            return;
         }
         Vector valutes = ClientManager.getInstance().loadAccountValues(idPartenerClient, idTipCont);
         if (valutes.size() <= 0)
         {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.contInexistentPtClient, UiStrings.nuPotContinua);
            return;
         }
         // Only the first ValueEntry returned for the account is checked for a negative balance.
         if ((((ValueEntry)valutes.get(0)).amount < 0.0D) && (!this.orderPanel.config.allowNegativeBalance))
         {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.soldPeMinus, UiStrings.nuPotContinua);
            return;
         }
      }
      
      // The order sum is rounded to 2 decimals, passed with the type id to computeRemainingAmount,
      // and the result is rounded again.
      double ammount = MathUtils.round(RestLogic.getInstance().getOrderSum(this.orderPanel.order, 0), 2);
      ammount = MathUtils.round(RestLogic.computeRemainingAmount(this.orderPanel.order, idTip, ammount, 0), 2);			
      // A valid keypad value replaces the computed amount; for example, typing 50 pays 50.00
      // whatever is left on the order.
      if (Validators.correctDouble(this.orderPanel.quantityInput.valueS)) {
         ammount = MathUtils.round(this.orderPanel.quantityInput.value, 2);
      }
      boolean noteTaken = false;
      
      String detaliiPlata = "";
      // The prompt repeats until a comment is taken. In touch mode a cancel (null) abandons the
      // whole payment. In the JOptionPane path an empty or cancelled input just asks again.
      while ((type.requestComment) && (!noteTaken)) {
         String val;
         if (this.orderPanel.config.touchCommentInput) {
            if ((val = DialogUtils.inputDialogDefault(
              UiUtils.mainFrame, UiStrings.detalii, false, null)) == null) {
               return;
            }
            noteTaken = true;
            detaliiPlata = val;
         }
         else if (Validators.correctString(val = JOptionPane.showInputDialog(this.component, UiStrings.detalii, "")))
         {
            noteTaken = true;
            detaliiPlata = val;
         }
      }
      // the amount paid from an account may not exceed its balance minus the minimum balance
      if ((!StringUtils.isZero(ammount)) && (idTipCont != -1)) {
         if (this.orderPanel.order == null) {
            return;
         }
         int idPartenerClient = this.orderPanel.order.getIdClient();
         if (idPartenerClient <= 0)
         {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
            return;
         }
         Vector valutes = ClientManager.getInstance().loadAccountValues(idPartenerClient, idTipCont);
         if (valutes.size() <= 0)
         {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.contInexistentPtClient, UiStrings.nuPotContinua);
            return;
         }
         // For example, a balance of 100 and a minimumBalance of 20 allow 80; an amount of 85 is
         // refused with a message showing 80 as the maximum.
         double valueToSpend = 
           ((ValueEntry)valutes.get(0)).amount - AppSettings3.getInstance().minimumBalance;
         if (ammount > valueToSpend)
         {
            String mesaj = 
              AppUtils.lookup(UiStrings.valoareMaximaPlatibila, 
              new String[] { AppUtils.formatMoney2(valueToSpend) });
            DialogUtils.showNimbusMessage(this.component, mesaj, UiStrings.nuPotContinua);
            return;
         }
      }
      this.orderPanel.addPayment(type, ammount, detaliiPlata);
      // The keypad is cleared only after a successful add, so a rejected payment keeps the typed
      // amount.
      this.orderPanel.quantityInput.clear();
   }
}
