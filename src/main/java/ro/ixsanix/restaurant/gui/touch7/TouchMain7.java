/*
 * Makes the inherited window use a ProductionPanel2 as its order panel, built from AppSettings3
 * and the inherited option fields.
 */
package ro.ixsanix.restaurant.gui.touch7;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.ProductionPanel2;

public class TouchMain7 extends TouchMain2 {

    @Override
    public final void createOrderPanel() {
        orderPanel = new ProductionPanel2(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards,  defaultWaiter);
    }
}
