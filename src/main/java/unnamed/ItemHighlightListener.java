/*
 * Handles mouse presses on a ProductiePanel's table by toggling the highlight of the pressed item
 * row. The toggled item becomes the panel's current item, and its text is shown in the product
 * name field. Press is used because the other mouse callbacks are empty.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class ItemHighlightListener implements MouseListener {
    private ProductiePanel panel;

    public ItemHighlightListener(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        final JTable table = (JTable) e.getSource();
        final Point p = e.getPoint();
        final int row = table.rowAtPoint(p);
        // A press below the last row gives -1, and the press is ignored.
        if (row == -1) {
            return;
        }
        final Object obj = this.panel.tableModel.getRow(row);
        // String rows are group headers and cannot be highlighted or selected.
        if (obj instanceof String) {
            return;
        }
        final ProductieItem item = (ProductieItem) obj;
        item.highlighted = !item.highlighted;
        ProductiePanel.setCurrentItem(this.panel, item);
        // The whole table is redrawn so that the renderer picks up the new highlighted flag.
        this.panel.tableModel.fireTableDataChanged();
        ProductiePanel.getProductName(this.panel).setText(item.toString());
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
    }
}
