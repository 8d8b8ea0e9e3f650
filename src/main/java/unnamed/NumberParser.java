package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import ro.prinezo.utils.noarch.Validators;

/**
 * The text and number helpers under the name the order, stock and export code uses: everything
 * of StringUtils, plus JSON reading into a class and a few number tests.
 */
public class NumberParser extends StringUtils {

	/** Set from the settings (numbersUseThousandsSeparator). */
	public static boolean useThousandsSeparator = false;

	private static final Gson gson = new Gson();

	public static <T> T parse(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public static Object fromJsonClass(String json, Class type) {
		return gson.fromJson(json, type);
	}

	/** "key=value,key=value" with numeric values; pairs that don't parse are left out. */
	public static Map<String, Double> parseDoubleMap(String s) {
		Map<String, Double> result = new HashMap<String, Double>();
		if (!Validators.correctString(s)) {
			return result;
		}
		for (String pair : split(s, ',')) {
			List<String> kv = split(pair, '=');
			if (kv.size() == 2 && Validators.correctDouble(kv.get(1))) {
				result.put(kv.get(0).trim(), parseDouble(kv.get(1)));
			}
		}
		return result;
	}

	/** A VAT rate written in percent, e.g. "19" or "9,00". */
	public static double parseRate(String s) {
		return parseDouble(s.replace("%", ""));
	}

	public static List<Integer> parseIntegers(Integer[] values) {
		return new ArrayList<Integer>(Arrays.asList(values));
	}

	/** The pattern is found in the text. */
	public static boolean matches(Pattern pattern, String text) {
		return pattern != null && text != null && pattern.matcher(text).find();
	}

	/** The whole part of a weight text: "0.25" gives "0", "250" gives "250". */
	public static String netPart(String s) {
		String t = grossPart(s);
		int dot = t.indexOf('.');
		return dot >= 0 ? t.substring(0, dot) : t;
	}

	/** The weight text as a number text: trimmed, ',' read as '.'. */
	public static String grossPart(String s) {
		return s == null ? "" : s.trim().replace(',', '.');
	}

	/** A unique code of digits, used as placeholder phone number for a new client. */
	public static String generateCode() {
		String millis = String.valueOf(System.currentTimeMillis());
		return millis.substring(Math.max(0, millis.length() - 10));
	}

	/** The balance of the payment entries is settled. */
	public static boolean isFullyPaid(double balance) {
		return isZeroAmount(balance);
	}

	/** Something is still left to pay. */
	public static boolean isPartiallyPaid(double balance) {
		return !isZeroAmount(balance) && balance > 0;
	}

	public static boolean hasDecimals(double value) {
		return !isZero(value - Math.rint(value));
	}

	public static double round(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}
}
