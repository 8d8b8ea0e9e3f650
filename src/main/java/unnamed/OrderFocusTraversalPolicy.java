/*
 * Sets the forward keyboard order of the product entry row: product combo, then quantity and/or
 * price, then the add button, and back to the combo. The order changes with the priceFromInput and
 * quantityFirst settings. Leaving the combo editor also refreshes the price and the available
 * quantity from the chosen product. Backward traversal returns null, and any component outside
 * this row leads to the combo.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

final class OrderFocusTraversalPolicy extends FocusTraversalPolicy {
	private OrderPanel3 orderPanel;
	
	OrderFocusTraversalPolicy(OrderPanel3 orderPanel) {
		super();
		this.orderPanel = orderPanel;
	}

	@Override
	public final Component getComponentAfter(final Container aContainer,
			final Component aComponent) {
		Component result;
		// Refreshing price and stock here means the next field already shows values for the
		// product just picked.
		if (UiUtils.isComboBoxEditor(aComponent)) {
			OrderPanel3.updatePriceFromCombo(this.orderPanel);
			OrderPanel3.updateAvailableQuantity(this.orderPanel);
			// priceFromInput is tested first, so it takes precedence. Example: with priceFromInput
			// on, focus goes to quantity whatever quantityFirst says.
			if (AppSettings3.getInstance().priceFromInput) {
				result = this.orderPanel.productsQuantity;
			} else if (AppSettings3.getInstance().quantityFirst) {
				result = this.orderPanel.productsPrice;
			} else {
				result = this.orderPanel.productsAddButton;
			}
		} else if (aComponent.equals(this.orderPanel.productsQuantity)) {
			if (AppSettings3.getInstance().quantityFirst) {
				result = this.orderPanel.productsPrice;
			} else {
				result = this.orderPanel.productsAddButton;
			}
		} else if (aComponent.equals(this.orderPanel.productsPrice)) {
			result = this.orderPanel.productsAddButton;
		} else if (aComponent.equals(this.orderPanel.productsAddButton)) {
			// The price text is preselected when focus wraps back to the combo.
			OrderPanel3.selectPriceText(this.orderPanel);
			result = this.orderPanel.produseCombo;
		} else {
			// Components outside the entry row send focus to the default component, the product
			// combo.
			result = getDefaultComponent(aContainer);
		}
		return result;
	}

	@Override
	public final Component getComponentBefore(final Container aContainer,
			final Component aComponent) {
		// No previous component is offered, so reverse traversal gets null from this policy.
		return null;
	}

	@Override
	public final Component getDefaultComponent(final Container aContainer) {
		return this.orderPanel.produseCombo;
	}

	@Override
	public final Component getFirstComponent(final Container aContainer) {
		return this.orderPanel.produseCombo;
	}

	@Override
	public final Component getLastComponent(final Container aContainer) {
		return this.orderPanel.productsAddButton;
	}
}
