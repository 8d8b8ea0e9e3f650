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
            final Timestamp date1,
            final Timestamp date2, final int categoryId) throws SQLException {
        // With categories enabled it loads payments by VAT; otherwise it loads register entries
        // bounded by a future timestamp, so no upper cutoff applies.
        if (service.settings.isEnabled("agedDebtorsUseCategories")) {
            return service.loadPaymentsByVat(date1, date2, categoryId);
        } else {
            return service.getRegCasaDao().loadEntries(date1, date2,
                    DateUtils.futureTimestamp());
        }
    }
}
