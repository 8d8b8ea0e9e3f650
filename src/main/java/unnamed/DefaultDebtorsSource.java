/*
 * Debtors source that always uses the VAT-based payment loader and passes the period and category
 * id through unchanged. Unlike the other sources, it never checks the agedDebtorsUseCategories
 * setting.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

public final class DefaultDebtorsSource implements DebtorsSource {
    private NirService service;

    public DefaultDebtorsSource(final NirService s) {
        service = s;
    }

    @Override
    public final Hashtable<ClientKey, ClientTotal> fetchEntries(
            final Timestamp start,
            final Timestamp stop, final int categoryId) throws SQLException {
        return service.loadPaymentsByVat(start, stop, categoryId);
    }
}
