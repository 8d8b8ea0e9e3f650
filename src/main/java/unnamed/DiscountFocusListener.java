/*
 * When the discount field loses focus, asks its PriceDiscountPanel to recompute the price from the
 * discount, using the original price fixed at construction.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiscountFocusListener extends FocusAdapter {
	private PriceDiscountPanel panel;
	private double originalPrice;

	DiscountFocusListener(PriceDiscountPanel panel, double originalPrice) {
		this.panel = panel;
		this.originalPrice = originalPrice;
	}

	@Override
	public final void focusLost(FocusEvent e) {
		panel.recalcPrice(originalPrice);
	}
}
