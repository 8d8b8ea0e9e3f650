/*
 * Gives the payment UI read access to the order panel. It reports whether an order is loaded,
 * returns the order table's total, and accepts only the payment types that pass OrderPanel's level
 * filter under the key "livrariTipuriDePlata".
 */
package unnamed;

final class PaymentContext
  implements PaymentSource
{
   private OrderPanel orderPanel;

   PaymentContext(OrderPanel orderPanel)
   {
      this.orderPanel = orderPanel;
   }

   @Override
   public final boolean isFixed()
   {
      if (this.orderPanel.order == null) {
         return false;
      }
      return true;
   }

   @Override
   public final double getTotal()
   {
      return this.orderPanel.orderTm.getTotalValue();
   }

   @Override
   public final boolean accepts(PaymentType type)
   {
      return OrderPanel.matchesLevelFilter(type, "livrariTipuriDePlata");
   }
}
