/*
 * Event-thread task that shows or hides a ProgressDialog, with the flag fixed when the task is
 * created.
 */
package unnamed;

final class VisibilityUpdater implements Runnable {
    private boolean visible;
    private ProgressDialog owner;

    VisibilityUpdater(ProgressDialog owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        owner.setVisible(visible);
    }
}
