/*
 * When the product combo fires, a selected Product updates the panel's price fields, then its
 * unit, then its description lines. Any other selected value, including null, is only printed to
 * standard output and leaves the fields as they are.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.nomenclatura.Product;

public final class ProductComboListener implements ActionListener {
	private AddFacturaPanel panel;

	public ProductComboListener(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Object obj = AddFacturaPanel.getProduse(panel).getSelectedItem();
			if(obj instanceof Product) {
		 	Product prod = (Product)obj;
		 	AddFacturaPanel.updatePriceFields(panel, prod);
		 	// the unit and the description lines follow the chosen product, as on leaving the editor
		 	AddFacturaPanel.refreshUmFor(panel);
		 	AddFacturaPanel.fillProductLinesFor(panel);
		 } else {
		 	System.out.println("add factura panel produse combo : " + obj);
		 }
	}

}
