package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StockInput;

/** 
 * Listener enable editing
 */
public final class EnableEditingListener implements ActionListener {
    /**
     * Form switched into editing mode.
     */
    private StockInput stockInput;

    /**
     * Constructor
     */
    public EnableEditingListener(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     *  handle
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Enables the finished-product fields; DisableEditingListener disables them.
        StockInput.setFinitSelected(stockInput, true);
    } //end actionPerformed
}//end EnableEditingListener
