/*
 * Keeps the order confirmation on the client screen for ten seconds, then queues a
 * MessageClearTask on the Swing event thread to clear it.
 */
package unnamed;

import javax.swing.SwingUtilities;

import ro.prinezo.utils.noarch.Logger;

final class MessageClearThread extends Thread
{
    final OrderActionListener owner;

    MessageClearThread(OrderActionListener owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(10000);
        }
        catch (InterruptedException e)
        {
            // An interrupt is logged, and the clearing is still queued at once.
            Logger.logException(this,e);
        }
        SwingUtilities.invokeLater(new MessageClearTask(this));
    }

}
