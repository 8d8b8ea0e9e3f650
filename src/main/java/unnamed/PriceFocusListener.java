/*
 * When the price field loses focus, asks its PriceDiscountPanel to recompute the discount percent
 * from the entered price and the original price fixed at construction.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PriceFocusListener extends FocusAdapter {
	private PriceDiscountPanel panel;
	private double originalPrice;

	PriceFocusListener(PriceDiscountPanel panel, double originalPrice) {
		this.panel = panel;
		this.originalPrice = originalPrice;
	}

	@Override
	public final void focusLost(FocusEvent e) {
		panel.recalcDiscount(originalPrice);
	}
}
