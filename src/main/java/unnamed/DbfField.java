package unnamed;

/**
 * One column of a dBase (DBF) table: its name (at most 10 characters are written), its type byte
 * ('C' character, 'N' numeric, 'D' date, 'L' logical), its width in bytes and its decimals.
 */
public class DbfField {
	public String name = "";
	public byte type = (byte) 'C';
	public int length;
	public int decimalCount;

	public DbfField() {
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Dates and logicals have a fixed width, so setting those types also sets their width (8 and 1).
	 */
	public final void setType(byte type) {
		this.type = type;
		if (type == (byte) 'D') {
			length = 8;
			decimalCount = 0;
		} else if (type == (byte) 'L') {
			length = 1;
			decimalCount = 0;
		}
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setDecimalCount(int decimalCount) {
		this.decimalCount = decimalCount;
	}

	public final void setDecimals(int decimals) {
		this.decimalCount = decimals;
	}
}
