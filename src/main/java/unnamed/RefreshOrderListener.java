/*
 * Locks the panel's current order, reloads its sale lines into the table model, then recomputes
 * the totals. The totals are refreshed after setSales so that they reflect the reloaded rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshOrderListener implements ActionListener 
{
	private RampPanel orderPanel;
	
	RefreshOrderListener(RampPanel orderPanel)
	{
		this.orderPanel=orderPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		orderPanel.logic.lockOrder(orderPanel.order);			
	
		orderPanel.orderTm.setSales(orderPanel.logic.getOrdersFiltered(orderPanel.order.getId(), true, -1,new IndexOfItemFinder()));
		
		orderPanel.refreshOrderTotals();
	}
}
