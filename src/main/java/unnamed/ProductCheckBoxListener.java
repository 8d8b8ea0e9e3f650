/*
 * Keeps the panel's chosenProducts vector in step with one check box: selecting adds the product
 * and clearing removes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import ro.ixsanix.nomenclatura.Product;

final class ProductCheckBoxListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		if(this.checkBox.isSelected())
		{
			// Vector.add does not check for duplicates, and remove drops only the first match.
			this.panel.chosenProducts.add(product);
		}
		else
		{
			this.panel.chosenProducts.remove(product);
		}
	}

	ProductCheckBoxListener(ProductSelectionPanel panel, JCheckBox checkbox, Product prod)
	{
		super();
		this.panel = panel;
		checkBox = checkbox;
		product = prod;
	}

	private ProductSelectionPanel panel;
	private JCheckBox checkBox;
	private Product product;
}
