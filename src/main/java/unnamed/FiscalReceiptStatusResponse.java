/*
 * Parses the device's fiscal receipt status reply. The comma-separated fields are, in order: the
 * open flag, the item count, the total and the amount paid.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class FiscalReceiptStatusResponse extends Response5 {

	public boolean isReceiptOpened;
	public int numberOfItems;
	public double total;
	public double paid;

	public FiscalReceiptStatusResponse(byte[] arg) {
		super(EcrCommand.FISCAL_RECEIPT_STATUS, ResponseType.PACKED, arg);
		StringTokenizer tok = new StringTokenizer(new String(this.getData()), ",");
		String token;
		if (tok.hasMoreTokens()) {
			// Any first token other than "0" counts as an open receipt.
			this.isReceiptOpened = !tok.nextToken().equals("0");
		}

		if (tok.hasMoreTokens()) {
			// The item count is parsed without a validity check, so a non-numeric token makes the
			// constructor throw NumberFormatException.
			this.numberOfItems = Integer.parseInt(tok.nextToken());
		}

		// A missing or invalid total or paid token leaves that field at 0.0.
		if (tok.hasMoreTokens() && Validators.correctDouble(token = tok.nextToken())) {
			this.total = StringUtils.parseDecimal(token);
		}

		if (tok.hasMoreTokens() && Validators.correctDouble(token = tok.nextToken())) {
			this.paid = StringUtils.parseDecimal(token);
		}

	}

	@Override
	public final String toString() {
		return "\n\tResponseFiscalReceiptStatus {\n\t\tisReceiptOpened=" + this.isReceiptOpened + "\n\t\tnumberOfItems=" + this.numberOfItems + "\n\t\ttotal=" + this.total + "\n\t\tpaid=" + this.paid + "\n\t\tstatus = " + this.status + "\n\t}";
	}
}
