/*
 * On each notification, calls AddProductiePanel.reloadProduse for the panel given at construction.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.AddProductiePanel;

public final class AddProductieReloadAction implements Notifiable {

    private AddProductiePanel panel;

    public AddProductieReloadAction(AddProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        AddProductiePanel.reloadProduse(panel);
    }

}
