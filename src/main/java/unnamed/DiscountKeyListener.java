/*
 * Recomputes the panel's price from the discount percent when Enter is pressed in the field. Other
 * keys are ignored, and the original price is fixed at construction.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DiscountKeyListener extends KeyAdapter {
	private PriceDiscountPanel panel;
	private double originalPrice;

	DiscountKeyListener(PriceDiscountPanel panel, double originalPrice) {
		this.panel = panel;
		this.originalPrice = originalPrice;
	}

	@Override
	public final void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) 
			panel.recalcPrice(originalPrice);				
	}
}
