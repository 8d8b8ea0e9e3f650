package ro.ixsanix.restaurant.gui.restaurant;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.SeatFilterOrderPanel;

/**
 * Clasa ce contine logica de layout pentru fereastra de TouchScreen.
 */
public class RestaurantMain extends TouchMain2 {

    @Override
    public final void createOrderPanel() {
        orderPanel = new SeatFilterOrderPanel(logic, this,
            AppSettings3.getInstance(), orderTypes,
            showPrices, allowCards, defaultWaiter);

    }
}
