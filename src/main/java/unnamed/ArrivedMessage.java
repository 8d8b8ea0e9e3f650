/*
 * Holds one incoming message: either its raw payload bytes or a numeric type code, plus series,
 * index, part position, part count and total fields that start at -1 and are set by other code in
 * this package. isValid, hasType and isTypeFive test those fields, and toString renders them for
 * logging.
 */
package unnamed;

/**
 * Represents a message received from the remote system.
 */
public final class ArrivedMessage {
	String series;
	int index = -1;
	int partIndex = -1;
	int partCount = -1;
	double total = -1;

	private byte[] payload;
	int type = -1;
	boolean open = true;
	boolean confirmed = false;

	public ArrivedMessage(byte[] payload) {
		this.payload = payload;
	}

	public ArrivedMessage(int type2) {
		type = type2;
	}

	/**
	 * A message with no part count is valid only once open is false. A message with a part count
	 * is valid when total is nonzero, so the initial total of -1 also counts as valid.
	 */
	public final boolean isValid() {
		if (partCount == -1) {
			if (!open) {
				return true;
			}
		} else if (total != 0d) {
			return true;
		}
		return false;
	}

	public final boolean hasType() {
		if (type != -1) {
			return true;
		}
		return false;
	}

	public final boolean isTypeFive() {
		if (type == 5) {
			return true;
		}
		return false;
	}

	public final String getPayloadText() {
		// Decodes with the platform default charset. It throws NullPointerException for a message
		// built with the type-only constructor, because payload stays null.
		return new String(payload);
	}

	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder("ArrivedMessage{");
		stringBuilder.append("type=");
		String typeStr;
		// -1 is the unset default; any value outside -1..7 falls through to the default label.
		switch (type) {
			case 0:
				typeStr = "";
				break;
			case 1:
				typeStr = "NACK";
				break;
			case 2:
				typeStr = "1";
				break;
			case 3:
				typeStr = "3";
				break;
			case 4:
				typeStr = "7";
				break;
			case 5:
				typeStr = "";
				break;
			case 6:
				typeStr = "";
				break;
			case 7:
				typeStr = "";
				break;
			case -1:
				typeStr = "NOTHING";
				break;
			default:
				typeStr = "Unknown(tell me if you see this)";
				break;
		}

		stringBuilder.append(typeStr).
				append(", seria='").append(series).append('\'').
				append(", index=").append(index).
				append("").append(partIndex).
				append("").append(partCount).
				append(", total=").append(total).
				append('}');
		return stringBuilder.toString();
	}
}
