package ro.prinezo.utils.noarch;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shared date and number formats of the program. Romanian dates use dots (dd.MM.yyyy), the
 * machine formats (database, files, logs) use yyyy-MM-dd. Numbers use '.' as decimal separator and
 * ',' for thousands; the "NO_TRUNC" formats keep the decimals that are not zero only, except the
 * two-decimal ones (amounts, which the file drivers print without their point), the others always
 * show the given number of decimals.
 */
public class Formatters implements ProguardKeepMethods, ProguardKeepNames {

	// dates and times
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_FORMAT_RO = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat SHORT_DATE_FORMAT_RO = new SimpleDateFormat("dd.MM.yy");
	public static final SimpleDateFormat REALLY_SHORT_DATE_FORMAT_RO = new SimpleDateFormat("dd.MM");
	public static final SimpleDateFormat REALLY_SHORT_DATE_FORMAT_NO_DOT = new SimpleDateFormat("ddMMyy");
	public static final SimpleDateFormat DOTTED_DATE_FORMAT_RO = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat DATE_FORMAT_DAY_ONLY = new SimpleDateFormat("dd");
	public static final SimpleDateFormat DATE_FORMAT_MONTH_ONLY = new SimpleDateFormat("MM");
	public static final SimpleDateFormat DATE_FORMAT_YEAR_ONLY = new SimpleDateFormat("yyyy");
	public static final SimpleDateFormat MONTH_YEAR_NUMERIC_FORMAT = new SimpleDateFormat("MM_yyyy");
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat TIME_FORMAT_SECS = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat TIME_FORMAT_HOUR_ONLY = new SimpleDateFormat("HH");
	public static final SimpleDateFormat TIME_FORMAT_MIN_ONLY = new SimpleDateFormat("mm");
	public static final SimpleDateFormat TIME_SHORT_YEAR_FORMAT = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
	public static final SimpleDateFormat DATE_AND_TIME_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	public static final SimpleDateFormat SHORT_DATE_AND_TIME_FORMAT = new SimpleDateFormat("dd.MM HH:mm");
	public static final SimpleDateFormat DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	public static final SimpleDateFormat DATE_AND_TIME_FORMAT_RO_SLASHED = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final SimpleDateFormat DATE_and_TIME_FORMAT_RO_NO_DOTS = new SimpleDateFormat("ddMMyyyyHHmmss");
	public static final SimpleDateFormat DATE_TIME_AND_SECONDS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_TIME_SECONDS_MILLIS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat FULL_TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat REZERVARI_FORMAT = new SimpleDateFormat("dd.MM");
	public static final SimpleDateFormat transferuriDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	public static final SimpleDateFormat ACCESS_CONTROL_LOGIC_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat currentDateAndTimeForFileSystem = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	public static final SimpleDateFormat currentDateAndTimeForPrinter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	public static final SimpleDateFormat PLATFORMA_NIR_FILE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat PLATFORMA_BC_FILE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat PLATFORMA_DATE_AND_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat CIEL_NIR_IMPORT_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat SAGA_EXPORTTIME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");
	public static final SimpleDateFormat ecrOnlineFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// numbers
	public static final DecimalFormat NUMBER_0DECIMALS = number("0", false);
	public static final DecimalFormat NUMBER_1DECIMALS = number("0.0", false);
	public static final DecimalFormat NUMBER_1DECIMALS_NO_TRUNC = number("0.#", false);
	public static final DecimalFormat NUMBER_2DECIMALS = number("0.00", false);
	public static final DecimalFormat NUMBER_2DECIMALS_NO_TRUNC = number("0.00", false);
	public static final DecimalFormat NUMBER_2DECIMALS_THOUSANDS = number("#,##0.00", true);
	public static final DecimalFormat NUMBER_2DECIMALS_NO_TRUNC_THOUSANDS = number("#,##0.00", true);
	public static final DecimalFormat NUMBER_3DECIMALS = number("0.000", false);
	public static final DecimalFormat NUMBER_3DECIMALS_NO_TRUNC = number("0.###", false);
	public static final DecimalFormat NUMBER_3DECIMALS_THOUSANDS = number("#,##0.000", true);
	public static final DecimalFormat NUMBER_3DECIMALS_NO_TRUNC_THOUSANDS = number("#,##0.###", true);
	public static final DecimalFormat NUMBER_4DECIMALS_NO_TRUNC = number("0.####", false);
	public static final DecimalFormat NUMBER_4DECIMALS_NO_TRUNC_THOUSANDS = number("#,##0.####", true);
	public static final DecimalFormat NUMBER_5DECIMALS_NO_TRUNC = number("0.#####", false);
	public static final DecimalFormat NUMBER_5DECIMALS_NO_TRUNC_THOUSANDS = number("#,##0.#####", true);
	public static final DecimalFormat NUMBER_6DECIMALS = number("0.000000", false);
	public static final DecimalFormat NUMBER_6DECIMALS_NO_TRUNC = number("0.######", false);
	public static final DecimalFormat NUMBER_6DECIMALS_THOUSANDS = number("#,##0.000000", true);
	public static final DecimalFormat NUMBER_6DECIMALS_NO_TRUNC_THOUSANDS = number("#,##0.######", true);
	public static final DecimalFormat NUMBER_10DECIMALS = number("0.0000000000", false);
	public static final DecimalFormat NUMBER_10DECIMALS_NO_TRUNC = number("0.##########", false);
	public static final DecimalFormat NUMBER_10DECIMALS_THOUSANDS = number("#,##0.0000000000", true);
	public static final DecimalFormat NUMBER_10DECIMALS__NO_TRUNC_THOUSANDS = number("#,##0.##########", true);

	private static DecimalFormat number(String pattern, boolean thousands) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		DecimalFormat format = new DecimalFormat(pattern, symbols);
		format.setGroupingUsed(thousands);
		return format;
	}

	/**
	 * Date and time as the Datecs fiscal printers (2018 protocol) expect them: DD-MM-YY hh:mm:ss.
	 * The layout is fixed by the printer protocol, the second argument names the caller's choice only.
	 */
	public static String getDateTimeFormattedForDatecsEcr(Date date, Object format) {
		if (date == null) {
			date = new Date();
		}
		return new SimpleDateFormat("dd-MM-yy HH:mm:ss").format(date);
	}
}
