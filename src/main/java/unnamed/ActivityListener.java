/*
 * Resets the fidelity panel's idle timer on every AWT event it receives, so any dispatched input
 * counts as activity.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

      /**
       * on any dispatched event, resets the idle timer
       */
      public final class ActivityListener implements AWTEventListener
      {
          private FidelityFoPanel panel;
          public ActivityListener(FidelityFoPanel panel)
          {
              super();
              this.panel = panel;
          }
          
          @Override
          public void eventDispatched(AWTEvent e)
          {
              // resetIdleTimer is static, so the listener passes in the panel it was built for.
              FidelityFoPanel.resetIdleTimer(this.panel);
          }
      }
