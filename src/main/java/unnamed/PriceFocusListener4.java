/*
 * Selects all text in the order panel's productsPrice field each time the field gains focus, so
 * typing replaces the old value. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class PriceFocusListener4 implements FocusListener {

    private OrderPanel3 orderPanel;

    PriceFocusListener4(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void focusGained(FocusEvent focusEvent) {
        AppUtils.selectAllText(orderPanel.productsPrice);
    }

    public final void focusLost(FocusEvent focusEvent) {
    }

}
