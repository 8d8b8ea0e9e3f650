/*
 * Refreshes the owning order panel's product combo each time it gains focus; losing focus does
 * nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ProductComboFocusListener3 implements FocusListener {
	private OrderPanel3 owner;

	ProductComboFocusListener3(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}
	
	@Override
	public void focusLost(final FocusEvent e) {		
	}
	
	@Override
	public void focusGained(final FocusEvent e) {
		owner.produseCombo.refresh();
	}
}
