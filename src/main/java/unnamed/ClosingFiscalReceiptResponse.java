/*
 * Parses the device's reply to closing a fiscal receipt. The reply text is split on commas into
 * two counters: the combined fiscal-and-non-fiscal count, then the fiscal count. Each counter is
 * set only when its token passes the integer check; otherwise it stays 0.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class ClosingFiscalReceiptResponse extends Response5 {

	private int numberofFiscalAndNonFiscal;
	private int numberofFiscal;

	public ClosingFiscalReceiptResponse(byte[] arg) {
		super(EcrCommand.CLOSING_A_FISCAL_RECEIPT, ResponseType.PACKED, arg);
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
		// The reported id is the fiscal counter plus one. For example, data "12,7" prints
		// numberofFiscalReceipts=7 and id=8.
		return "\n\t" + this.getClass().getSimpleName() + " {\n\t\tnumberofFiscalAndNonFiscalReceipts=" + this.numberofFiscalAndNonFiscal + "\n\t\tnumberofFiscalReceipts=" + this.numberofFiscal + "\n\t\tid=" + (this.numberofFiscal + 1) + "\n\t\tstatus=" + this.status + "\n\t}";
	}
}
