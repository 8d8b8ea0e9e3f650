package unnamed;

/**
 * Run after a phone search found several clients: opens the narrowed client list so the user can
 * pick one.
 */
final class ClientSearchRunnable implements Runnable {
    private ClientChooserPanel panel;

    ClientSearchRunnable(ClientChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.clienti.requestFocus();
        if (panel.clienti.isShowing()) {
            panel.clienti.showPopup();
        }
    }
}
