/*
 * Adds the product picked in the panel's combo to the preparation list. It refuses products whose
 * item count is zero or less, checks that the typed quantity is a positive number, then either
 * merges quantity and value into the row with the same count or appends a new NamedItem2.
 * Afterwards the panel sorts and repaints the table, clears the quantity field and recounts the
 * total from all rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

/**
 * Listener action from the add button
 * 
 *
 */
final class AddProductListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
	    
	    Product sa = (Product)panel.produse.getSelectedItem();
	    int count;
	    
	    // The selected product is used without a null check. A count of zero or less shows a
	    // message and stops before the quantity is read.
	    if ((count = panel.logic.getItemCountSafe(sa.getId())) <=0 )
	    {
	        DialogUtils.showNimbusMessage(panel, "Nu puteti prepara decat produse cu reteta", UiStrings.nuPotContinua);
	        return;
	    }
	    
	    
	    
	    String cant = panel.cantitate.getText();
        if (!Validators.correctDouble(cant))
        {
            DialogUtils.showNimbusMessage(panel, "Cantitatea trebuie sa fie un numar", UiStrings.nuPotContinua);
            panel.cantitate.requestFocus();
            return;
        }
		double q = StringUtils.parseNumber(cant);
		
		if (q <= 0)
		{
		    DialogUtils.showNimbusMessage(panel, "Cantitatea trebuie sa fie > 0", UiStrings.nuPotContinua);
            panel.cantitate.requestFocus();
            return;
		}
		
	 
        NamedItem2 item = new  NamedItem2();
        
        double uc = panel.logic.getPriceSafe(sa.getId());
        // The row value is unit price times quantity: a price of 12.5 and a quantity of 2 give 25.
        uc *= q;
        
        boolean found = false;
        Vector<Object> instances = panel.itemsTm.data;
        
        for (int i = 0; i < instances.size() && !found; ++i)
        {
            NamedItem2 cursor = (NamedItem2)instances.elementAt(i);
            // Rows are matched by count rather than by product id. A match holding amount 1 and
            // weight 12.5 becomes amount 3 and weight 37.5.
            if (cursor.count != count)
            {
                continue;
            }
            
            found = true;
            cursor.amount += q;
            cursor.weight += uc;
        
            
            
        }
        
        
        
        if (!found)
        {
            item.amount = q;
            item.label = sa.getName();
            
            item.weight = uc;
            item.count = count;
            instances.add(item);
        }
        
        
        panel.totalGeneral += uc;
        // Sorting uses NamedItem2's natural ordering, so every element of the data vector must be
        // comparable.
        Collections.sort(panel.itemsTm.data);
        panel.itemsTm.fireTableDataChanged();
        panel.clearQuantity();
        panel.updateTotal();
	    
	    
	}

    /**
     * @param panel
     */
    AddProductListener(ProductionPanel panel) {
        this.panel = panel;
    }
    
    /**
     * panel
     */
    private ProductionPanel panel;

}
