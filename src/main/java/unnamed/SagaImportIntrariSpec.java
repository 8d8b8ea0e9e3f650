/*
 * Export spec for imported purchase invoices: it supplies the facturaImportValues field list and
 * the name INV, and it matches invoices whose type is FacturaImport.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;

/* package */ final class SagaImportIntrariSpec implements SagaExportSpec {
    @Override
    public final List<SAGA_INTRARI_FIELDS> getFields() {
        // Wraps facturaImportValues in a new ArrayList, so each call returns its own list.
        return new ArrayList<SAGA_INTRARI_FIELDS>(SAGA_INTRARI_FIELDS.facturaImportValues());
    }

    @Override
    public final String getName() {
        return "INV";
    }

    @Override
    public final boolean matches(Invoice3 invoice) {
        // This is the exact complement of SagaRomaniaIntrariSpec.matches, so each invoice belongs
        // to only one of the two specs.
        if (invoice.tipFactura == InvoiceType.FacturaImport) {
            return true;
        }
        return false;
    }
}
