/*
 * Runnable that initializes the ClientManager singleton when it is run.
 */
package unnamed;

final class StartupRunnable implements Runnable {
    @Override
    public final void run() {
        ClientManager.getInstance().initialize();
    }
}
