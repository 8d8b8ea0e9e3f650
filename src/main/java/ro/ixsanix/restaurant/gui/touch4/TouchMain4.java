/*
 * Variant of TouchMain2 whose createOrderPanel builds a RampPanel from the same settings, skipping
 * the base quantity-listener registration.
 */
package ro.ixsanix.restaurant.gui.touch4;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.RampPanel;

public class TouchMain4 extends TouchMain2
{
    @Override
    public final void createOrderPanel() {
        orderPanel = new RampPanel(logic, this, AppSettings3.getInstance(), TouchMain2.orderTypes, TouchMain2.showPrices, TouchMain2.allowCards, defaultWaiter);
    }
}
