/*
 * Copies the sales report's lines into the item table of the ProductionPanel returned by
 * RestGuiUtils.getFullScreenMode, merging a line into an existing row when they share an item
 * count. Each line the report logic knows becomes a quantity (the line's price field) times a unit
 * price from the panel's logic. After every such line the panel's grand total, sort order and
 * display are refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class AddSalesToProductionAction implements	ActionListener
{
	private JComponent parent;
	private SalesReport report;
	/**
	 * @param salesReport
	 * @param parent 
	 */

	public AddSalesToProductionAction(SalesReport salesReport, JComponent parent)
	{
		this.report = salesReport;
		this.parent = parent;
	}

	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ProductionPanel		prod;
		
		prod = RestGuiUtils.getFullScreenMode();
		
		// Without that panel nothing is touched; the user gets a no-access message and the action
		// stops.
		if(prod == null) {
			DialogUtils.showNimbusMessage(
					this.parent, 
					UiStrings.nuAvetiAccesLaAchizitii, 
					UiStrings.nuPotContinua);
			return;
		}

		for(int i = 0; i < this.report.data.size(); i++) {
			ProductDocument line;
			
			line = (ProductDocument)this.report.data.elementAt(i);
			int	id = line.getCopies();
			
			// Lines whose id the report logic does not know are skipped silently, and the success
			// dialog after the loop appears even when none matched.
			if(SalesReport.getLogic(this.report).hasItems(id)) {
				Product prod1;
				double price = line.price;
				prod1 = ProductManager.getInstance().getCachedProductSafe(id);
				
				int	count = prod.logic.getItemCountSafe(prod1.getId());
				NamedItem2	it = new NamedItem2();
				double tempTotal = price * prod.logic.getPriceSafe(id);
				
				// check if already we have this id
				boolean found = false;
				Vector v = prod.itemsTm.data;
				// Rows are merged on the item count from the panel's logic: quantity 2 at unit
				// price 5 gives 10, so an existing row with amount 3 and weight 15 becomes 5 and
				// 25, and the grand total rises by 10.
				for(int j = 0; j < v.size() && !found; j++) {
					NamedItem2 existing = (NamedItem2)v.elementAt(j);
					if(existing.count == count) {
						found = true;
						existing.amount += price;
						existing.weight += tempTotal;
					}
				}
				
				if(!found) {
					it.amount = price;
					it.label  = prod1.getName();
					it.weight = tempTotal;
					it.count = count;
					v.add(it);
				}
				
				prod.totalGeneral += tempTotal;
				// Collections.sort uses the natural ordering of NamedItem2, so a changed merge key
				// can reorder rows.
				Collections.sort(prod.itemsTm.data);
				prod.itemsTm.fireTableDataChanged();
				
				prod.clearQuantity();
				prod.updateTotal();
			}
		}

		DialogUtils.showError(
						this.parent, 
						UiStrings.exportInEcranAchizitii, 
						UiStrings.succes);
	}
}
