/*
 * Handles a button that calls the logic's markRefused for each selected item, one call per item.
 * Each call receives the item's section ids and current status, and the panel is then reset and
 * its action time stamped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class ServeStatusByIdListener implements ActionListener {
    private ProductiePanel panel;

    public ServeStatusByIdListener(final ProductiePanel panel) {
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
                final KitchenProductionManager logic = ProductiePanel.getLogic(this.panel);
                final int[] sectionIds = item.getSectionIds();
                ProductiePanel.getLogic(this.panel);
                logic.markRefused(sectionIds, item.status);
            }
        }
        ProductiePanel.clearProductName(this.panel);
        ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        this.panel.applyColumnConfig();
    }
}
