/*
 * Runs forever, and every 100 ms measures the time since the panel's last recorded action. While a
 * client is logged in and the system event queue is empty, going past the configured limit clicks
 * the logout button. A pending event counts as activity and resets the timer. On each pass the
 * button text shows the seconds left.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Toolkit;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class LogoutTimerThread extends Thread
{
    private FidelityFoPanel panel;

    /**
     * Calculeaza timpul scurs de la ultima activitate (idle)
     */
    public final void run()
    {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        FidelityFoPanel.resetIdleTimer(panel);
        // The limit is in seconds and is read once, when the thread starts.
        Integer limit = EventManager.getInstance().defaultLimit;
        while (true)
        {
            long period = System.currentTimeMillis() - FidelityFoPanel.getLastActionTime(panel);
            long seconds = period/1000;
            if (FidelityFoPanel.getClient(panel) != null)
            {
                if (queue.peekEvent() == null)
                {
                    // With a limit of 60, logout fires once more than 60001 ms have passed.
                    if (period > ( limit.intValue() * 1000 + 1))
                    {
                        FidelityFoPanel.getLogout(panel).doClick();
                    }
                }
                else
                {
                    FidelityFoPanel.resetIdleTimer(panel);
                }
            }
            if (FidelityFoPanel.getLogout(panel) != null)
                FidelityFoPanel.getLogout(panel).setText("Logout ("+(limit.intValue()-seconds)+")");
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public LogoutTimerThread(FidelityFoPanel panel)
    {
        this.panel = panel;
    }
}
