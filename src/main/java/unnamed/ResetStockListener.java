/*
 * Resets the stock form. It clears the fields, drops the selected product and empties the product
 * and form panels. If an object was being edited, it also switches to the details tab and
 * activates the form's notifiable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;

/**
 * Reset listener for the panel
 */
public final class ResetStockListener implements ActionListener {
    private StockInput stockInput;

    /**
     * Constructor
     */
    public ResetStockListener(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     *  Handle
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        StockInput.clearForm(stockInput);

        // The current object is checked after clearForm has run, and a non-null one counts as an
        // edit in progress.
        boolean editing = false;

        if (StockInput.getCurrentObject(stockInput) != null) {
            editing = true;
        }//end if

        StockInput.setSelectedProduct(stockInput, null);

        StockInput.getProductPanel(stockInput).setProduct((Product) null);

        StockInput.getFormPanel(stockInput).setStock(null);

        // The tab switch and the notification happen only for an edit that was in progress.
        if (editing == true) {
            StockInput.getTabbedPane(stockInput).setSelectedComponent(StockInput.getDetailsTab(stockInput));
            StockInput.getNotifiable(stockInput).activate();
        }//end if
    }//end actionPerformed
}//end ResetStockListener
