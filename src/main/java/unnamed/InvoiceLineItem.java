/*
 * Adapts an e-invoice line to Identifiable: the line index serves as the id and the lowercased
 * product name as the full name.
 */
package unnamed;

import ro.prinezo.efactura.api.InvoiceLine;

public final class InvoiceLineItem implements Identifiable {
    public InvoiceLine line;
    
    public InvoiceLineItem(InvoiceLine line) {
        this.line = line;
    }
    
    @Override
    public final String getFullNameLowerCase() {
        return this.line.getProductName().toLowerCase();
    }
    
    @Override
    public final int getId() {
        return this.line.getIndex();
    }
}
