/*
 * Saves the stock form. When canEdit is false it shows a message and returns. Otherwise it
 * validates the form against the selected product. On success it clears the form, sets the
 * selected product again and focuses the name field. If a product was selected and validation
 * passed, it passes the object and value on to the form's value setter, when one is set, and
 * activates the notifiable.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Save stock listener
 */
public final class SaveStockListener implements ActionListener {
    private Component component;
    private StockInput stockInput;

    /**
     * Constructor
     */
    public SaveStockListener(StockInput stockInput, Component component) {
        this.stockInput = stockInput;
        this.component = component;
    }

    /**
     *  Save Stock Listener
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (StockInput.canEdit(stockInput) == false) {
            DialogUtils.showNimbusMessage(component, AppUtils.lookup(Messages.drepturiInsuficienteManage, new String[0]), Messages.nuPotContinua);
            return;
        }//end if

        // Captured before validation and clearing, so the setter later receives the object as it
        // was before the save.
        Object currentObject = StockInput.getCurrentObject(stockInput);

        //check if edit

        boolean editing = false;

        if (StockInput.getSelectedProduct(stockInput) != null) {
            editing = true;
        }//end if

        //try saving

        boolean ret = false;

        if ((ret = StockInput.validateStock(stockInput, StockInput.getSelectedProduct(stockInput))) == true) {
            StockInput.clearForm(stockInput);

            // The product is read before clearForm's effects are undone and set back, so the same
            // product stays selected after the save.
            StockInput.setSelectedProduct(stockInput, StockInput.getSelectedProduct(stockInput));

            StockInput.getNameField(stockInput).requestFocus();
        } else {
            // A failed validation also skips the setter and the notification.
            editing = false;
        }//end if

        if (editing == true) {

            //put value

            if (StockInput.getValueSetter(stockInput) != null) {
                // The value is read after the form has been cleared.
                StockInput.getValueSetter(stockInput).setValue(currentObject, StockInput.getCurrentValue(stockInput));
            }//end if
            
            StockInput.getNotifiable(stockInput).activate();
        }//end if
    } //end actionPerformed
}//end SaveStockListener
