/*
 * Keeps the "Puncte insuficiente" message visible for two seconds, then queues an
 * InsufficientPointsTask on the Swing event thread to clear it.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class InsufficientPointsThread extends Thread
{
    final PointsTableMouseListener owner;

    InsufficientPointsThread(PointsTableMouseListener owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }
        // This also runs after an interrupt, so the message can disappear sooner than two seconds.
        SwingUtilities.invokeLater(new InsufficientPointsTask(this));
    }

}
