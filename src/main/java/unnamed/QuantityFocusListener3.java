/*
 * Selects all text in the order panel's productsQuantity field each time the field gains focus, so
 * typing replaces the old value. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class QuantityFocusListener3 implements FocusListener {

    private OrderPanel3 orderPanel;

    QuantityFocusListener3(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void focusGained(FocusEvent focusEvent) {
        AppUtils.selectAllText(orderPanel.productsQuantity);
    }

    public final void focusLost(FocusEvent focusEvent) {
    }

}
