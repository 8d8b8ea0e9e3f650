package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Fixed forward Tab order for the NIR entry form; backward traversal is not defined.
 */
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
		// Leaving the combo box editor first commits the quantity, price and discount fields. The
		// panel then chooses between the quantity, code and warehouse fields.
		if (UiUtils.isComboBoxEditor(component))
		{
			EditNirPanel.commitQuantity(this.panel);
			EditNirPanel.commitPrice(this.panel);
			EditNirPanel.commitDiscount(this.panel);
			Component nextFocus;
			// When the quantity field is chosen, the search hint is also shown.
			if ((nextFocus = EditNirPanel.findNextFocus(this.panel, EditNirPanel.getQuantityField(this.panel), EditNirPanel.getCodeField(this.panel), EditNirPanel.getWarehouseCombo(this.panel))) == EditNirPanel.getQuantityField(this.panel))
			{
				EditNirPanel.showSearchHint(this.panel);
			}
			return nextFocus;
		}
		else if (component.equals(EditNirPanel.getDateField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getSupplierField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getNoteField(this.panel))) return EditNirPanel.getNoteSaveButton(this.panel);
		else if (component.equals(EditNirPanel.getNoteSaveButton(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getWarehouseCombo(this.panel)))
		{
			Component nextFocus;
			// Same choice as from the combo box editor, but without committing any field.
			if ((nextFocus = EditNirPanel.findNextFocus(this.panel, EditNirPanel.getQuantityField(this.panel), EditNirPanel.getCodeField(this.panel), EditNirPanel.getWarehouseCombo(this.panel))) == EditNirPanel.getQuantityField(this.panel))
			{
				EditNirPanel.showSearchHint(this.panel);
			}
			return nextFocus;
		}
		else if (component.equals(EditNirPanel.getQuantityField(this.panel))) return EditNirPanel.getPriceField(this.panel);
		else if (component.equals(EditNirPanel.getTotalField(this.panel))) return EditNirPanel.getVatField(this.panel);
		else if (component.equals(EditNirPanel.getUnitField(this.panel))) return EditNirPanel.getTotalField(this.panel);
		else if (component.equals(EditNirPanel.getVatField(this.panel))) return EditNirPanel.getDiscountField(this.panel);
		else if (component.equals(EditNirPanel.getBarcodeField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getExtendedField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getLabelField(this.panel))) return EditNirPanel.getLastField(this.panel);
		else if (component.equals(EditNirPanel.getDiscountField(this.panel)))
		{
			if (!EditNirPanel.isExtendedMode(this.panel)) return EditNirPanel.getLastField(this.panel);
			else return EditNirPanel.getExtendedField(this.panel);
		}
		else if (component.equals(EditNirPanel.getLastField(this.panel))) return EditNirPanel.getQuantityField(this.panel);
		else if (component.equals(EditNirPanel.getTvaField(this.panel))) return EditNirPanel.getMarkupField(this.panel);
		else if (component.equals(EditNirPanel.getMarkupField(this.panel))) return EditNirPanel.getFinalPriceField(this.panel);
		else if (component.equals(EditNirPanel.getFinalPriceField(this.panel))) return EditNirPanel.getStockField(this.panel);
		else if (component.equals(EditNirPanel.getStockField(this.panel))) return EditNirPanel.getDiscountTotalField(this.panel);
		else if (component.equals(EditNirPanel.getDiscountTotalField(this.panel))) return EditNirPanel.getNotesField(this.panel);
		else if (component.equals(EditNirPanel.getPriceField(this.panel))) return EditNirPanel.getUnitField(this.panel);
		else return getDefaultComponent(container);
	}

	@Override
	public final Component getComponentBefore(Container container, Component component)
	{
		// Returning null gives no component for Shift+Tab under this policy.
		return null;
	}

	@Override
	public final Component getDefaultComponent(Container container)
	{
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
		return EditNirPanel.getLastField(this.panel);
	}
}
