/*
 * Handles mouse presses on the tables list. It opens the pressed row's table in the main window's
 * masa panel, loading it from the manager's pendingItems.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.productie.gui.ProductieMain;
import ro.ixsanix.productie.gui.ProductieMese;

public final class ProductieMeseClickListener implements MouseListener {
    private ProductieMese mese;

    public ProductieMeseClickListener(final ProductieMese mese) {
        this.mese = mese;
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
        // Every row of this model is a TableInfo2.
        final TableInfo2 n = (TableInfo2) ProductieMese.getTableModel(this.mese).getRow(row);
        final ProductieMain main = ProductieMese.getParentMain(this.mese);
        // The load must finish before showPanel, so that the panel appears with the pressed
        // table's data.
        main.masaPanel.load(KitchenProductionManager.getInstance().pendingItems, n.free1, main, n.userName);
        main.showPanel(main.masaPanel);
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
    }
}
