package unnamed;

import java.text.MessageFormat;

/**
 * The number and text formatting helpers under the name the reports and printers use: everything
 * of AppUtils, plus the price, amount and quantity forms.
 */
public class NumberFormatter extends AppUtils {

	/** A price: two decimals. */
	public static String formatPrice(double amount) {
		return formatMoney2(amount);
	}

	/** An amount of money: two decimals. */
	public static String formatAmount(double amount) {
		return formatMoney2(amount);
	}

	/** The text of the message with the arguments filled in. */
	public static String lookup(MessageFormat format, String... args) {
		return format.format(args);
	}

	public static String formatMessage(MessageFormat format, Object... args) {
		return format.format(args);
	}

	/** A value for the export files: two decimals. */
	public static String format(double value) {
		return formatMoney2(value);
	}

	/** A quantity: up to three decimals. */
	public static String formatQuantity(double quantity) {
		return formatThreeDecimals(quantity);
	}

	public static String formatText(MessageFormat format, String[] args) {
		return formatMessage(format, args);
	}

	/** The code is one of the comma separated codes of the list (case and blanks ignored). */
	public static boolean containsCode(String code, String list) {
		if (code == null || list == null) {
			return false;
		}
		for (String item : StringUtils.split(list, ',')) {
			if (item.trim().equalsIgnoreCase(code.trim())) {
				return true;
			}
		}
		return false;
	}

	/** The operating system as used in the names of local settings: windows, linux, mac. */
	public static String getOsName() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.contains("win")) {
			return "windows";
		}
		if (os.contains("mac")) {
			return "mac";
		}
		if (os.contains("linux")) {
			return "linux";
		}
		return os.replace(' ', '_');
	}
}
