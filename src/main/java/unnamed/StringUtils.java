package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Static helpers for text: splitting and padding, parsing and formatting numbers, id lists for
 * SQL, JSON, and the program-wide flags (console, headless, daemon mode, decimal separator).
 * The exit helpers end the process: 0 when the user asked for it, 1 after an error.
 */
public class StringUtils {

	/** Numbers are shown with a thousands separator. */
	public static boolean useThousands = false;
	/** The current number formats write ',' as decimal separator (set by AppUtils). */
	public static boolean commaDecimal = false;
	/** AppUtils.localizeNumber swaps '.' and ',' when the formats use a comma. */
	public static boolean swapEnabled = true;
	/** Parsed numbers always take '.' as decimal point (',' is then a thousands separator). */
	public static boolean forceDotAsDecimalPoint = false;
	/** Runs without dialogs (messages go to the console). */
	public static boolean consoleMode = false;
	/** Runs without a screen. */
	public static boolean headless = false;
	/** Runs as the database daemon (section "db"). */
	public static boolean isDaemon = false;
	public static boolean debugMode = false;

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	// ---------------------------------------------------------------- process end

	private static void quit(int code) {
		Logger.logInfo(StringUtils.class.getName(), "Exiting with code " + code);
		System.exit(code);
	}

	/** The user asked to close the program. */
	public static void exitApplication() {
		quit(0);
	}

	public static void exitProgram() {
		quit(0);
	}

	public static void shutdown() {
		quit(0);
	}

	/** Ends the program after a condition it cannot run with. */
	public static void exit() {
		quit(1);
	}

	public static void exitApp() {
		quit(1);
	}

	public static void abort() {
		quit(1);
	}

	public static void fail() {
		quit(1);
	}

	public static void fatalError() {
		quit(1);
	}

	public static void handleFatalError() {
		quit(1);
	}

	public static void handleInitFailure() {
		quit(1);
	}

	public static void handleInvalid() {
		quit(1);
	}

	public static void logFailure() {
		quit(1);
	}

	public static void reportError() {
		quit(1);
	}

	public static void resetState() {
		quit(1);
	}

	/** Does nothing; marks a branch where nothing is to be done. */
	public static void noop() {
	}

	/** Drops the cached number formats so the next format call reads the settings again. */
	public static void clearCache() {
		decimalsCache.clear();
	}

	// ---------------------------------------------------------------- splitting

