/*
 * Every default passes its arguments by position down a fixed chain that ends in a no-op, null or
 * true. The chains are: addStock to addRow to addLine to onStockUpdated; saveAndClear to
 * onDocumentUpdate to onMovement; getStockEntry to getStockItem to getItem; and isActive to
 * isValid. An implementation that overrides nothing accepts every call, reports itself active and
 * has no item.
 */
package unnamed;

import java.sql.Timestamp;

/**
 * Callback for stock updates and movements, with state the listener can be queried for.
 * The xml handlers call getStockEntry, addRow/addStock, saveAndClear and isActive; each
 * implementation gives these steps under its own names, and the defaults pass each call on to
 * whichever of those names it gives.
 */
public interface StockListener {
    default StockItem3 getStockEntry() {
        return getStockItem();
    }

    default StockItem3 getStockItem() {
        return getItem();
    }

    default void addStock(int productId, String stockName, String documentNumber, double quantity, double price,
            double tva, int detailId, int idStock, String unit, double unitRatio, int flags) {
        addRow(productId, stockName, documentNumber, quantity, price, tva, detailId, idStock, unit, unitRatio, flags);
    }

    default void addRow(int productId, String stockName, String documentNumber, double quantity, double price,
            double tva, int detailId, int idStock, String unit, double unitRatio, int flags) {
        addLine(productId, stockName, documentNumber, quantity, price, tva, detailId, idStock, unit, unitRatio, flags);
    }

    /**
     * The last int, named flags in addRow, arrives here as idDocument and goes on to
     * onStockUpdated as artId. Parameter names change along the chain, but positions do not.
     */
    default void addLine(int productId, String stockName, String documentNumber, double quantity, double price,
            double tva, int detailId, int idStock, String unit, double unitRatio, int idDocument) {
        onStockUpdated(productId, stockName, documentNumber, quantity, price, tva, detailId, idStock, unit, unitRatio, idDocument);
    }

    default void saveAndClear(int idClient, int idNir, String nrAuto, String nrNir, Timestamp date, double total,
            double vat, double total2, int idComanda, Timestamp dataDocument) {
        onDocumentUpdate(idClient, idNir, nrAuto, nrNir, date, total, vat, total2, idComanda, dataDocument);
    }

    default void onDocumentUpdate(int documentId, int documentModelId, String series, String number, Timestamp date,
            double quantitatePrinter, double quantite, double valueTva, int priceTva, Timestamp createdOn) {
        onMovement(documentId, documentModelId, series, number, date, quantitatePrinter, quantite, valueTva, priceTva, createdOn);
    }

    /**
     * Overriding a method cuts off the ones below it for callers that enter above it. For example,
     * an override of addRow means addLine is not reached from addStock unless that override calls
     * it.
     */
    default boolean isActive() {
        return isValid();
    }

    default boolean isValid() {
        return true;
    }

    default void onStockUpdated(final int mode, final String comment, String note, double value, double quantity, double ra_amount, int fgmag, int stockId , String unit, double coeff, int artId ) {
    }

    default void onMovement(final int storeId, final int stockId, final String price, String comment, Timestamp t1,
                           double quantity, double discount, double tax, int clientId, Timestamp t2) {
    }

    default StockItem3 getItem() {
        return null;
    }
}
