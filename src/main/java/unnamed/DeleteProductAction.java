/*
 * Popup-menu action that, after confirmation, asks RestLogic.adjustStock to act on one product and
 * reloads the owning report only when that call succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;

final class DeleteProductAction implements ActionListener
{
	private PriceEntry product;
	private JPopupMenu menu;
	private PriceRowMouseListener owner;
	
	DeleteProductAction(PriceRowMouseListener owner, PriceEntry product, JPopupMenu menu)
	{
		this.owner=owner;
		this.product=product;
		this.menu=menu;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Stays false when the user declines, so the report is not reloaded.
		boolean result=false;
		if(DialogUtils.confirm(owner.panel, "Doriti sa stergeti acest produs", UiStrings.confirmare))
		{
			result=RestLogic.getInstance().adjustStock(product,owner.panel);
		}
		// The menu is hidden whatever the answer or result.
		menu.setVisible(false);
		if(result)
		{
			owner.report.loadData();
		}
	}
}
