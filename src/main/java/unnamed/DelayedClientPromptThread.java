/*
 * Waits half a second, then, while holding the owner's syncObject, clicks the client button if the
 * order is still null or its client id is zero or below.
 */
package unnamed;

final class DelayedClientPromptThread extends Thread {
    private TouchOrderPanel2        owner;

    DelayedClientPromptThread(final TouchOrderPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        }
        catch (InterruptedException ex) {}
        synchronized (this.owner.syncObject) {
            if (this.owner.order == null || this.owner.order.getIdClient() <= 0) {
                this.owner.clientButton.doClick();
            }
        }
    }
}
