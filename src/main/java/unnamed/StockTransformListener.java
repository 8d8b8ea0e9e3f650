/*
 * The popup menu action that turns a stock row into a finished product. Without stock permission
 * it shows a message and stops. After confirmation, if a product with the row's name exists and
 * the allowProduseDuplicate setting is false, it shows a message. Otherwise it creates a stock
 * through the owner's stock service from the row's id and name, reads that stock back by id, and
 * passes the stock, the row and the index to handleRowChange.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.gui.StockViewPanel;

/**
 * The listener
 */
final class StockTransformListener implements ActionListener {
    private StockRow2 row;
    /**
     * The row's position, passed on to handleRowChange.
     */
    private int index;
    private JPopupMenu menu;
    private StockRowMouseListener mouseListener;

    /**
     *  Constructor
     */
    StockTransformListener(StockRowMouseListener listener, StockRow2 row, int index, JPopupMenu menu) {
        this.mouseListener = listener;
        this.row = row;
        this.index = index;
        this.menu = menu;
    }


    /**
     *  Process the event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The permission check runs before the confirmation dialog, so a user without permission
        // never sees it.
        if (StockViewPanel.hasStockPermission(mouseListener.owner) == false) {
            DialogUtils.showNimbusMessage(mouseListener.panel, AppUtils.lookup(Messages.drepturiInsuficienteManage, new String[0]), Messages.nuPotContinua);
            return;
        }

        if (DialogUtils.confirm(mouseListener.panel, AppUtils.lookup(Messages.transformamInProdusFinit, new String[0]), Messages.confirmare)) {
            Product product = ProductManager.getInstance().findFirstProduct(row.name);
            boolean allowDuplicate = ConfigManager.getInstance().getBooleanQuiet("allowProduseDuplicate");

            // A duplicate name blocks the conversion only when the setting is false.
            if (product != null && allowDuplicate == false) {
                DialogUtils.showNimbusMessage(mouseListener.panel, AppUtils.identity(Messages.existaUnProdusCuAcestNume), Messages.nuPotContinua);
            } else {
                //create product

                StockViewPanel.getStockService(mouseListener.owner).createStock(row.getId(), row.name);

                //get it

                Stock stock = StockViewPanel.getStockService(mouseListener.owner).findStockById(row.getId());

                //apply transform

                StockViewPanel.getAction(mouseListener.owner).handleRowChange(stock, row, index);
            }//end if

            // Runs after either branch, but the menu stays open if the user declines the
            // confirmation.
            menu.setVisible(false);
        }//end if
    }
}//end class StockTransformListener
