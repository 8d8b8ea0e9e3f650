/*
 * Replaces TouchMain6's panel with a ZeroBalanceOrder and registers it for quantity updates. The
 * parent's createOrderPanel is never called, so no TouchOrderPanel2 is created.
 */
package ro.ixsanix.restaurant.gui.touch9;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppSettings3;
import unnamed.QuantityListener;
import unnamed.ZeroBalanceOrder;

public class TouchMain9 extends TouchMain6 {


    @Override
    public final void createOrderPanel() {
            orderPanel = new ZeroBalanceOrder(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards, defaultWaiter);
            // Repeats the parent's listener registration, because the override does not run the
            // parent's code.
            RestLogic.copyCount().addQuantityListener((QuantityListener)orderPanel);


    }

}
