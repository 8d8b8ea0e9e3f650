/*
 * Handles a button that sends each selected item's section ids and current status to the logic's
 * processItems, with one call per item rather than one batch. The panel is then reset and its
 * last-action time stamped, as in the other status listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class CancelStatusListener implements ActionListener {
    private ProductiePanel panel;

    public CancelStatusListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Vector selection = ProductiePanel.getSelectedItems(this.panel);
        for (final Object obj : selection) {
            final ProductieItem item = (ProductieItem) obj;
            // Items at status 4 or 5 are skipped in a multi-selection, but a single selected item
            // is always processed.
            if ((item.status != 4 && item.status != 5) || selection.size() == 1) {
                ProductiePanel.getLogic(this.panel).processItems(item.getSectionIds(), item.status);
            }
        }
        ProductiePanel.clearProductName(this.panel);
        ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        this.panel.applyColumnConfig();
    }
}
