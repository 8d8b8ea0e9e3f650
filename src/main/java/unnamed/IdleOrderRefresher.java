/*
 * Background thread that clears the pending preorder and resets the current order once the touch
 * interface has been idle for a set number of seconds while a user is logged in. Every 100 ms it
 * peeks at the AWT system event queue. An event still waiting there counts as activity and
 * restarts the idle timer.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;

public final class IdleOrderRefresher extends Thread {

  private int idleSeconds;
  private TouchMain2 touchMain;

  public IdleOrderRefresher(TouchMain2 touchMain, int idleSeconds) {
    super();
    this.touchMain = touchMain;
    this.idleSeconds = idleSeconds;
  }

  @Override
  public final void run() {
    EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    long timeOfLastEvent = System.currentTimeMillis();
    while (true) {
      if (TouchMain2.currentUserOf(touchMain) != null) {
        AWTEvent nextEvent = eventQueue.peekEvent();
        if (nextEvent == null) {
          long now = DateUtils.currentMillis();
          // With idleSeconds 60, a reset fires once more than 60000 ms have passed since the last
          // event seen waiting in the queue.
          if (timeOfLastEvent + idleSeconds * 1000 < now) {
            // set now as the new time of the last event to avoid repeated refreshes
            timeOfLastEvent = now;
            OrderPanel3 orderPanel = touchMain.orderPanel;
            orderPanel.preorderTm.clear();
            orderPanel.preSales.clear();
            orderPanel.refreshPreorderTable();
            orderPanel.updatePreorderTotal();
            touchMain.resetOrder(touchMain.orderPanel.order);
          }
        } else {
          timeOfLastEvent = DateUtils.currentMillis();
        }
      }
      // pause thread for 100 mls to avoid busy waiting
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
  }
}
