package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus order of the delivery product entry row: product combo, quantity, price, add button.
 * Leaving the combo loads the product's price and its stock details.
 */
final class ProductFocusTraversalPolicy extends FocusTraversalPolicy {
	private LivrariOrderPanel owner;

	ProductFocusTraversalPolicy(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		if (UiUtils.isComboBoxEditor(aComponent)) {
			owner.updateProductPrice();
			LivrariOrderPanel.refreshSelectedProductInfo(owner);
			return owner.productsQuantity;
		}
		if (aComponent.equals(owner.productsQuantity)) {
			return owner.productsPrice;
		}
		if (aComponent.equals(owner.productsPrice)) {
			return owner.productsAddButton;
		}
		if (aComponent.equals(owner.productsAddButton)) {
			return owner.produseCombo;
		}
		return getDefaultComponent(focusCycleRoot);
	}

	@Override
	public final Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		if (aComponent.equals(owner.productsAddButton)) {
			return owner.productsPrice;
		}
		if (aComponent.equals(owner.productsPrice)) {
			return owner.productsQuantity;
		}
		return owner.produseCombo;
	}

	@Override
	public final Component getDefaultComponent(Container focusCycleRoot) {
		return owner.produseCombo;
	}

	@Override
	public final Component getFirstComponent(Container focusCycleRoot) {
		return owner.produseCombo;
	}

	@Override
	public final Component getLastComponent(Container focusCycleRoot) {
		return owner.productsAddButton;
	}
}
