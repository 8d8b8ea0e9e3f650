/*
 * Links the product picked in a search combo box to the form's selected product. It looks the
 * selected product up again, calls setLinkedOrder with both ids, refreshes the warranty panel and
 * clears the combo text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;

/**
 * Listener
 */
public final class LinkProductListener implements ActionListener {
    private SearchComboBox productBox;
    private StockInput stockInput;

    /**
     * Constructor
     */
    public LinkProductListener(StockInput stockInput, SearchComboBox productBox) {
        this.stockInput = stockInput;
        this.productBox = productBox;
    }

    /**
     *  Handle
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (StockInput.getSelectedProduct(stockInput) != null) {
            Product product = StockInput.getProductRepository(stockInput).findProductById(StockInput.getSelectedProduct(stockInput).getId());
            
            if (product != null) {
                Product warrantyProduct = null;

                // With no item picked, no link is made, but the panel is still refreshed below.
                if ((warrantyProduct = (Product) productBox.getSelectedItem()) != null) {
                    ProductManager.getInstance().setLinkedOrder(product.getId(), warrantyProduct.getId());

                    StockInput.getWarrantyPanel(stockInput).refresh();

                    productBox.clearText();
                }//end if

                // Runs in both cases, so after a successful link the panel refreshes twice.
                StockInput.getWarrantyPanel(stockInput).refresh();
            }//end if
        }//end if
    }//end actionPerformed
}//end LinkProductListener
