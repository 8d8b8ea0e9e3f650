/*
 * Builds a TouchOrderPanel2 as the inherited window's order panel. It passes the inherited option
 * fields plus the layout, style and options read from AppSettings3, then subscribes the panel to
 * quantity updates from RestLogic.copyCount().
 */
package ro.ixsanix.restaurant.gui.touch6;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppSettings3;
import unnamed.QuantityListener;
import unnamed.TouchOrderPanel2;

public class TouchMain6 extends TouchMain2 {

    /**
     * Left non-final so subclasses can replace it, as TouchMain9 does.
     */
    @Override
    public void createOrderPanel() {
        orderPanel = new TouchOrderPanel2(logic, this, AppSettings3.getInstance(), orderTypes, showPrices, allowCards, true, true, allowSplit, allowRefunds, showTotals, allowCash, printOnClose, requireLogin, defaultWaiter, AppSettings3.getInstance().orderPanelLayout,  AppSettings3.getInstance().orderPanelStyle, AppSettings3.getInstance().orderPanelOptions);
        // The cast throws ClassCastException unless the panel implements QuantityListener.
        RestLogic.copyCount().addQuantityListener((QuantityListener) orderPanel);
    }
}
