/*
 * Builds the register's command frames and the stock responses. Every frame is first filled with
 * spaces, gets its fixed header and a command byte, and has text or amounts copied into fixed
 * positions. Amounts are formatted as decimal strings with the dot removed and right-aligned, so
 * their last digit sits just before a given index. The frame then gets its end marker and the
 * checksum from appendChecksum. One Checksum instance is reset and reused for every frame, so it
 * is valid only for the frame just built.
 */
package unnamed;

import java.util.Arrays;
import java.util.Vector;

// Frames are 69 bytes: STX, 'D', 'q', command, space-padded payload,
// ETX at index 64 and four hex checksum digits at 65..68.
public final class PacketBuilder {
	private Checksum checksum = new Checksum();

	public static byte EMPTY[] = new byte[0];

	public PacketBuilder() {
		super();
	}

	/**
	 * Sums the payments per type, ignoring any other type, and gives any shortfall to cash. For
	 * total 100 with a card payment of 60, cash is 40, while an overpayment leaves cash as given.
	 * Total and cash are always written, and the other four fields only when above zero.
	 */
	public final byte[] buildTotals(double total, Vector payments) {
		double cash = 0.0D;
		double check = 0.0D;
		double cc = 0.0D;
		double card = 0.0D;
		double coupon = 0.0D;
		if (payments != null && payments.size() > 0) {
			for (int z = 0; z < payments.size(); z++) {
				Payment3 p = (Payment3) payments.get(z);
				PaymentType4 ptype = p.type;
				double val = p.value;
				if (ptype == PaymentType4.CASH)
					cash += val;
				else if (ptype == PaymentType4.CHECK)
					check += val;
				else if (ptype == PaymentType4.CC)
					cc += val;
				else if (ptype == PaymentType4.COUPON)
					coupon += val;
				else if (ptype == PaymentType4.CARD)
					card += val;
			}

		}
		// whatever the payments do not cover is paid in cash
		if (total > cash + check + cc + coupon + card)
			cash += total - cash - check - cc - coupon - card;
		byte totals[] = new byte[69];
		Arrays.fill(totals, (byte) 32);
		totals[0] = 2;
		totals[1] = 68;
		totals[2] = 113;
		totals[3] = 52;
		String xStrin1;
		// Each amount field ends just before 14, 24, 34, 44, 54 or 64. If the formatter gives
		// 12.50, then 1250 fills bytes 10 to 13.
		System.arraycopy(
				(xStrin1 = AppUtils.formatTwoDecimalsNoTrunc(total).replace(".", "")).getBytes(),
				0, totals, 14 - xStrin1.length(), xStrin1.length());
		String xStrin5;
		System.arraycopy(
				(xStrin5 = AppUtils.formatTwoDecimalsNoTrunc(cash).replace(".", "")).getBytes(), 0,
				totals, 24 - xStrin5.length(), xStrin5.length());
		if (check>0.0) {
			String xStrin2;
			System.arraycopy((xStrin2 = AppUtils.formatTwoDecimalsNoTrunc(check).replace(".", ""))
					.getBytes(), 0, totals, 34 - xStrin2.length(), xStrin2.length());
		}
		if (cc>0.0) {
			String xStrin3;
			System.arraycopy((xStrin3 = AppUtils.formatTwoDecimalsNoTrunc(cc).replace(".", ""))
					.getBytes(), 0, totals, 44 - xStrin3.length(), xStrin3.length());
		}
		if (coupon>0.0) {
			String xStrin4;
			System.arraycopy(
					(xStrin4 = AppUtils.formatTwoDecimalsNoTrunc(coupon).replace(".", "")).getBytes(), 0,
					totals, 54 - xStrin4.length(), xStrin4.length());
		}
		if (card>0.0) {
			String xStrin6;
			System.arraycopy((xStrin6 = AppUtils.formatTwoDecimalsNoTrunc(card).replace(".", "")).getBytes(),
					0, totals, 64 - xStrin6.length(), xStrin6.length());
		}
		totals[64] = 3;
		appendChecksum(totals);
		return totals;
	}

	public final byte[] buildStatusFrame() {
		byte status[] = new byte[69];
		Arrays.fill(status, (byte) 32);
		status[0] = 2;
		status[1] = 68;
		status[2] = 113;
		status[3] = 51;
		status[64] = 3;
		appendChecksum(status);
		return status;
	}

