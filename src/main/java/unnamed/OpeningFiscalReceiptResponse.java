/*
 * Parses the device's reply to opening a fiscal receipt into two counters read from
 * comma-separated fields: all receipts, then fiscal receipts only. Each counter is kept only if
 * its token is a valid integer.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class OpeningFiscalReceiptResponse extends Response5 {

	private int numberofFiscalAndNonFiscal;
	public int numberofFiscal;

	public OpeningFiscalReceiptResponse(byte[] arg) {
		super(EcrCommand.OPENING_A_FISCAL_RECEIPT, ResponseType.PACKED, arg);
		StringTokenizer tok = new StringTokenizer(new String(this.getData()), ",");
		String token;
		if (tok.hasMoreTokens() && Validators.correctInteger(token = tok.nextToken())) {
			this.numberofFiscalAndNonFiscal = Integer.parseInt(token);
		}

		if (tok.hasMoreTokens() && Validators.correctInteger(token = tok.nextToken())) {
			this.numberofFiscal = Integer.parseInt(token);
		}

	}

	@Override
	public final String toString() {
		// The id shown is the fiscal counter plus one; for example, reply "40,15" shows id=16.
		return "\n\t" + this.getClass().getSimpleName() + " {\n\t\tnumberofFiscalAndNonFiscalReceipts=" + this.numberofFiscalAndNonFiscal + "\n\t\tnumberofFiscalReceipts=" + this.numberofFiscal + "\n\t\tid=" + (this.numberofFiscal + 1) + "\n\t\tstatus=" + this.status + "\n\t}";
	}
}
