package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;

/**
 * Popup-menu action that looks up the stock record for a product and passes it, the product and
 * the table row to the report's action handler, then hides the menu.
 */
final class ModifyStockAction implements ActionListener
{
	private PriceEntry product;
	private int rowIndex;
	private JPopupMenu menu;
	private PriceRowMouseListener owner;
	
	ModifyStockAction(PriceRowMouseListener owner, PriceEntry product, int rowIndex, JPopupMenu menu)
	{
		this.owner=owner;
		this.product=product;
		this.rowIndex=rowIndex;
		this.menu=menu;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The stock is looked up by product.index; the result goes to handleRowChange as returned,
		// without a null check here.
		Stock stock=StockLogic.getInstance().findStock(product.index);
		PricesReport.getAction(owner.report).handleRowChange(stock,product,rowIndex);
		menu.setVisible(false);
		
	
	}
}
