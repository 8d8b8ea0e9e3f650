package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener that opens the product combo when it gains focus.
 */
final class ProductComboFocusListener2 implements FocusListener {

    private OrderPanel orderPanel;

    ProductComboFocusListener2(OrderPanel orderPanel) {
        this.orderPanel = orderPanel;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        // The popup opens on every focus gain, including focus returning from another window.
        orderPanel.produseCombo.showPopup();
    }

    @Override
    public final void focusLost(FocusEvent event) {
    }
}
