/*
 * Runs on the event thread and sets the label's icon for the highest active notification level.
 */
package unnamed;

final class NotificationLabelUpdater implements Runnable
{

    private NotificationLabelListener listener;

    NotificationLabelUpdater(NotificationLabelListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {

        NotificationLevel2 t = NotificationService.getInstance().getHighestActiveLevel();

        // null means no level is active, so the icon is removed instead of left stale.
        if (t != null)
        {
            NotificationUi.setLevelIcon(t, listener.label);
        }
        else
        {
            listener.label.setIcon(null);
        }

    }

}
