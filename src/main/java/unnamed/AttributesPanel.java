/*
 * Lists attribute and value rows for the product currently selected in a StockInput form. getRows
 * looks the selected product up again by id in the form's product repository and asks the
 * ProductManager singleton for its attributes. createTableModel pairs the two string columns with
 * AttributesTableModel2, which turns each row into cells. doStuff calls init to set the panel up.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

/** 
 * Attributes panel
 */
public final class AttributesPanel extends AbstractListPanel {
    /**
     * The form whose selected product and repository feed getRows.
     */
    final StockInput stockInput;

    /**
     * Constructor
     */
    public AttributesPanel(final StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     * Column names
     */
    private static String[] getColumnNames() {
        return new String[]{Messages.atribut, Messages.valoare};
    }


    /**
     * Get data
     */
    @Override
    public final Vector getRows() {
        // Stays -1 when no product is selected or the repository lookup returns null, and is then
        // passed to getAttributes as is.
        int productId = -1;

        Product product = null;

        if (StockInput.getSelectedProduct(stockInput) != null) {
            // The product is fetched again by id, so the attributes follow the repository's copy
            // rather than the selected object.
            product = StockInput.getProductRepository(stockInput).findProductById(StockInput.getSelectedProduct(stockInput).getId());
        }//end if

        if (product != null) {
            productId = product.getId();
        }//end if

        return ProductManager.getInstance().getAttributes(productId);
    }//end getRows

    /**
     * Get model
     */
    @Override
    public final ListTableModel createTableModel() {
        // Column classes come from the column count, two here, so they stay in step with the
        // names.
        tm = new ListTableModel(AttributesPanel.getColumnNames(), AppUtils.stringClasses(AttributesPanel.getColumnNames().length), new AttributesTableModel2());
        return tm;
    }//end createTableModel
    
    /**
     * Get bottom panel
     */
    @Override
    public final JPanel createBottomPanel() {
        return null;
    }//end createBottomPanel

    /**
     * Handle
     */
    @Override
    public final void doStuff() {
        this.init();
    } //end doStuff
} //end class
