/*
 * Handles a button that marks the selected production items as terminated. It builds a filtered
 * copy of the panel's selection and passes that copy to markTerminated in a single call. It then
 * clears the product name, records the action time and reapplies the column configuration.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class BatchStatusListener implements ActionListener {
    private ProductiePanel panel;

    public BatchStatusListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final Vector result = new Vector();
        final Vector selection = ProductiePanel.getSelectedItems(this.panel);
        for (final ProductieItem item : (Vector<ProductieItem>) selection) {
            // In a multi-selection, items already at status 4 are dropped, while a lone selected
            // item passes whatever its status. For example, three selected items with one at
            // status 4 send two items.
            if (item.status != 4 || selection.size() == 1) {
                result.add(item);
            }
        }
        // If the filter leaves nothing, no logic call is made.
        if (result.size() > 0) {
            ProductiePanel.getLogic(this.panel).markTerminated(result);
        }
        ProductiePanel.clearProductName(this.panel);
        ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        this.panel.applyColumnConfig();
    }
}
