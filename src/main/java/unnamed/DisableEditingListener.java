package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Disable listener
 */
public final class DisableEditingListener implements ActionListener {
    /**
     * Form switched out of editing mode.
     */
    private StockInput stockInput;

    /**
     * Constructor
     */
    public DisableEditingListener(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     *  Execute
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Disables the finished-product fields; EnableEditingListener enables them.
        StockInput.setFinitSelected(stockInput, false);
    }//end actionPerformed
}//end DisableEditingListener
