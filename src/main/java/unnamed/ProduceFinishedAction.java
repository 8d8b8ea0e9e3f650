/*
 * Menu action that turns a stock into a finished product after confirmation. It refuses when a
 * product with the row's name already exists and configuration does not allow duplicates.
 * Otherwise it renames the stock to the row name and passes the reloaded stock to handleRowChange.
 * The popup is hidden only after the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.ixsanix.stocks.Stock;

final class ProduceFinishedAction implements ActionListener {
    private StockAvailability row;
    private int rowIndex;
    private JPopupMenu menu;
    private StockRowMenuListener owner;

    ProduceFinishedAction(StockRowMenuListener owner, StockAvailability row, int rowIndex, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.rowIndex = rowIndex;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(owner.panel, "Transformam in produs finit", UiStrings.confirmare)) {
            Product existing = ProductManager.getInstance().findFirstProduct(row.name);
            boolean allowDuplicates = ConfigManager.getInstance().getBooleanQuiet("allowProduseDuplicate");
            // Blocking needs both conditions, a name clash and allowDuplicates false; with the
            // setting true, the rename goes ahead even when the name exists.
            if (existing != null && !allowDuplicates) {
                DialogUtils.showNimbusMessage(owner.panel, "Exista deja un produs cu acest nume", UiStrings.nuPotContinua);
            } else {
                // The rename happens before the lookup, so the stock handed on is read after the
                // rename.
                SimpleStocksReport.getStockLogic(owner.report).renameStock(row.getStockId(), row.name);
                Stock stock = SimpleStocksReport.getStockLogic(owner.report).findStockById(row.getStockId());
                SimpleStocksReport.getAction(owner.report).handleRowChange(stock, row, rowIndex);
            }

            menu.setVisible(false);
        }

    }
}