	/** Splits s at every delim; empty fields are kept. A null or empty s gives an empty vector. */
	public static Vector<String> split(String s, char delim) {
		Vector<String> result = new Vector<String>();
		if (s == null || s.length() == 0) {
			return result;
		}
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == delim) {
				result.add(s.substring(start, i));
				start = i + 1;
			}
		}
		result.add(s.substring(start));
		return result;
	}

	/** Splits s at delim and strips the trim character from both ends of every field. */
	public static Vector<String> split(String s, char delim, char trim) {
		Vector<String> result = new Vector<String>();
		for (String field : split(s, delim)) {
			result.add(strip(field, trim));
		}
		return result;
	}

	private static String strip(String s, char ch) {
		int b = 0;
		int e = s.length();
		while (b < e && s.charAt(b) == ch) {
			b++;
		}
		while (e > b && s.charAt(e - 1) == ch) {
			e--;
		}
		return s.substring(b, e);
	}

	public static Vector<String> splitToVector(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitFields(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitFields(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitFieldsEscaped(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitLine(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitLine(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitTrimmed(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitAndTrim(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitByDelimiters(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> tokenize(String s, char delim, char trim) {
		return split(s, delim, trim);
	}

	public static Vector<String> splitByChar(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitOn(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitBy(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitValues(String s, char delim) {
		return split(s, delim);
	}

	public static Vector<String> splitToList(String s, char delim) {
		return split(s, delim);
	}

	/** Splits s at delim and drops the empty fields; the rest keep their order, as callers read them by position. */
	public static Vector<String> splitSorted(String s, char delim) {
		Vector<String> result = new Vector<String>();
		for (String field : split(s, delim)) {
			if (field.trim().length() > 0) {
				result.add(field.trim());
			}
		}
		return result;
	}

	/** Cuts text into lines of at most width characters, breaking at spaces where it can. */
	public static Vector<String> wrapToWidth(String text, int width) {
		Vector<String> lines = new Vector<String>();
		if (text == null) {
			return lines;
		}
		StringBuilder line = new StringBuilder();
		StringTokenizer words = new StringTokenizer(text, " ");
		while (words.hasMoreTokens()) {
			String word = words.nextToken();
			while (word.length() > width) {
				if (line.length() > 0) {
					lines.add(line.toString());
					line.setLength(0);
				}
				lines.add(word.substring(0, width));
				word = word.substring(width);
			}
			if (line.length() > 0 && line.length() + 1 + word.length() > width) {
				lines.add(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
		}
		if (line.length() > 0) {
			lines.add(line.toString());
		}
		return lines;
	}

	public static List<String> wrapText(String text, int width) {
		return new ArrayList<String>(wrapToWidth(text, width));
	}

	public static String[] splitLines(String text, int width) {
		Vector<String> lines = wrapToWidth(text, width);
		return lines.toArray(new String[lines.size()]);
	}

	// ---------------------------------------------------------------- padding

	/**
	 * Brings s to exactly length characters: a longer text is cut, a shorter one is filled with
	 * ch (a space when ch is null), on the left when left is true, else on the right.
	 */
	public static String pad(int length, String s, Character ch, boolean left) {
		if (s == null) {
			s = "";
		}
		if (s.length() >= length) {
			return s.substring(0, Math.max(length, 0));
		}
		char fill = ch == null ? ' ' : ch.charValue();
		StringBuilder sb = new StringBuilder(length);
		if (!left) {
			sb.append(s);
		}
		for (int i = s.length(); i < length; i++) {
			sb.append(fill);
		}
		if (left) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static String padText(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String padString(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String padLeft(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String padTo(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String padToLength(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String padOrTruncate(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String fitToLength(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String fitToWidth(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String fitText(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String formatField(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String repeatChar(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	public static String repeatString(int length, String s, Character ch, boolean left) {
		return pad(length, s, ch, left);
	}

	// ---------------------------------------------------------------- null and blank

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String valueOrDefault(Object value, String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public static String defaultIfNull(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	public static String defaultText(String value, String defaultValue) {
		return Validators.correctString(value) ? value : defaultValue;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Appends the pattern with #{value} replaced, or nothing when the value is empty. */
	public static String formatOptional(Object value, String pattern) {
		if (value == null || value.toString().trim().length() == 0) {
			return "";
		}
		return pattern.replace("#{value}", value.toString());
	}

	// ---------------------------------------------------------------- numbers: tests

	private static final double EPSILON = 0.0001;

	public static boolean isZero(double d) {
		return Math.abs(d) < EPSILON;
	}

	public static boolean isNonZero(double d) {
		return !isZero(d);
	}

	public static boolean isPositive(double d) {
		return d >= EPSILON;
	}

	/** An amount of money rounds to 0.00. */
	public static boolean isZeroAmount(double d) {
		return Math.abs(d) < 0.005;
	}

	/** Two prices match when their difference rounds to 0.00. */
	public static boolean pricesMatch(double difference) {
		return isZeroAmount(difference);
	}

	/** A difference of at least one ban. */
	public static boolean hasDifference(double difference) {
		return !isZeroAmount(difference);
	}

	/** The VAT rate (in percent) is zero. */
	public static boolean isVatRate(double rate) {
		return isZero(rate);
	}

	/** The quantity is still the default of one piece. */
	public static boolean isDefaultQuantity(double quantity) {
		return isZero(quantity - 1.0);
	}

	/** A quantity that can be sold: positive. */
	public static boolean isValidQuantity(double quantity) {
		return isPositive(quantity);
	}

	// ---------------------------------------------------------------- numbers: parsing

	/**
	 * Reads a number typed by a user or found in a file: blanks are dropped, a ',' is read as
	 * decimal point unless the text also has a '.', or forceDotAsDecimalPoint is set (then ','
	 * separates thousands). Throws NumberFormatException for text that is not a number.
	 */
	public static double parseDouble(String s) {
		if (s == null) {
			throw new NumberFormatException("null");
		}
		return Double.parseDouble(normalizeDecimal(s));
	}

	/** The text of a number with '.' as decimal point and no thousands separator. */
	public static String normalizeDecimal(String s) {
		if (s == null) {
			return null;
		}
		String t = s.trim().replace(" ", "").replace("\u00a0", "");
		if (t.indexOf(',') >= 0) {
			if (forceDotAsDecimalPoint || t.indexOf('.') >= 0) {
				if (t.indexOf('.') >= 0 && t.lastIndexOf(',') > t.lastIndexOf('.')) {
					// 1.234,56
					t = t.replace(".", "").replace(',', '.');
				} else {
					// 1,234.56
					t = t.replace(",", "");
				}
			} else {
				t = t.replace(',', '.');
			}
		}
		return t;
	}

	public static double parseAmount(String s) {
		return parseDouble(s);
	}

	public static double parseNumber(String s) {
		return parseDouble(s);
	}

	public static double parseDecimal(String s) {
		return parseDouble(s);
	}

	public static double parsePrice(String s) {
		return parseDouble(s);
	}

	public static double toDouble(String s) {
		return parseDouble(s);
	}

	public static double parse(String s) {
		return parseDouble(s);
	}

	/** Like parseDouble, but 0 for text that is not a number. */
	public static double parseDoubleSafe(String s) {
		try {
			return parseDouble(s);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	public static double parseDoubleOrZero(String s) {
		return parseDoubleSafe(s);
	}

	/** The first number (digits with an optional decimal point) found in s, or "". */
	public static String extractNumber(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean started = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				started = true;
				sb.append(c);
			} else if ((c == '.' || c == ',') && started && sb.indexOf(".") < 0) {
				sb.append('.');
			} else if (c == '-' && !started && sb.length() == 0) {
				sb.append(c);
			} else if (started) {
				break;
			} else {
				sb.setLength(0);
			}
		}
		String r = sb.toString();
		if (r.endsWith(".")) {
			r = r.substring(0, r.length() - 1);
		}
		return started ? r : "";
	}

	/**
	 * A number sent without decimal point, e.g. "12345" with 2 implied decimals, as "123.45".
	 */
	public static String shiftDecimals(String s, int decimals) {
		if (s == null || decimals <= 0) {
			return s;
		}
		String t = s.trim();
		boolean negative = t.startsWith("-");
		if (negative) {
			t = t.substring(1);
		}
		if (t.indexOf('.') >= 0 || t.indexOf(',') >= 0) {
			return s;
		}
		while (t.length() <= decimals) {
			t = "0" + t;
		}
		t = t.substring(0, t.length() - decimals) + "." + t.substring(t.length() - decimals);
		return negative ? "-" + t : t;
	}

	public static String applyDecimals(String s, int decimals) {
		return shiftDecimals(s, decimals);
	}

	// ---------------------------------------------------------------- numbers: formatting

	private static final Map<Integer, java.text.DecimalFormat> decimalsCache = new HashMap<Integer, java.text.DecimalFormat>();

	private static synchronized java.text.DecimalFormat decimals(int n) {
		java.text.DecimalFormat f = decimalsCache.get(n);
		if (f == null) {
			StringBuilder pattern = new StringBuilder(useThousands ? "#,##0" : "0");
			if (n > 0) {
				pattern.append('.');
				for (int i = 0; i < n; i++) {
					pattern.append('0');
				}
			}
			java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(java.util.Locale.US);
			f = new java.text.DecimalFormat(pattern.toString(), symbols);
			decimalsCache.put(n, f);
		}
		return f;
	}

	/** The value with exactly the given number of decimals. */
	public static synchronized String formatDecimals(double value, int n) {
		return decimals(n).format(value);
	}

	public static String formatDecimal(double value, int n) {
		return formatDecimals(value, n);
	}

	public static String formatDouble(double value, int n) {
		return formatDecimals(value, n);
	}

	public static String formatNumber(double value, int n) {
		return formatDecimals(value, n);
	}

	/** At most the given number of decimals; zeros at the end are left out. */
	public static String formatWithPrecision(double value, int n) {
		BigDecimal bd = new BigDecimal(formatDecimalsPlain(value, n)).stripTrailingZeros();
		return bd.scale() < 0 ? bd.setScale(0).toPlainString() : bd.toPlainString();
	}

	private static String formatDecimalsPlain(double value, int n) {
		return BigDecimal.valueOf(value).setScale(n, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** A number with the decimals it needs, at most two: 12, 12.5, 12.25. */
	public static String formatNumber(double value) {
		return formatWithPrecision(value, 2);
	}

	public static String formatDouble(double value) {
		return formatDecimals(value, 2);
	}

	/** Money: two decimals. */
	public static String formatAmount(double value) {
		return Formatters.NUMBER_2DECIMALS.format(value);
	}

	public static String formatPrice(double value) {
		return Formatters.NUMBER_2DECIMALS.format(value);
	}

	// ---------------------------------------------------------------- id lists

	/** A list from an array, a collection, a single value, or nothing for null. */
	public static <T> List<T> toList(Object value) {
		List<T> result = new ArrayList<T>();
		if (value == null) {
			return result;
		}
		if (value instanceof Object[]) {
			for (Object o : (Object[]) value) {
				result.add((T) o);
			}
		} else if (value instanceof Collection) {
			result.addAll((Collection<T>) value);
		} else {
			result.add((T) value);
		}
		return result;
	}

	public static <T> List<T> toList(T[] values) {
		return new ArrayList<T>(Arrays.asList(values));
	}

	public static <T> List<T> asList(T[] values) {
		return new ArrayList<T>(Arrays.asList(values));
	}

	public static <T> List<T> asList(Object value) {
		return toList(value);
	}

	public static List<Integer> toIdList(Integer[] ids) {
		return new ArrayList<Integer>(Arrays.asList(ids));
	}

	public static Integer[] toIdList(Integer id) {
		return new Integer[] { id };
	}

	public static List<Integer> singletonIdList(int id) {
		List<Integer> result = new ArrayList<Integer>();
		result.add(Integer.valueOf(id));
		return result;
	}

	public static Integer[] toIntegerArray(Collection ids) {
		Integer[] result = new Integer[ids.size()];
		int i = 0;
		for (Object o : ids) {
			result[i++] = o instanceof Integer ? (Integer) o : Integer.valueOf(o.toString().trim());
		}
		return result;
	}

	public static Integer[] toIdArray(Collection ids) {
		return toIntegerArray(ids);
	}

	/** The ids as an Integer[] for Connection.createArrayOf. */
	public static Integer[] toArray(Collection ids) {
		return toIntegerArray(ids);
	}

	public static <T> List<T> distinct(Collection<T> values) {
		return new ArrayList<T>(new LinkedHashSet<T>(values));
	}

	/** The values as an SQL list: "(1,2,3)"; an empty collection gives "(-1)", matching nothing. */
	public static String toSqlList(Collection values) {
		StringBuilder sb = new StringBuilder("(");
		if (values == null || values.isEmpty()) {
			sb.append("-1");
		} else {
			boolean first = true;
			for (Object o : values) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				sb.append(o);
			}
		}
		return sb.append(')').toString();
	}

	/** The ids as an Integer[] (for the varargs id parameters of the DAOs). */
	public static Integer[] joinIds(Collection values) {
		return toIntegerArray(values);
	}

	/** The ids as a list of Integer. */
	public static List<Integer> joinIds(Integer[] values) {
		return new ArrayList<Integer>(Arrays.asList(values));
	}

	// ---------------------------------------------------------------- key=value messages

	/** The map as one line: key=value pairs joined by '&', keys and values URL-encoded. */
	public static String toMessage(Map map) {
		StringBuilder sb = new StringBuilder();
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(String.valueOf(e.getKey()))).append('=').append(encode(String.valueOf(e.getValue())));
		}
		return sb.toString();
	}

	public static String joinMap(Map map) {
		return toMessage(map);
	}

	public static String toQueryString(Map map) {
		return toMessage(map);
	}

	/** Reads a line written by toMessage. */
	public static Hashtable<String, String> parseMap(String message) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		if (message == null) {
			return result;
		}
		for (String pair : split(message, '&')) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				result.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return result;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	// ---------------------------------------------------------------- codes and text

	/** A fiscal code without the "RO" prefix, blanks and dashes. */
	public static String normalizeCui(String cui) {
		if (cui == null) {
			return null;
		}
		String c = cui.trim().toUpperCase().replace(" ", "").replace("-", "");
		if (c.startsWith("RO")) {
			c = c.substring(2);
		}
		return c;
	}

	public static String normalizeCode(String code) {
		return normalizeCui(code);
	}

	public static String normalize(String code) {
		return normalizeCui(code);
	}

	/** Only the digits of a phone number, with a leading '+' turned into "00". */
	public static String normalizePhone(String phone) {
		if (phone == null) {
			return null;
		}
		String p = phone.trim();
		StringBuilder sb = new StringBuilder();
		if (p.startsWith("+")) {
			sb.append("00");
		}
		for (char c : p.toCharArray()) {
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Trimmed text without line breaks and tabs. */
	public static String normalizeText(String s) {
		if (s == null) {
			return "";
		}
		return s.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ').trim();
	}

	/** Letters and digits only, upper case (codes for the accounting exports). */
	public static String cleanCode(String code) {
		if (code == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : code.toCharArray()) {
			if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}

	/** A well formed address needs no confirmation. */
	public static boolean isTrustedEmail(String email) {
		return Validators.correctEmail(email);
	}

	public static String bytesToString(byte[] data) {
		if (data == null) {
			return "";
		}
		return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public static String toHex(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String toHex(String s) {
		return s == null ? "" : toHex(s.getBytes(StandardCharsets.UTF_8));
	}

	/** SHA-256 of the key, in hex. */
	public static String hashKey(String key) {
		return sha256(key);
	}

	/** A short check code of a text: the first 8 hex digits of its SHA-256. */
	public static String computeChecksum(String text) {
		return sha256(text).substring(0, 8);
	}

	private static String sha256(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return toHex(md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			Logger.logException(StringUtils.class.getName(), e);
			return "";
		}
	}

	// ---------------------------------------------------------------- JSON

	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** Reads JSON written by AppUtils.toJsonPretty (Gson's default date form). */
	public static <T> T parseJson(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}

	public static <T> List<T> readJsonList(String json, Type listType) {
		return gson.fromJson(json, listType);
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	/** Reads a JSON file; the text read is written to log (null when the file can't be read). */
	public static Object readJsonFile(File file, Type type, StringBuffer log) {
		StringBuilder content = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line).append('\n');
			}
		} catch (IOException e) {
			Logger.logException(StringUtils.class.getName(), e);
			if (log != null) {
				log.append(e.getMessage());
			}
			return null;
		}
		if (log != null) {
			log.append(content);
		}
		return gson.fromJson(content.toString(), type);
	}

	// ---------------------------------------------------------------- objects

	/**
	 * Lists the fields whose values differ between two objects of the same class. Each row maps
	 * fieldKey to the field name (or its nice name), oldKey and newKey to the two values (the
	 * missing value shown as empty).
	 */
	public static List<Map> diffRows(Object current, Object old, String fieldKey, String newKey, String oldKey,
			String empty, Map niceNames) {
		List<Map> rows = new ArrayList<Map>();
		if (current == null || old == null) {
			return rows;
		}
		Class c = old.getClass();
		while (c != null && c != Object.class) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					if (!f.getDeclaringClass().isInstance(current)) {
						continue;
					}
					Object oldValue = f.get(old);
					Object newValue = f.get(current);
					if (!Objects.equals(oldValue, newValue)) {
						Map<String, Object> row = new HashMap<String, Object>();
						Object nice = niceNames == null ? null : niceNames.get(f.getName());
						row.put(fieldKey, nice != null ? nice : f.getName());
						row.put(oldKey, oldValue != null ? oldValue.toString() : empty);
						row.put(newKey, newValue != null ? newValue.toString() : empty);
						rows.add(row);
					}
				} catch (Exception e) {
					Logger.logException(StringUtils.class.getName(), e);
				}
			}
			c = c.getSuperclass();
		}
		return rows;
	}

	/** Copies the fields that target and source share (same name) from source to target. */
	public static Object copyProperties(Object target, Object source) {
		Class c = target.getClass();
		while (c != null && c != Object.class) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				Field sf = findField(source.getClass(), f.getName());
				if (sf == null || !f.getType().isAssignableFrom(sf.getType())) {
					continue;
				}
				try {
					f.setAccessible(true);
					sf.setAccessible(true);
					f.set(target, sf.get(source));
				} catch (Exception e) {
					Logger.logException(StringUtils.class.getName(), e);
				}
			}
			c = c.getSuperclass();
		}
		return target;
	}

	private static Field findField(Class c, String name) {
		while (c != null && c != Object.class) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		return null;
	}

	/** A copy of the object with all its fields (shallow), made through JSON. */
	public static Object cloneLine(Object line) {
		if (line == null) {
			return null;
		}
		return gson.fromJson(gson.toJson(line), line.getClass());
	}

	// ---------------------------------------------------------------- system

	/** Properties read from a resource next to the given class (empty when missing). */
	public static Properties loadProperties(String resource, Class owner) {
		Properties p = new Properties();
		try (InputStream in = owner.getResourceAsStream(resource)) {
			if (in != null) {
				p.load(in);
			}
		} catch (IOException e) {
			Logger.logException(StringUtils.class.getName(), e);
		}
		return p;
	}

	public static OperatingSystem getOperatingSystem() {
		String name = System.getProperty("os.name", "").toLowerCase();
		if (name.contains("win")) {
			return OperatingSystem.WINDOWS;
		}
		if (name.contains("mac")) {
			return OperatingSystem.MAC;
		}
		if (name.contains("linux")) {
			return OperatingSystem.LINUX;
		}
		return null;
	}

	/** Starts the command in dir (the current folder when null) and returns its output. */
	public static InputStream execStream(String dir, String... command) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(command);
		if (dir != null) {
			pb.directory(new File(dir));
		}
		pb.redirectErrorStream(true);
		return pb.start().getInputStream();
	}

	public static InputStream executeCommand(String dir, String... command) throws IOException {
		return execStream(dir, command);
	}
}
