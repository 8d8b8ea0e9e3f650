/*
 * Edit menu action that reloads the row's Stock by id from the report's stock logic. It hands that
 * stock, the row and the row's table index to the report action's handleRowChange, then hides the
 * popup, with no confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.ixsanix.stocks.Stock;

final class EditStockAction implements ActionListener {
    private StockAvailability row;
    /**
     * Table row index captured when the menu was opened and passed on with the row.
     */
    private int rowIndex;
    private JPopupMenu menu;
    private StockRowMenuListener listener;

    EditStockAction(StockRowMenuListener listener, StockAvailability row, int rowIndex, JPopupMenu menu) {
        this.listener = listener;
        this.row = row;
        this.rowIndex = rowIndex;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Stock stock = SimpleStocksReport.getStockLogic(listener.report).findStockById(row.getStockId());
        SimpleStocksReport.getAction(listener.report).handleRowChange(stock, row, rowIndex);
        menu.setVisible(false);
    }
}
