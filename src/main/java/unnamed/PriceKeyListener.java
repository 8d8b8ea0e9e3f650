/*
 * Recomputes the panel's discount percent from the price when Enter is pressed in the field; other
 * keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PriceKeyListener extends KeyAdapter {
	private PriceDiscountPanel panel;
	private double originalPrice;

	PriceKeyListener(PriceDiscountPanel panel, double originalPrice) {
		this.panel = panel;
		this.originalPrice = originalPrice;
	}

	@Override
	public final void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) 
			panel.recalcDiscount(originalPrice);				
	}
}
