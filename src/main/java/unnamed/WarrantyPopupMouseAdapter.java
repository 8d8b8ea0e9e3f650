/*
 * Opens a one-item delete popup on the warranty table. It reacts to presses other than the left
 * button, and only over a row while the form has a selected product. The menu item's
 * DeleteWarrantyListener receives this adapter, the pressed row's product and the menu.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockInput;

/**
 *  The adapter ...
 */
final class WarrantyPopupMouseAdapter extends MouseAdapter {
    /**
     * Read by DeleteWarrantyListener to reach the form and to refresh the panel.
     */
    final WarrantyProductsPanel warrantyPanel;

    /**
     * Constructor
     */
    WarrantyPopupMouseAdapter(WarrantyProductsPanel warrantyPanel) {
        this.warrantyPanel = warrantyPanel;
    }

    /**
     *  Handle
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        // Any press that includes the left button is ignored.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            return;
        }//end if

        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());

        // rowAtPoint returns -1 when the press is below the last row.
        if (row == -1) {
            return;
        }

        if (StockInput.getSelectedProduct(warrantyPanel.stockInput) == null) {
            return;
        }

        //create menu

        JPopupMenu pum = new JPopupMenu();

        // The table row index is used directly on the model data, so the view order must match the
        // data order.
        Product product = (Product) warrantyPanel.tm.data.get(row);

        final JMenuItem item1 = new JMenuItem(Messages.sterge);

        pum.add(item1);

        item1.addActionListener(new DeleteWarrantyListener(this, product, pum));

        pum.show(e.getComponent(), e.getX(), e.getY());
    }//end
}//end WarrantyPopupMouseAdapter
