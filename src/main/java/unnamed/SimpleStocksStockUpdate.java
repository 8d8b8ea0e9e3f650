/*
 * Applies consumption to the simple stocks manager when the "simplestocks" app is licensed, and
 * returns val unchanged either way.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

public final class SimpleStocksStockUpdate
        implements StockUpdate {
    @Override
    public final double apply(int categoryId, int id, double val, int categItemId, Timestamp timestamp, String name, Vector records, boolean prod, boolean bestSupplier) {
        if (LicenseManager.getInstance().isLicensedApp("simplestocks")) {
            AppSettings3 settings;
            // consum is used only when useSimpleStocks is set and prod is false; every other
            // licensed case uses consum2. timestamp, name and records are ignored.
            if ((((settings = AppSettings3.getInstance()).useSimpleStocks) && (!prod))) {
                SimpleStocksManager.getInstance().consum(val, categoryId, id);
            } else {
                SimpleStocksManager.getInstance().consum2(val, categoryId, id);
            }
        }
        return val;
    }
}
