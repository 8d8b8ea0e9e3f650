/*
 * Clears the order panel's message label, reached through the thread, its mouse listener and the
 * list panel.
 */
package unnamed;

final class InsufficientPointsTask implements Runnable
{
    private InsufficientPointsThread owner;

    InsufficientPointsTask(InsufficientPointsThread owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.owner.owner.orderPanel.message.setText("");
    }
}
