/*
 * On the Swing event thread, blanks the client-screen message of the panel reached through
 * MessageClearThread and its OrderActionListener.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

final class MessageClearTask implements Runnable
{
    private MessageClearThread owner;

    MessageClearTask(MessageClearThread owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        FidelityFoPanel.getMessageOnClientScreen(owner.owner.panel).display("");
    }

}
