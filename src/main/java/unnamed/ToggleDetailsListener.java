/*
 * Handles a button that flips the panel's selected flag and then rebuilds its rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class ToggleDetailsListener implements ActionListener {
    private ProductiePanel panel;

    public ToggleDetailsListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        ProductiePanel.setSelected(this.panel, !ProductiePanel.isSelected(this.panel));
        // The flag is flipped before the rows are rebuilt, so the rebuild reads the new value.
        this.panel.refreshRows();
    }
}
