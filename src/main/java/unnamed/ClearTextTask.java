/*
 * Runs on the Swing event thread and empties the welcome-screen message label of the panel held by
 * its ClearMessageThread.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

final class ClearTextTask implements Runnable
{
    private ClearMessageThread owner;

    ClearTextTask(ClearMessageThread owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        FidelityFoPanel.getMessageOnWelcomeScreen( owner.panel).setText("");
    }

}
