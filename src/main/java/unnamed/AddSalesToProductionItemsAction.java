package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.AddProductiePanel;
import ro.ixsanix.restaurant.gui.reports.SalesReport;

/**
 * Appends sales report lines that have items to the production panel, one new entry per line,
 * without merging.
 */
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
		
		if(prod == null) {
			DialogUtils.showNimbusMessage(
					this.parent, 
					UiStrings.nuAvetiAccesLaProductie, 
					UiStrings.nuPotContinua);
			return;
		}

		// The bound comes from the orders while lines are read from the report data, so both must
		// be at least this long.
		for(int i = 0; i < this.report.data.size(); i++){
			ProductDocument	line;
			
			line = (ProductDocument)this.report.data.elementAt(i);
			int	idd = line.getCopies();
			
			if(SalesReport.getLogic(this.report).hasItems(idd)) {
				
				double price = SalesReport.getLogic(this.report).getPriceSafe(idd);
				String d2 = line.unit;
				// The line's price field is used as the quantity.
				double cant = line.price;
				double price1 = price;
				String d1 = d2;
				double cant1 = cant;
				int id = idd;
				AddProductiePanel prod1 = prod;
				NamedItem2	it = new NamedItem2();
				it.amount = cant1;
				it.label = d1;
				// e.g. a quantity of 2 at a price of 3.5 adds 7.0 to both the line weight and the
				// grand total.
				double tmp = cant1 * price1;
				it.weight = tmp;
				it.count = prod1.logic.getItemCountSafe(id);
				prod1.totalGeneral += tmp;
				prod1.itemsTm.data.add(it);
				prod1.itemsTm.fireTableDataChanged();
				
				prod1.clearCantitate();
				prod1.updateTotal();
			} 
		}
		
		DialogUtils.showError(
				this.parent, 
				UiStrings.exportInEcranProductie, 
				UiStrings.succes);
	}
}
