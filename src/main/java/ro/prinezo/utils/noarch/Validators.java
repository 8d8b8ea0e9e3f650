package ro.prinezo.utils.noarch;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Checks that a text holds a value of a given kind before it is parsed: a non-empty string, a
 * number, a boolean, a date in a given format, a bar code, a fiscal code, an e-mail address.
 * A null text is never correct.
 */
public class Validators implements ProguardKeepMethods, ProguardKeepNames {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

	/** Not null and not only blanks. */
	public static boolean correctString(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A decimal number; ',' is accepted as decimal point. */
	public static boolean correctDouble(String s) {
		if (!correctString(s)) {
			return false;
		}
		String t = s.trim().replace(',', '.');
		try {
			double d = Double.parseDouble(t);
			return !Double.isNaN(d) && !Double.isInfinite(d) && !t.endsWith("d") && !t.endsWith("D")
					&& !t.endsWith("f") && !t.endsWith("F");
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean correctInteger(String s) {
		if (!correctString(s)) {
			return false;
		}
		try {
			Integer.parseInt(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean correctLong(String s) {
		if (!correctString(s)) {
			return false;
		}
		try {
			Long.parseLong(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean correctBigInteger(String s) {
		if (!correctString(s)) {
			return false;
		}
		try {
			new BigInteger(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** "true" or "false", in any case. */
	public static boolean correctBoolean(String s) {
		if (!correctString(s)) {
			return false;
		}
		String t = s.trim();
		return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false");
	}

	/** The whole text is a date in the given format. */
	public static boolean correctDate(String s, DateFormat format) {
		if (!correctString(s) || format == null) {
			return false;
		}
		String t = s.trim();
		ParsePosition pos = new ParsePosition(0);
		synchronized (format) {
			boolean lenient = format.isLenient();
			format.setLenient(false);
			try {
				return format.parse(t, pos) != null && pos.getIndex() == t.length();
			} finally {
				format.setLenient(lenient);
			}
		}
	}

	public static boolean correctEmail(String s) {
		return correctString(s) && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean correctUUID(String s) {
		if (!correctString(s)) {
			return false;
		}
		try {
			return UUID.fromString(s.trim()).toString().equalsIgnoreCase(s.trim());
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** 13 digits with a correct EAN check digit. */
	public static boolean correctCodBareEAN13(String s) {
		return correctEan(s, 13);
	}

	/** 8 digits with a correct EAN check digit. */
	public static boolean correctCodBareEAN8(String s) {
		return correctEan(s, 8);
	}

	private static boolean correctEan(String s, int length) {
		if (s == null || s.length() != length) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < length - 1; i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			// weights 1,3 from the left for EAN-13, 3,1 for EAN-8 (both: 3 next to the check digit)
			int weight = ((length - 1 - i) % 2 == 1) ? 3 : 1;
			sum += (c - '0') * weight;
		}
		char check = s.charAt(length - 1);
		if (check < '0' || check > '9') {
			return false;
		}
		return (10 - sum % 10) % 10 == check - '0';
	}

	/**
	 * A Romanian fiscal code (CUI/CIF): 2 to 10 digits, optionally after "RO", with the control
	 * digit computed with the key 753217532.
	 */
	public static boolean correctCUI(String s) {
		if (!correctString(s)) {
			return false;
		}
		String cui = s.trim().toUpperCase();
		if (cui.startsWith("RO")) {
			cui = cui.substring(2).trim();
		}
		if (cui.length() < 2 || cui.length() > 10) {
			return false;
		}
		for (int i = 0; i < cui.length(); i++) {
			if (!Character.isDigit(cui.charAt(i))) {
				return false;
			}
		}
		String key = "753217532";
		int control = cui.charAt(cui.length() - 1) - '0';
		String body = cui.substring(0, cui.length() - 1);
		while (body.length() < 9) {
			body = "0" + body;
		}
		int sum = 0;
		for (int i = 0; i < 9; i++) {
			sum += (body.charAt(i) - '0') * (key.charAt(i) - '0');
		}
		int computed = (sum * 10) % 11;
		if (computed == 10) {
			computed = 0;
		}
		return computed == control;
	}
}
