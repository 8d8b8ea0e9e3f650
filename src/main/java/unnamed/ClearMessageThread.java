/*
 * Waits two seconds off the Swing event thread, then queues a ClearTextTask on that thread to
 * blank the panel's welcome-screen message.
 */
package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;
import ro.prinezo.utils.noarch.Logger;

public final class ClearMessageThread extends Thread
{
    /**
     * Package-visible so that ClearTextTask can reach the panel.
     */
    final FidelityFoPanel panel;

    public ClearMessageThread(FidelityFoPanel panel)
    {
        this.panel = panel;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the wait early and is logged, and the clearing is still queued.
            Logger.logException(this,e);
        }
        SwingUtilities.invokeLater(new ClearTextTask(this));
    }

}
