/*
 * Makes the inherited window use a TouchOrderPanel as its order panel, built from AppSettings3 and
 * the inherited option fields.
 */
package ro.ixsanix.restaurant.gui.touch8;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.TouchOrderPanel;

public class TouchMain8 extends TouchMain2 {


     @Override
     public final void createOrderPanel() {
        orderPanel = new TouchOrderPanel(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards,  defaultWaiter);
    }

}
