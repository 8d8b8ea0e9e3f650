/*
 * On each notification, calls AddProductiePanel.reloadMagazie for the panel given at construction.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.AddProductiePanel;

public final class AddProductieRefreshAction implements Notifiable {

    private AddProductiePanel panel;

    public AddProductieRefreshAction(AddProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        AddProductiePanel.reloadMagazie(panel);
    }

}
