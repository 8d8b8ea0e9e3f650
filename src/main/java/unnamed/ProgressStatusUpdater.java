/*
 * Event-thread task that sets the progress bar value and status text of a ProgressDialog in one
 * step, captured at construction so later changes to the caller's values do not affect it.
 */
package unnamed;

final class ProgressStatusUpdater implements Runnable {
    private int value;
    private String text;
    private ProgressDialog owner;

    ProgressStatusUpdater(ProgressDialog owner, int value, String text) {
        this.owner = owner;
        this.value = value;
        this.text = text;
    }

    @Override
    public final void run() {
        owner.progressBar.setValue(value);
        owner.setStatusText(text);
    }
}
