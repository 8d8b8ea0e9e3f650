/*
 * Handles a button that calls the logic's markInProgress for each selected item, passing its
 * section ids and current status. It then clears the product name, stamps the last-action time and
 * reapplies the column configuration.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class ServeStatusListener implements ActionListener {
    private ProductiePanel panel;

    public ServeStatusListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Vector selection = ProductiePanel.getSelectedItems(this.panel);
        for (final Object obj : selection) {
            final ProductieItem item = (ProductieItem) obj;
            // Items at status 4, 5 or 6 are skipped in a multi-selection, while a single selected
            // item always goes through.
            if ((item.status != 4 && item.status != 5 && item.status != 6) || selection.size() == 1) {
                ProductiePanel.getLogic(this.panel).markInProgress(item.getSectionIds(), item.status);
            }
        }
        ProductiePanel.clearProductName(this.panel);
        ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        this.panel.applyColumnConfig();
    }
}
