package ro.ixsanix.restaurant.gui.fastsalenou;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

import unnamed.FastSalePanel;
import unnamed.AppSettings3;

/**
 * Touch screen variant whose only change from TouchMain6 is the order panel, a FastSalePanel built
 * from the inherited flags in the order TouchMain6 passes them (calculHeaderCard, unused by the
 * panel, is false).
 */
public class TouchMain10 extends TouchMain6   {
    @Override
    public final void createOrderPanel() {
        this.orderPanel = new FastSalePanel(this.logic, this,
                AppSettings3.getInstance(), orderTypes,
                showPrices, allowCards, allowSplit,
                allowRefunds, showTotals,
                allowCash, printOnClose, requireLogin,
                false, defaultWaiter);
    }
}
