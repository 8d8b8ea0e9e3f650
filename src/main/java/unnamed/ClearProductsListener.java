/*
 * Empties the production panel's item list, clears the quantity field, and resets the running
 * total so that the table and the total label both show an empty order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * listener which is used to clear a manually created rec
 * 
 *
 */

final class ClearProductsListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.clearQuantity();
        Vector<Object> instances ;
        // A null data vector is skipped, but the table is still notified and the total is still
        // reset to zero.
        if ((instances = panel.itemsTm.data) != null)
        {
            instances.removeAllElements();
        }
        
        panel.itemsTm.fireTableDataChanged();
        panel.totalGeneral = 0;
        
        panel.updateTotal();
       
    }
    
    
    /**
     * @param panel
     */
    ClearProductsListener(ProductionPanel panel) {
        this.panel = panel;
    }
    /**
     * production panel
     */
    private ProductionPanel panel;
}
