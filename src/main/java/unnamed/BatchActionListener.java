/*
 * Handles a batch serve button on a ProductiePanel. It reads the panel's selected items and hands
 * them to the logic's serveItems with the panel's getMasa and getOspatar values. It then resets
 * the panel the same way the other status buttons do: it clears the product name, stamps the
 * last-action time and reapplies the column configuration.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class BatchActionListener implements ActionListener {
    private ProductiePanel panel;

    public BatchActionListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final Vector selection = ProductiePanel.getSelectedItems(this.panel);
        // An empty selection skips the logic call, but the panel is still reset and the idle timer
        // restarted.
        if (selection.size() > 0) {
            ProductiePanel.getLogic(this.panel).serveItems(selection, ProductiePanel.getMasa(this.panel), ProductiePanel.getOspatar(this.panel));
        }
        ProductiePanel.clearProductName(this.panel);
        ProductiePanel.setLastAction(this.panel, System.currentTimeMillis());
        this.panel.applyColumnConfig();
    }
}
