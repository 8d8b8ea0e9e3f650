/*
 * Locks the panel's current order, reloads its sales lines into the order table model and redraws
 * the tables, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshOrderAction2 implements ActionListener 
{
	private OrderPanel owner;
	
	RefreshOrderAction2(OrderPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		this.owner.logic.lockOrder(this.owner.order);
		this.owner.orderTm.setSales(this.owner.logic.getOrdersFiltered(this.owner.order.getId(), true, -1, new IndexOfItemFinder()));
		this.owner.refreshTables();
	}
}
