package unnamed;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * Callback that refreshes the outer panel and focuses an inner one.
 */
public final class RefreshAndFocusCallback implements Executable {

    private LivrariMainPanel mainPanel;
    private LivrariMainPanel focusTarget;

    public RefreshAndFocusCallback(LivrariMainPanel mainPanel, LivrariMainPanel focusTarget) {
        this.mainPanel = mainPanel;
        this.focusTarget = focusTarget;
    }

    @Override
    public final void execute() {
        // Orders are refreshed before focus moves so the focused panel shows current data.
        mainPanel.refreshOrders();
        focusTarget.requestFocus();
    }
}
