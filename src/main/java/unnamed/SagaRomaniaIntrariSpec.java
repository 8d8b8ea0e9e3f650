/*
 * Export spec for domestic purchase invoices: it supplies the facturaRomaniaValues field list and
 * the name IN, and it matches every invoice whose type is not FacturaImport.
 */
package unnamed;

import java.util.List;

import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;

/* package */ final class SagaRomaniaIntrariSpec implements SagaExportSpec {
    @Override
    public final List<SAGA_INTRARI_FIELDS> getFields() {
        // Returns the list from facturaRomaniaValues as is, without the copy that the import spec
        // makes.
        return SAGA_INTRARI_FIELDS.facturaRomaniaValues();
    }

    @Override
    public final String getName() {
        return "IN";
    }

    @Override
    public final boolean matches(Invoice3 invoice) {
        // Any type other than FacturaImport matches, a null type included.
        if (invoice.tipFactura != InvoiceType.FacturaImport) {
            return true;
        }
        return false;
    }
}
