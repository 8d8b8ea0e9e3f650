/*
 * Swaps the inherited touch-screen window's order panel for a GroupOrderPanel, built from the
 * AppSettings3 singleton and the inherited option fields.
 */
package ro.ixsanix.restaurant.gui.touch5;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.GroupOrderPanel;

public class TouchMain5 extends TouchMain2 {

    @Override
    public final void createOrderPanel() {
        orderPanel = new GroupOrderPanel(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards, defaultWaiter);
    }


}
