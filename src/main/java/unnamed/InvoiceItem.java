/*
 * Holds one invoice or notice line: its position, product text, quantity, unit price and VAT
 * amounts.
 */
package unnamed;

public final class InvoiceItem {
    public int lineNumber;
    public String product;
    public String details;
    public Double quantity;
    public Double unitPrice;
    public Double value;
    public Double vatRate;
    public Double vatValue;
    public Double valueWithoutVat;
}
