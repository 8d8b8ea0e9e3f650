/*
 * Adapts an EditNirPanel to the StockListener callbacks. Stock lookups go to the panel's stock
 * logic, new lines are handed to the panel's addLine, and validation always reports success.
 */
package unnamed;

import java.sql.Timestamp;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class EditNirPanelAdapter implements StockListener {

    private EditNirPanel panel;

    EditNirPanelAdapter(EditNirPanel editNirPanel) {
        panel = editNirPanel;
    }

    @Override
    public final StockItem3 getStockItem() {
        // Asks the panel's stock logic for the warehouse with id -1.
        return EditNirPanel.getStockLogic(panel).getWarehouse(-1);
    }

    @Override
    public final void addLine(int productId, String stockName, String documentNumber, double quantity, double price,
            double tva, int detailId, int idStock, String unit, double unitRatio, int idDocument) {
        // Passes the line on to the panel.
        panel.addLine(productId, stockName, documentNumber, quantity, price, tva, detailId, idStock, unit, idDocument);
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void onDocumentUpdate(int documentId, int documentModelId, String series, String number, Timestamp date,
            double quantitatePrinter, double quantite, double valueTva, int priceTva, Timestamp createdOn) {

    }
}
