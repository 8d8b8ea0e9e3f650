package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

/**
 * OK handler for the quantity-price dialog opened by EditPriceQtyAction. It parses price and
 * quantity from the form and builds a PriceQtyBean for the product's category and price tag. It
 * asks RestLogic to save the bean, and only on success stores it in the product's qtyPrices,
 * recalculates that product's prices and repaints its table row.
 */
final class PriceQtyDialogListener implements OkHandler
{
	private PriceDiscountPanel form;
	private EditPriceQtyAction action;
	
	PriceQtyDialogListener(EditPriceQtyAction action, PriceDiscountPanel form)
	{
		this.action=action;
		this.form=form;
	}

	@Override
	public final void okPressed()
	{
		String priceText,qtyText;
		// Both fields must pass Validators.correctDouble; if either fails, nothing is saved or
		// updated.
		if(Validators.correctDouble(priceText=form.pretCuTvaF.getText())&&Validators.correctDouble(qtyText=form.cantitateF.getText()))
		{
			System.out.println("Pret/cant : "+Double.parseDouble(priceText)+"/"+Double.parseDouble(qtyText));
			PriceQtyBean bean=new PriceQtyBean(Double.parseDouble(priceText), Double.parseDouble(qtyText), action.product.categoryId, action.priceLabel);
			// The in-memory map is changed only after trySavePrice returns true, so a failed save
			// leaves the row as it was.
			if(RestLogic.getInstance().trySavePrice(bean))
			{
				action.product.qtyPrices.put(action.priceLabel,bean);
				// recalculatePrices takes a vector, so the single product is wrapped in one.
				Vector productsVector=new Vector();
				productsVector.add(action.product);
				RestLogic.getInstance().recalculatePrices(productsVector);
				// Repaints just the edited row, using the index captured when the menu was built.
				action.owner.report.tableModel.fireTableRowsUpdated(action.rowIndex, action.rowIndex);
			}
		}
		
	}
}
