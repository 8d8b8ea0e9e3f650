/*
 * Lists the products linked to the form's selected product in a one-column table. getRows looks
 * the selected product up again and asks ProductManager.getLinkedProductsSafe for its linked
 * products. doStuff calls init and then attaches the popup adapter that offers deletion.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * The panel listing the warranty products
 */
public final class WarrantyProductsPanel extends AbstractListPanel {
    /**
     * Shared with the popup adapter and the delete listener, which read the selected product from
     * it.
     */
    final StockInput stockInput;

    /**
     * Constructor
     */
    public WarrantyProductsPanel(final StockInput stockInput) {
        this.stockInput = stockInput;
    }


    /**
     *  Get table model
     */
    @Override
    public final ListTableModel createTableModel() {
        tm = new ListTableModel(new String[] {Messages.produseGarantie}, new Class[] {String.class}, new WarrantyProductsTableModel());
        return tm;
    }//end createTableModel

    /**
     *  Handle
     */
    @Override
    public final JPanel createBottomPanel() {
        return null;
    }//end createBottomPanel

    /**
     *  Get rows
     */
    @Override
    public final Vector getRows() {
        if (StockInput.getSelectedProduct(stockInput) != null) {
            Product product = StockInput.getProductRepository(stockInput).findProductById(StockInput.getSelectedProduct(stockInput).getId());
           
            if (product != null) {
                return ProductManager.getInstance().getLinkedProductsSafe(product);
            }//end if
        }//end if

        // Returns a new empty Vector when nothing is selected or the lookup fails, so the table
        // shows no rows.
        return new Vector();
    }//end getRows

    /**
     *  Extra
     */
    @Override
    public final void doStuff() {
        this.init();

        // The adapter is added to the table after init has run.
        table.addMouseListener(new WarrantyPopupMouseAdapter(this));
    }//end doStuff

    
}//end WarrantyProductsPanel
