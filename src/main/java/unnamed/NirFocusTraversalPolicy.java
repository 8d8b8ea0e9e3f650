/*
 * Defines the forward focus order of the NIR entry panel by mapping each known field to its
 * successor. Any other component goes to the code field. Leaving the combo box editor or the
 * warehouse combo also updates the panel before a three-way target choice. Every lookup goes
 * through the panel's static accessors, so the policy holds no state besides the panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirFocusTraversalPolicy extends FocusTraversalPolicy
{

	private EditNirPanel	panel;

	public NirFocusTraversalPolicy(EditNirPanel editNirPanel)
	{
		super();
		this.panel = editNirPanel;
	}

	@Override
	public final Component getComponentAfter(Container container, Component component)
	{
		// Leaving the combo box editor first shows the product's unit, name and VAT and selects its
		// warehouse. The panel then chooses between the quantity, barcode and warehouse fields.
		if (UiUtils.isComboBoxEditor(component))
		{
			// Quantity and price typed so far are committed, and the product's stock is selected,
			// before the target is resolved.
			EditNirPanel.commitQuantity(this.panel);
			EditNirPanel.commitPrice(this.panel);
			EditNirPanel.selectProductStock(this.panel);
			Component nextFocus;
			// When the quantity field is chosen, the product's stored prices are also filled in.
			if ((nextFocus = EditNirPanel.resolveFocusTarget(this.panel, EditNirPanel.getQuantityField(this.panel), EditNirPanel.getCodeField(this.panel), EditNirPanel.getStockCombo(this.panel))) == EditNirPanel.getQuantityField(this.panel))
			{
				EditNirPanel.fillPriceFields(this.panel);
			}
			return nextFocus;
		}
		else if (component.equals(EditNirPanel.getDateField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getSupplierField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getNoteField(this.panel))) return EditNirPanel.getSaveButton(this.panel);
		else if (component.equals(EditNirPanel.getSaveButton(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getStockCombo(this.panel)))
		{
			// Leaving the warehouse combo uses the same three-way choice as the editor branch, but
			// without committing quantity and price or selecting the stock first.
			Component nextFocus;
			if ((nextFocus = EditNirPanel.resolveFocusTarget(this.panel, EditNirPanel.getQuantityField(this.panel), EditNirPanel.getCodeField(this.panel), EditNirPanel.getStockCombo(this.panel))) == EditNirPanel.getQuantityField(this.panel))
			{
				EditNirPanel.fillPriceFields(this.panel);
			}
			return nextFocus;
		}
		else if (component.equals(EditNirPanel.getQuantityField(this.panel))) return EditNirPanel.getPriceField(this.panel);
		else if (component.equals(EditNirPanel.getTotalField(this.panel))) return EditNirPanel.getVatField(this.panel);
		else if (component.equals(EditNirPanel.getUnitField(this.panel))) return EditNirPanel.getTotalField(this.panel);
		else if (component.equals(EditNirPanel.getVatField(this.panel))) return EditNirPanel.getDiscountField(this.panel);
		else if (component.equals(EditNirPanel.getCodeField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getExtendedField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getLabelField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getDiscountField(this.panel)))
		{
			// The main cycle runs quantity, price, unit, total, VAT, discount, then either the
			// last field or, in extended mode, the extended field and last field, and back to
			// quantity. The VAT combo chain runs markup, final price, stock, discount total, then
			// the VAT field.
			if (!EditNirPanel.isExtendedMode(this.panel)) return EditNirPanel.getLastField(this.panel);
			else return EditNirPanel.getExtendedField(this.panel);
		}
		else if (component.equals(EditNirPanel.getLastField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getTvaCombo(this.panel))) return EditNirPanel.getMarkupField(this.panel);
		else if (component.equals(EditNirPanel.getMarkupField(this.panel))) return EditNirPanel.getFinalPriceField(this.panel);
		else if (component.equals(EditNirPanel.getFinalPriceField(this.panel))) return EditNirPanel.getStockField(this.panel);
		else if (component.equals(EditNirPanel.getStockField(this.panel))) return EditNirPanel.getDiscountTotalField(this.panel);
		else if (component.equals(EditNirPanel.getDiscountTotalField(this.panel))) return EditNirPanel.getVatField(this.panel);
		else if (component.equals(EditNirPanel.getPriceField(this.panel))) return EditNirPanel.getUnitField(this.panel);
		else return getDefaultComponent(container);
	}

	@Override
	public final Component getComponentBefore(Container container, Component component)
	{
		// Returning null reports no previous component, so backward traversal finds no target in
		// this panel.
		return null;
	}

	@Override
	public final Component getDefaultComponent(Container container)
	{
		// Unlisted components fall back here, so focus returns to the code field, which is also
		// the first component.
		return EditNirPanel.getCodeField(this.panel);
	}

	@Override
	public final Component getFirstComponent(Container container)
	{
		return EditNirPanel.getCodeField(this.panel);
	}

	@Override
	public final Component getLastComponent(Container container)
	{
		// The last field is also where the entry cycle wraps back to quantity.
		return EditNirPanel.getLastField(this.panel);
	}
}
