/*
 * Supplies aged-debtor totals per client for a period, choosing between two loaders on every call
 * from the "agedDebtorsUseCategories" setting.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

public final class CategorizedDebtorsSource implements DebtorsSource {
    private NirService service;

    public CategorizedDebtorsSource(NirService s) {
        service = s;
    }

    @Override
    public final Hashtable<ClientKey, ClientTotal> fetchEntries(
            final Timestamp start,
            final Timestamp stop, final int categoryId) throws SQLException {
        // The setting is read on each call, so a change applies at once. When it is off, the
        // category id is ignored and the cutoff is DateUtils.futureTimestamp().
        if (service.settings.isEnabled("agedDebtorsUseCategories")) {
            return service.loadPaymentsByVat(start, stop, categoryId);
        } else {
            return service.getRegCasaDao().loadEntries(start, stop,
                    DateUtils.futureTimestamp());
        }
    }
}
