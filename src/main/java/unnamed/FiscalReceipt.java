/*
 * Collects a receipt's sale items and comment lines in one ordered list, plus separate lists of
 * payments and subtotal commands, each entry a command ready to send. The getters return shallow
 * clones of the vectors, so callers can't add to or remove from the receipt's own lists, though
 * the elements themselves are shared.
 */
package unnamed;

import java.util.Vector;

public final class FiscalReceipt extends PrintJob
{
	public static final long serialVersionUID = 100L;

	private Vector salesAndComments  = new Vector();
	private Vector<Payment4> payments = new Vector();
	private Vector subtotals = new Vector();
	public boolean printing = false;

	public FiscalReceipt(int idOrder) { this.idOrder = idOrder; }
	public final void   addSale(SaleItem2 sale) { this.salesAndComments.add(sale); }
	/**
	 * Comments become TextLine commands, which replace invalid text with a space and cut it to 28
	 * characters.
	 */
	public final void   addComment(String s)
	{
		TextLine comment = new TextLine(s);
		this.salesAndComments.add(comment);
	}
	public final Vector getSalesAndComments()   { return (Vector)this.salesAndComments.clone(); }
	public final void   addPayment(Payment4 payment)   { this.payments.add(payment); }
	public final Vector<Payment4> getPayments()   { return (Vector)this.payments.clone(); }
	public final Vector getSubtotals()     { return (Vector)subtotals.clone(); }
	public final void addSubtotal(double d)
	{
		SubtotalCommand subtotal = new SubtotalCommand(d);
		subtotals.add(subtotal);
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder("\nMercuryFiscalReceiptImpl {");
		sb.append("\n\tsalesAndComments=").append(this.salesAndComments);
		sb.append(",\n\tpayments=").append(this.payments);
		sb.append( "\n}");
		return sb.toString();
	}
}
