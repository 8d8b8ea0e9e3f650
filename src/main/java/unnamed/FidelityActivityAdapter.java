/*
 * Treats any mouse press on the component it is attached to as user activity. It resets the
 * panel's idle timer, which LogoutTimerThread reads when deciding to log the client out.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class FidelityActivityAdapter extends MouseAdapter
    {
        private FidelityFoPanel panel;

        public FidelityActivityAdapter(FidelityFoPanel panel)
        {
            this.panel = panel;
        }

        public final void mousePressed(MouseEvent e)
        {
            FidelityFoPanel.resetIdleTimer(panel);
        }
    }
