/*
 * Handles the inventory module button: shows the module when inventoryAcquired is false, and a
 * message when it is true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

public final class InventoryModuleListener implements ActionListener {
    private LivrariMainPanel secondPanel;
    private LivrariMainPanel mainPanel;

    public InventoryModuleListener(final LivrariMainPanel mainPanel, final LivrariMainPanel secondPanel) {
        super();
        this.mainPanel = mainPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // When inventoryAcquired is true, only the message is shown and the module does not open.
        if (AppSettings3.getInstance().inventoryAcquired) {
            DialogUtils.showNimbusMessage(this.secondPanel, UiStrings.achizitionatiModululDeGestiune, UiStrings.nuPotContinua);
        }
        else {
            // The module opens with the main panel's logic object.
            RestGuiUtils.show(this.mainPanel.logic);
        }
    }
}
