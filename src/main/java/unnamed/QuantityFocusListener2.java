package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects all quantity text on focus so typing replaces the old value.
 */
final class QuantityFocusListener2 implements FocusListener {
private OrderEditPanel owner;

  QuantityFocusListener2(OrderEditPanel owner) {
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
