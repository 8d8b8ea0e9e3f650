/*
 * Event-thread task that sets a ProgressDialog's progress bar to a value captured when the task
 * was created.
 */
package unnamed;

final class ProgressValueUpdater implements Runnable {
    private int value;
    private ProgressDialog owner;

    ProgressValueUpdater(ProgressDialog owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.progressBar.setValue(value);
    }
}
