/*
 * Turns the rows selected in the order summary report into stock transfer items. After a
 * confirmation, each selected ProductDocument becomes a StockTransferItem, and rows without a
 * positive cached id are skipped. The remaining items get their current stock balance, and the
 * batch goes to StockLogic's transfer panel with a reminder to set the warehouses.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;

/**
 * Listener pentru Centralizareorilor: Creezi Wizzard transfer de stoc
 */
public final class CentralizareTransferListener implements ActionListener {
    private JComponent parent;
    private CentralizareComenziReport report;

    public CentralizareTransferListener(CentralizareComenziReport report, JComponent component) {
        this.report = report;
        this.parent = component;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!DialogUtils.confirm(this.parent, "Cream bon transfer pentru produsele selectate", UiStrings.confirmare)) {
            return;
        } else {
            Vector transfers = new Vector();
            int[] selectedRows;
            // The selected view indices are used directly as indices into the report's data
            // vector.
            int length = (selectedRows = CentralizareComenziReport.getTable(this.report).getSelectedRows()).length;

            for (int index = 0; index < length; index++) {
                int row = selectedRows[index];

                ProductDocument doc = (ProductDocument) CentralizareComenziReport.getData(this.report).elementAt(row);

                StockTransferItem item;
                (item = new StockTransferItem()).quantity = doc.price;
                item.name = doc.unit;

                int copies = doc.getCopies();
                int resultId;
                // getCachedCount, given the document's copies, must return a positive id; zero or
                // a negative value leaves the row out of the transfer.
                if ((resultId = CentralizareComenziReport.getLogic(this.report).getCachedCount(copies)) > 0) {
                    item.multiplier = resultId;
                    double balance;
                    // A negative balance is clamped to zero, so -3.5 becomes 0.0 and unitPrice is
                    // never negative.
                    if ((balance = StockLogic.getInstance().getStockBalance(resultId)) < 0.0D) {
                        balance = 0.0D;
                    }

                    item.unitPrice = balance;
                    item.basePrice = 0.0D;
                    transfers.add(item);
                }
            }

            // addItems receives all the rows at once, which may be an empty vector if no row
            // qualified.
            StockLogic.getInstance().transferPanel.addItems(transfers);

            DialogUtils.showError(this.parent, "Produsele au fost adaugate in ecranul \"Stocuri - Adauga transfer\". Setati corect magaziile !!", UiStrings.succes);
        }
    }
}
