/*
 * Action handler that passes the RestLogic counter() instance to RestGuiUtils.show each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class ShowRestLogicListener implements ActionListener {
  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    RestLogic  l = RestLogic.counter();
    RestGuiUtils.show(l);
  }
}
