/*
 * Handles a button that opens a DetailsDialog for the panel's current item. The dialog is owned by
 * UiUtils.mainFrame and receives the station label that the logic derives from the item's section
 * ids.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class PrintTicketListener implements ActionListener {
    private ProductiePanel panel;

    public PrintTicketListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // With no current item, nothing happens and the idle timer is not reset.
        if (ProductiePanel.getCurrentItem(this.panel) != null) {
            final String station = ProductiePanel.getLogic(this.panel).getStationLabel(ProductiePanel.getCurrentItem(this.panel).getSectionIds());
            final DetailsDialog frame = new DetailsDialog(UiUtils.mainFrame, station);
            ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        }
    }
}
