/*
 * Selects all text in the owner panel's productsQuantity field whenever it gains focus; losing
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class QuantityFocusListener2 implements FocusListener {
private OrderPanel owner;

  QuantityFocusListener2(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void focusLost(FocusEvent event) {

  }


   @Override
   public final void focusGained(FocusEvent t) {
                AppUtils.selectAllText(owner.productsQuantity);
            }
  }
