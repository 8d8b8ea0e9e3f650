package unnamed;

import java.awt.event.MouseAdapter;

import javax.swing.JLabel;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * The listener of the keys screen's hidden "." label. That label switched the print mode behind the
 * "pirate mode" setting; the switch is not built here, so clicks on the label change nothing.
 */
public final class DotLabelMouseListener extends MouseAdapter {

    public DotLabelMouseListener(KeysTouchMain panel, JLabel dot) {
    }
}
