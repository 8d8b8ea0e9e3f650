/*
 * Moves keyboard focus through the transfer entry form in a fixed chain: product combo editor,
 * quantity field, sale price field, then the purchase price field or the add button. Leaving the
 * product editor first fills the product prices, so the quantity field is reached with prices
 * already loaded. Any component outside the chain sends focus back to the product combo.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic focus traversal policy implementation which fills
 * the product prices after selecting a product
 */
public final class AddTransferFocusPolicy extends FocusTraversalPolicy {
	private AddTransferPanel transferPanel;
	
	public AddTransferFocusPolicy(AddTransferPanel panel) {
		this.transferPanel = panel;
	}
	
	@Override
	public final Component getComponentAfter(Container c, Component comp) {
		if (MainWindow.isComboBoxEditor(comp)) {
			AddTransferPanel.fillProductPrices(transferPanel);
			return AddTransferPanel.getCantitateField(transferPanel);
		}
		if (comp.equals(AddTransferPanel.getCantitateField(transferPanel))) {
			return AddTransferPanel.getPretVanzareField(transferPanel);
		}
		if (comp.equals(AddTransferPanel.getPretVanzareField(transferPanel))) {
			// The purchase price field joins the chain only while the fixed purchase price box is
			// selected; otherwise sale price leads straight to the add button.
			if (AddTransferPanel.getPretAchizitieFixBox(transferPanel).isSelected()) {
				return AddTransferPanel.getPretAchizitieField(transferPanel);
			}
			return AddTransferPanel.getAdaugaButton(transferPanel);
		}
		if (comp.equals(AddTransferPanel.getPretAchizitieField(transferPanel))) {
			return AddTransferPanel.getAdaugaButton(transferPanel);
		}
		return getDefaultComponent(c);
	}

	@Override
	public final Component getComponentBefore(Container c, Component comp) {
		// Backward traversal is not defined, so no previous component is offered.
		return null;
	}

	@Override
	public final Component getDefaultComponent(Container c) {
		return AddTransferPanel.getProduse(transferPanel);
	}

	@Override
	public final Component getFirstComponent(Container c) {
		return AddTransferPanel.getProduse(transferPanel);
	}

	@Override
	public final Component getLastComponent(Container c) {
		return AddTransferPanel.getAdaugaButton(transferPanel);
	}
}