	public final byte[] buildNewProduct(String name, char taxCode, double quantity, double price, double value) {
		byte product[] = new byte[69];
		Arrays.fill(product, (byte) 32);
		product[0] = 2;
		product[1] = 68;
		product[2] = 113;
		product[3] = 49;
		// The name is cut to 18 characters so that it fits in bytes 4 to 21, just before the tax
		// code at 22.
		if (name.length() > 18)
			name = name.substring(0, 18);
		System.arraycopy(name.getBytes(), 0, product, 4, name.length());
		product[22] = (byte) taxCode;
		String priceText = AppUtils.formatTwoDecimalsNoTrunc(price).replace(".", "");
		// Price, quantity and value end before indexes 33, 43 and 53. Quantity uses formatQuantity
		// rather than the two-decimal formatter.
		System.arraycopy(priceText.getBytes(), 0, product, 33 - priceText.length(), priceText.length());
		String quantityText = AppUtils.formatQuantity(quantity).replace(".", "");
		System.arraycopy(quantityText.getBytes(), 0, product, 43 - quantityText.length(), quantityText.length());
		String valueText = AppUtils.formatTwoDecimalsNoTrunc(value).replace(".", "");
		System.arraycopy(valueText.getBytes(), 0, product, 53 - valueText.length(), valueText.length());
		product[64] = 3;
		appendChecksum(product);
		return product;
	}

	public final byte[] buildAddDiscount(double percent) {
		return buildAmountFrame((byte) 57, percent);
	}

	public final byte[] buildSubtractDiscount(double percent) {
		return buildAmountFrame((byte) 53, percent);
	}

	public final byte[] buildAddTotalDiscount(double percent) {
		return buildAmountFrame((byte) 65, percent);
	}

	public final byte[] buildSubtractTotalDiscount(double percent) {
		return buildAmountFrame((byte) 54, percent);
	}

	/**
	 * Shared layout of the four markup commands: one amount ending before index 14, with the
	 * command byte as the only difference.
	 */
	private byte[] buildAmountFrame(byte command, double amount) {
		byte frame[] = new byte[69];
		Arrays.fill(frame, (byte) 32);
		frame[0] = 2;
		frame[1] = 68;
		frame[2] = 113;
		frame[3] = command;
		String amountText = AppUtils.formatTwoDecimalsNoTrunc(amount).replace(".", "");
		System.arraycopy(amountText.getBytes(), 0, frame, 14 - amountText.length(), amountText.length());
		frame[64] = 3;
		appendChecksum(frame);
		return frame;
	}

	public final byte[] buildComment(String comment) {
		byte frame[] = new byte[69];
		Arrays.fill(frame, (byte) 32);
		frame[0] = 2;
		frame[1] = 68;
		frame[2] = 113;
		frame[3] = 69;
		if (comment.length() > 18)
			comment = comment.substring(0, 18);
		// Comments are cut to 18 characters and start at index 4, like product names.
		System.arraycopy(comment.getBytes(), 0, frame, 4, comment.length());
		frame[64] = 3;
		appendChecksum(frame);
		return frame;
	}

	/**
	 * Resets the shared checksum, so a previous frame cannot affect this one. It then folds bytes
	 * 1 to 64 into a 16-bit value and writes each of its two bytes as two hex digits at indexes 65
	 * to 68.
	 */
	public final void appendChecksum(byte file[]) {
		checksum.checksum = 0;
		checksum.update(file);
		byte crc[] = checksum.toBytes();
		file[65] = (byte) HexUtil.highNibbleDigit(crc[0]).charAt(0);
		file[66] = (byte) HexUtil.lowNibbleDigit(crc[0]).charAt(0);
		file[67] = (byte) HexUtil.highNibbleDigit(crc[1]).charAt(0);
		file[68] = (byte) HexUtil.lowNibbleDigit(crc[1]).charAt(0);
	}

	public static Response4 ackResponse() {
		Response4 t = new Response4();
		t.code = ControlCode.ACK;
		return t;
	}

	public static Response4 nackResponse() {
		Response4 t = new Response4();
		t.code = ControlCode.NACK;
		return t;
	}

	public static Response4 endResponse() {
		Response4 t = new Response4();
		t.code = ControlCode.END;
		return t;
	}

	public static Response4 errorResponse() {
		Response4 t = new Response4();
		t.code = ControlCode.ERROR;
		return t;
	}

	public static Response4 enquiryResponse() {
		Response4 t = new Response4();
		t.code = ControlCode.ENQUIRE;
		return t;
	}

	/**
	 * Stores the given array itself as the payload, without copying it.
	 */
	public static Response4 packedResponse(byte packet[]) {
		Response4 t = new Response4();
		t.code = ControlCode.PACKED;
		t.data = packet;
		return t;
	}

}
