/*
 * Reads the counter of all receipts from the device's reply to opening a non-fiscal receipt, and
 * shows that counter plus one as the id.
 */
package unnamed;

import java.util.StringTokenizer;

import ro.prinezo.utils.noarch.Validators;

public final class OpeningNonFiscalReceiptResponse extends Response5 {

	public int numberofFiscalAndNonFiscal = 0;

	public OpeningNonFiscalReceiptResponse(byte[] arg) {
		super(EcrCommand.OPENING_A_NONFISCAL_RECEIPT, ResponseType.PACKED, arg);
		// Reads the raw frame directly, skipping its first two and last five bytes. For example, a
		// 20-byte frame yields the 13 bytes from index 2. The frame must be at least 7 bytes long.
		StringTokenizer tok = new StringTokenizer(new String(arg, 2, arg.length - 7), ",");
		String token;
		if (tok.hasMoreTokens() && Validators.correctInteger(token = tok.nextToken())) {
			this.numberofFiscalAndNonFiscal = Integer.parseInt(token);
		}

	}

	@Override
	public final String toString() {
		return "\n\tResponseOpenNonFiscalReceipt {\n\t\tnumberofFiscalAndNonFiscalReceipts=" + this.numberofFiscalAndNonFiscal + ",\n\t\tid=" + (this.numberofFiscalAndNonFiscal + 1) + ",\n\t\tstatus=" + this.status + "\n\t}";
	}
}
