/*
 * Handles the delete item of the warranty table's popup menu. When the form has a selected
 * product, it looks that product up again and calls setLinkedRank with its id and the id of the
 * clicked warranty product. It then hides the menu and refreshes the warranty panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;

/**
 * Removes a linked warranty product
 */
final class DeleteWarrantyListener implements ActionListener {
    /**
     * The product of the row that was right-clicked, fixed when the menu was built.
     */
    private Product warrantyProduct;
    private JPopupMenu menu;
    /**
     * Gives access to the warranty panel and, through it, the form.
     */
    private WarrantyPopupMouseAdapter adapter;

    /**
     * Constructor
     */
    DeleteWarrantyListener(WarrantyPopupMouseAdapter adapter, Product warrantyProduct, JPopupMenu menu) {
        this.adapter = adapter;
        this.warrantyProduct = warrantyProduct;
        this.menu = menu;
    }

    /**
     * Handle
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (StockInput.getSelectedProduct(adapter.warrantyPanel.stockInput) != null) {
            Product product = StockInput.getProductRepository(adapter.warrantyPanel.stockInput).findProductById(StockInput.getSelectedProduct(adapter.warrantyPanel.stockInput).getId());
            
            // If the lookup returns null nothing changes and the menu stays open.
            if (product != null) {
                ProductManager.getInstance().setLinkedRank(product.getId(), warrantyProduct.getId());

                menu.setVisible(false);

                adapter.warrantyPanel.refresh();
            }//end if
        }//end if
    }//end actionPerformed
}//end DeleteWarrantyListener
