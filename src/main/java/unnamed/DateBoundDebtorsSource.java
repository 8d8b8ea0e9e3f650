/*
 * Supplies aged-debtor totals per client for a period, limited by a stop date fixed at
 * construction. The agedDebtorsUseCategories setting, read on every call, chooses between the
 * categorised aging loader and the plain entry loader.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

public final class DateBoundDebtorsSource implements DebtorsSource {
    private Date date;
    private NirService service;

    /**
     * The Date object is stored as given, so later changes to it by the caller alter the cutoff of
     * later fetches.
     */
    public DateBoundDebtorsSource(final NirService s, final Date stopDate) {
        service = s;
        date = stopDate;
    }

    @Override
    public final Hashtable<ClientKey, ClientTotal> fetchEntries(final Timestamp start, final Timestamp stop, final int categoryId)
            throws SQLException {
        if (service.settings.isEnabled("agedDebtorsUseCategories")) {
            // A fresh Timestamp is built from the stored date on every call, in both branches.
            return service.computeAgingBuckets(start, stop, categoryId, new Timestamp(date.getTime()));
        } else {
            return service.getRegCasaDao().loadEntries(start, stop, new Timestamp(date.getTime()));
        }
    }
}
