/*
 * Appends every sales report line the report logic knows to the item table of the
 * AddProductiePanel from RestGuiUtils.getProductionPanel, always as a new row, with no merging or
 * sorting. The quantity comes from the line's price field and the unit price from the report's own
 * logic. Their product becomes the row weight and is added to the panel's grand total.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.AddProductiePanel;
import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class AddSalesToProductionItemsAction implements ActionListener {
	
	private JComponent parent;
	private SalesReport report;
	/**
	 * Constructs a new AddSalesToProductionItemsAction
	 * @param salesReport
	 * @param parent 
	 */

	public AddSalesToProductionItemsAction(SalesReport salesReport, JComponent parent)
	{
		this.report = salesReport;
		this.parent = parent;
	}

	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	public final void actionPerformed(ActionEvent e)
	{
		// add each line in order to current list
		AddProductiePanel	prod = RestGuiUtils.getProductionPanel();
		
		// With no production panel nothing is added, and a no-access message is shown.
		if(prod == null) {
			DialogUtils.showNimbusMessage(
					this.parent, 
					UiStrings.nuAvetiAccesLaProductie, 
					UiStrings.nuPotContinua);
			return;
		}

		for(int i = 0; i < this.report.data.size(); i++){
			ProductDocument	line;
			
			line = (ProductDocument)this.report.data.elementAt(i);
			int	id = line.getCopies();
			
			if(SalesReport.getLogic(this.report).hasItems(id)) {
				
				double price = SalesReport.getLogic(this.report).getPriceSafe(id);
				String unit = line.unit;
				double cant = line.price;
				NamedItem2	it = new NamedItem2();
				it.amount = cant;
				it.label = unit;
				// Repeated ids give separate rows: quantity 3 at price 4 adds a row of weight 12
				// each time and raises the total by 12.
				double tmp = cant * price;
				it.weight = tmp;
				it.count = prod.logic.getItemCountSafe(id);
				prod.totalGeneral += tmp;
				prod.itemsTm.data.add(it);
				prod.itemsTm.fireTableDataChanged();
				
				prod.clearCantitate();
				prod.updateTotal();
			} 
		}
		
		DialogUtils.showError(
				this.parent, 
				UiStrings.exportInEcranProductie, 
				UiStrings.succes);
	}
}
