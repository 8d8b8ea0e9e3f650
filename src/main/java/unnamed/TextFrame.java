/*
 * Frames whose command byte and payload depend on the constructor: 0x82 with no data, 0x36 with
 * raw text, 0x46 with a formatted amount, 0x35 with a tab, name and amount, and 0x31 with a sale
 * line.
 */
package unnamed;

public final class TextFrame extends ProtocolFrame {

	public TextFrame() {
		super.command = (byte)0x82;
	}

	public TextFrame(final String message) { 
		super.command = (byte)0x36;
		super.data = message.getBytes();
	}

	public TextFrame(double unitAmount) { 
		super.command = (byte)0x46;
		super.data = TextFormat.formatAmount(unitAmount).getBytes();
	}

	public TextFrame(String name, double fixedAmount) { 
		
		super.command = (byte)0x35;
		String data = "" + ((char)9);
		data += name;
		data += TextFormat.formatAmount(fixedAmount);
		super.data = data.getBytes();
	}

	/**
	 * Example, with a dot decimal separator: quantity 2, price 3.5, code 'A', discount 0 give a
	 * newline, the name padded to 28, a tab, then A2.00*3.50; a nonzero discount appends ;10.00
	 * for 10.
	 */
	public TextFrame(double quantity, double unitPrice, String itemName, char itemCode, double discountPercent) {
		super.command = (byte)0x31;
		
		String data = "" + '\n';
		data += TextFormat.fitToWidth(itemName, ' ');
		data += '\t';
		data += itemCode;
		data += TextFormat.formatAmount(quantity);
		data += "*";
		data += TextFormat.formatAmount(unitPrice);
		
		if (discountPercent != 0) {
			data += ";";
			data += TextFormat.formatAmount(discountPercent); 
		}
		
		super.data = data.getBytes();
	}

}
