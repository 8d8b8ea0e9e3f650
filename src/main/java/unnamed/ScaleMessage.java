package unnamed;

/**
 * One message of a weighing scale on the serial line: its text and the weight (kg) read from it.
 * The scale sends ASCII lines such as "ST,GS,+  0.250kg"; the first number of the line is the
 * weight, and a line without a number is no weight message.
 */
public final class ScaleMessage {
	public String text;
	public double weight;
	/** the scale reports a stable weight (ST) */
	public boolean stable;

	public ScaleMessage(String text, double weight, boolean stable) {
		this.text = text;
		this.weight = weight;
		this.stable = stable;
	}

	/** The weight message of the line, or null when the line carries no number. */
	public static ScaleMessage parse(String line) {
		if (line == null) {
			return null;
		}
		String text = line.trim();
		int start = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isDigit(c)) {
				start = i;
				break;
			}
		}
		if (start < 0) {
			return null;
		}
		int end = start;
		while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.' || text.charAt(end) == ',')) {
			end++;
		}
		double weight;
		try {
			weight = Double.parseDouble(text.substring(start, end).replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
		// a minus sign just before the number (spaces allowed) makes the weight negative
		int sign = start - 1;
		while (sign >= 0 && text.charAt(sign) == ' ') {
			sign--;
		}
		if (sign >= 0 && text.charAt(sign) == '-') {
			weight = -weight;
		}
		return new ScaleMessage(text, weight, !text.toUpperCase().startsWith("US"));
	}
}
