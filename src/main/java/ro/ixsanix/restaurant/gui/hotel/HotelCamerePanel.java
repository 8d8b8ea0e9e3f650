/*
 * Specializes TouchMain2 for hotel rooms by overriding its two panel factories to build a room
 * check-in order panel and a hotel location panel.
 */
package ro.ixsanix.restaurant.gui.hotel;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

import unnamed.AppSettings3;
import unnamed.HotelLocationPanel;
import unnamed.RoomCheckinPanel;

public class HotelCamerePanel extends TouchMain2 {

  @Override
  public final void createOrderPanel () {
    orderPanel = new RoomCheckinPanel(logic, this, AppSettings3.getInstance(), orderTypes, defaultWaiter);
  }

  @Override
  public final void createLocationPanel () {
    locationPanel = new HotelLocationPanel(logic, this, locations);
  }

}
