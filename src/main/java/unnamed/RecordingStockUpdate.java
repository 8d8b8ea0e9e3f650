/*
 * Captures a stock change as a SyncRecord appended to the given vector instead of applying it, and
 * returns 0.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

public final class RecordingStockUpdate implements StockUpdate {
    @Override
    public final double apply(int categoryId, int id, double val, int categItemId, Timestamp timestamp, String name, Vector records, boolean prod, boolean bestSupplier) {
        SyncRecord record;
        (record = new SyncRecord()).categoryId = categoryId;
        record.productId = id;
        record.value = val;
        record.locationId = categItemId;
        record.timestamp = timestamp;
        record.name = name;
        record.active = prod;
        record.enabled = bestSupplier;
        records.add(record);
        return 0;
    }
}
