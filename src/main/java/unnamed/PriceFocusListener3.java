/*
 * Selects all text in the owner panel's productsPrice field whenever that field gains focus;
 * losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

 final class PriceFocusListener3 implements FocusListener {
   private OrderPanel owner;

        PriceFocusListener3(OrderPanel owner) {
          this.owner = owner;
      }

  @Override
  public final void focusLost(FocusEvent event) {

  }

    @Override
    public final void focusGained(FocusEvent t) {
            AppUtils.selectAllText(owner.productsPrice);
        }
}
