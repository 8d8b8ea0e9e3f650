/*
 * SAGA export spec for domestic invoices: it uses the Romania field list and the file prefix "IN",
 * and accepts every invoice, so the exporter's spec check never skips one.
 */
package unnamed;

import java.util.List;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;

final class RomaniaInvoiceFormat implements SagaExportSpec {
    @Override
    public final List<SAGA_INTRARI_FIELDS> getFields() {
        return SAGA_INTRARI_FIELDS.facturaRomaniaValues();
    }

    @Override
    public final String getName() {
        return "IN";
    }

    @Override
    public final boolean matches(final Invoice3 invoice) {
        return true;
    }
}
