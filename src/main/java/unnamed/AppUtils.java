/*
 * Static helpers for a desktop application: number formatting, string joining and lookup, icon and
 * image loading, XML and JSON reading and writing, running external commands, and listing local
 * network addresses. The number formatters choose among Formatters patterns by
 * StringUtils.useThousands, and several also by the shared noTruncate field. Each of them ends in
 * localizeNumber, which swaps '.' and ',' when StringUtils.swapEnabled and
 * StringUtils.commaDecimal are both set. The static initializer sets commaDecimal once, at class
 * load. The three exec helpers close the child's standard input and drain its output and error on
 * daemon threads before they wait for it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class AppUtils extends UiStrings {

	static {

		// At class load, formatMoney2(0.01) yields text such as "0.01" or "0,01", so index 1 holds
		// the decimal separator the Formatters patterns produce. commaDecimal records whether that
		// separator is a comma, and localizeNumber reads it later.
		boolean commaDecimal = formatMoney2(0.01).charAt(1) == ',';

		if (commaDecimal)
			StringUtils.commaDecimal = true;
		else
			StringUtils.commaDecimal = false;
	}
	
	/**
	 * label is what getLabel returns; both fields are public mutable statics shared by every
	 * caller.
	 */
	public static String label = "", message = "";
	
	/**
	 * Copies the Vector in order; a non-String element throws ClassCastException.
	 */
	public static String[] toStringArray(Vector data) {
		String[] sarray = new String[data.size()];

		for (int i = 0 ; i < data.size() ; i++) {
			sarray[i] = (String) data.elementAt(i);
		}

		return sarray;
	}

	/**
	 * Zero, including -0.0, gives an empty string; any other value goes through
	 * formatThreeDecimals.
	 */
	public static String formatAmountOrBlank(double amount) {
		return amount == 0 ? "" : formatThreeDecimals(amount);
	}
	
	/**
	 * Same zero-to-blank rule, with two decimals through formatMoney2.
	 */
	public static String formatPriceOrBlank(double amount) {
		return amount == 0 ? "" : formatMoney2(amount);
	}

	public static String formatAmount(double amount) {
		return formatThreeDecimals(amount);
	}

	public static String formatPrice(double amount) {
		return formatMoney2(amount);
	}
	
	/**
	 * Global switch read by formatThreeDecimals, formatMoney2, formatMoney6 and formatTenDecimals
	 * to pick their NO_TRUNC formatters, and passed by formatWithPrecision as addZeros. Changing
	 * it affects every later call on any thread.
	 */
	public static boolean noTruncate = false;

	/**
	 * Writes two hex digits and a space per byte, so the output ends with a space: {0x0A,
	 * (byte)0xFF} gives "0A FF ".
	 */
	public static String bytesToHex(byte[] a) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			sb.append(byteToHex(a[i]));
			sb.append(' ');
		}
		return sb.toString();
	}

	public static String byteToHex(byte b) {
		// Returns hex String representation of byte b
		char hexDigit[] = {
					'0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
				};

		StringBuffer res = new StringBuffer(2);
		for (int i = 0 ; i < 2 ; i++) {
			byte b1;
			// The shift and the 0x0f mask take the high nibble, then the low one. The mask drops
			// the sign bits that widening a negative byte brings in, so (byte)-1 gives "FF" and
			// the table index stays within 0..15.
			if (i == 0) b1 = (byte) ((b >> 4) & 0x0f);
			else b1 = (byte) (b & 0x0f);
			res.append(hexDigit[ b1 ]);
		}

		return res.toString();
	}

	public static ImageIcon loadResourceIcon(String iconName) {
		// Looks up "images/" plus the name on the context class loader's classpath, not on the
		// file system.
		return new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("images/" + iconName));
	}

	public static ImageIcon loadFileIcon(String iconName) throws MalformedURLException {
		// The path is resolved against the working directory, and a missing file gives null
		// instead of an icon.
		File f = new File("images/" + iconName);
		if (!f.exists())
			return null;
		return new ImageIcon(new java.net.URL("file://" + f.getAbsolutePath()));
	}

	public static ImageIcon loadAbsoluteIcon(String iconName) {
		// The name is used as given, and a missing file gives null.
		File f = new File(iconName);
		if (!f.exists())
			return null;
		return new ImageIcon(f.getAbsolutePath());
	}

	public static ImageIcon loadScaledIcon(String file, int width, int height) {
		ImageIcon icon = null;
		try {
			// ImageIO.read returns null for a format it cannot decode, which makes the chained
			// call throw. That case and any read error are logged, and null is returned.
			java.awt.Image image = ImageIO.read(new File(file)).getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
			icon = new ImageIcon(image);
		} catch (Exception e) {
			Logger.logException(AppUtils.class.getName(), e);
		}
		return icon;
	}

	public static String currentDateTimeString() {
		return Formatters.currentDateAndTimeForPrinter.format(new Date());
	}

	public static String formatThreeDecimals(double amount) {
		// Picks one of the 3-decimal formatters; when StringUtils.useThousands is set, the branch
		// below replaces this result entirely.
		String money = noTruncate ? Formatters.NUMBER_3DECIMALS_NO_TRUNC.format(amount) : Formatters.NUMBER_3DECIMALS.format(amount);

		if (StringUtils.useThousands)
			money = noTruncate ? Formatters.NUMBER_3DECIMALS_NO_TRUNC_THOUSANDS.format(amount) : Formatters.NUMBER_3DECIMALS_THOUSANDS.format(amount);

		return localizeNumber(money);
	}

	public static String formatTwoDecimalsNoTrunc(double amount) {

		String money = Formatters.NUMBER_2DECIMALS_NO_TRUNC.format(amount);
		if (StringUtils.useThousands)
			money = Formatters.NUMBER_2DECIMALS_NO_TRUNC_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatThreeDecimalsNoTrunc(double amount) {

		String money = Formatters.NUMBER_3DECIMALS_NO_TRUNC.format(amount);
		if (StringUtils.useThousands)
			money = Formatters.NUMBER_3DECIMALS_NO_TRUNC_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatMoney2(double amount) {
		String money = noTruncate ? Formatters.NUMBER_2DECIMALS_NO_TRUNC.format(amount) : Formatters.NUMBER_2DECIMALS.format(amount);
		if (StringUtils.useThousands)
			money = noTruncate ? Formatters.NUMBER_2DECIMALS_NO_TRUNC_THOUSANDS.format(amount) : Formatters.NUMBER_2DECIMALS_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	@Deprecated
	public static String formatMoney6(double amount) {
		String money = noTruncate ? Formatters.NUMBER_6DECIMALS_NO_TRUNC.format(amount) : Formatters.NUMBER_6DECIMALS.format(amount);
		if (StringUtils.useThousands)
			money = noTruncate ? Formatters.NUMBER_6DECIMALS_NO_TRUNC_THOUSANDS.format(amount) : Formatters.NUMBER_6DECIMALS_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatWithPrecision(double amount, int precision) {
		return formatWithPattern(amount, precision, noTruncate);
	}

	/**
	 * Builds the DecimalFormat pattern on each call. Precision 0 gives "###0" or "#,##0" with no
	 * decimal point; otherwise the part after the point comes from repeatString, using '0' when
	 * addZeros is set and '#' otherwise. For example, "###0.00" formats 1.5 as "1.50", and
	 * "###0.##" formats it as "1.5". The default locale's symbols apply before localizeNumber
	 * runs.
	 */
	public static String formatWithPattern(double amount, int precision, boolean addZeros) {
		String pattern = null;
		
		if (precision == 0)
			pattern = StringUtils.useThousands ? "#,##0" : "###0";
		else
			pattern = StringUtils.useThousands ? "#,##0." : "###0.";
		
		String digitStr = StringUtils.repeatString(precision, "", (addZeros ? '0' : '#'), false);

		pattern += digitStr;
		
		DecimalFormat format = new DecimalFormat(pattern);
		
		return localizeNumber(format.format(amount));
	}

	
	/**
	 * Unlike formatMoney6, this method always uses the NO_TRUNC formatters and ignores noTruncate.
	 * The same holds for formatFiveDecimals, formatFourDecimals and the two NoTrunc methods above.
	 */
	public static String formatSixDecimals(double amount) {

		String money = Formatters.NUMBER_6DECIMALS_NO_TRUNC.format(amount);
		if (StringUtils.useThousands)
			money = Formatters.NUMBER_6DECIMALS_NO_TRUNC_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatFiveDecimals(double amount) {

		String money = Formatters.NUMBER_5DECIMALS_NO_TRUNC.format(amount);
		if (StringUtils.useThousands)
			money = Formatters.NUMBER_5DECIMALS_NO_TRUNC_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatTenDecimals(double amount) {
		String money = noTruncate ? Formatters.NUMBER_10DECIMALS_NO_TRUNC.format(amount) : Formatters.NUMBER_10DECIMALS.format(amount);
		if (StringUtils.useThousands)
			money = noTruncate ? Formatters.NUMBER_10DECIMALS__NO_TRUNC_THOUSANDS.format(amount) : Formatters.NUMBER_10DECIMALS_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatFourDecimals(double amount) {

		String money = Formatters.NUMBER_4DECIMALS_NO_TRUNC.format(amount);
		if (StringUtils.useThousands)
			money = Formatters.NUMBER_4DECIMALS_NO_TRUNC_THOUSANDS.format(amount);
		return localizeNumber(money);
	}

	public static String formatQuantity(double quantity) {
		return formatThreeDecimals(quantity);
	}

	public static String formatPriceNoVat(double price) {
		return formatFourDecimals(price);
	}

	public static String formatDecimals(double amount, int decimals) {
		return formatWithPrecision(amount, decimals);
	}
	
	/**
	 * Appends every element followed by a comma, then drops the final comma: {"a","b"} gives
	 * "a,b", and an empty Vector gives "".
	 */
	public static String joinWithComma(Vector<String> v) {
		String res = new String();
		for (String s : v)
			res += s + ',';

		// remove trailing comma
		if (res.length() > 0)
			res = res.substring(0, res.length() - 1);
		return res;
	}
	
	/**
	 * Compares each comma-separated piece as an int. A piece Integer.parseInt rejects, such as "
	 * 2" with a space, throws NumberFormatException instead of returning false.
	 */
	public static boolean containsInt(int number, String list) {
		Vector<String> numbers = StringUtils.splitToVector(list, ',');
		
		for (int i = 0; i < numbers.size(); i++)
			if (Integer.parseInt(numbers.elementAt(i)) == number)
				return true;
		
		return false;
	}
	
	public static String padLine(String str1, String str2, int length, char fillChar) {
		// The 2 accounts for the spaces on each side of the fill. With "Total", "9.50" and length
		// 20 the fill is 20-5-4-2 = 9 characters. When the two strings already exceed length, the
		// fill is 0 and the result is longer than length.
		int fillLength = length - str1.length() - str2.length() - 2;
		
		if (fillLength < 0)
			fillLength = 0;
		
		return str1 + ' ' + StringUtils.repeatString(fillLength, "", fillChar, false) + ' ' + str2;
	}

	public static Class[] stringClasses(int n) {
		// n must be non-negative, and every slot holds String.class.
		Class[] c = new Class[n];
		for (int i = 0 ; i < c.length ; i++)
			c[i] = String.class;
		return c;
	}

	// equality case insensitive
	public static String lookupOrDefault(String key, String[] lut, String _default) {
		// lut holds keys at even indexes, each followed by its value. The first key that matches
		// ignoring case wins. A matched null value or no match returns _default. A null key in lut
		// throws NullPointerException. A matching key at the last index of an odd-length array
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0 ; i < lut.length ; i += 2)
			if (lut[i].equalsIgnoreCase(key)) {
				String s = lut[i + 1];
				return s != null ? s : _default;
			}

		return _default;

	}

	// equality case insensitive
	public static String lookup(String key, String[] lut) {
		// Uses the same pair layout as lookupOrDefault; a missing key and a null value both return
		// null.
		for (int i = 0 ; i < lut.length ; i += 2)
			if (lut[i].equalsIgnoreCase(key)) {
				String s = lut[i + 1];
				return s != null ? s : null;
			}
		return null;
	}

	/**
	 * Each element becomes "<li>" plus its toString, with no enclosing list tag. Title "T" and
	 * {"a","b"} give "<html>T<br><br><li>a<li>b</html>", and an empty Vector gives the emptyLabel
	 * wrapped in html tags.
	 */
	public static String buildHtmlMessage(String title, String emptyLabel, Vector data) {
		String msg = "<html>";
		if (data.size() > 0) {
			msg += title + "<br><br>";
			for (Object o : data)
				msg += "<li>" + o;
		}
		else
			msg += emptyLabel ;
		msg += "</html>";

		return msg;
	}

    /** Parses the XML file with the handler (see parseXml) on a thread of its own. */
    public static void runAsync(final DefaultHandler handler, final String filePath) {
        // Nothing reports completion, and parse errors are only logged, so callers see results
        // only through the handler's callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    parseXml(handler, filePath);
                } catch (Exception e) {
                    Logger.logException(AppUtils.class.getName(), e);
                }
            }
        }, "xml-import").start();
    }

    public static void parseXml(DefaultHandler handler, String filePath) throws IOException, org.xml.sax.SAXException {
        try {
            // A new parser is built per call. External general and parameter entities are switched
            // off before parsing, so such entities are not pulled in. The handler receives both
            // content and error callbacks, so it decides whether warnings and recoverable errors
            // stop the parse.
            XMLReader reader = new SAXParser();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(filePath);
        } catch (Throwable t) {
            // Parse and IO exceptions pass through unchanged to the caller.
            throw sneakyThrow(t);
        }
	}

	public static String getLabel() {
		return label;
	}
	
	public static String joinList(List list) {
		return joinListWith(list, false, ',');
	}

	public static String joinListSpaced(List list) {
		return joinListWith(list, true, ',');
	}

	/**
	 * Wraps the elements in parentheses, with the separator only between elements: [1,2,3] spaced
	 * with ',' gives "(1, 2, 3)", an empty list gives "()", and a null element shows as "null".
	 */
	public static String joinListWith(List list, boolean spaced, char separator) {
		StringBuffer s = new StringBuffer();
		
		s.append('(');
		for (int i = 0 ; i < list.size() ; i++) {
			s.append(list.get(i));
			if (i < list.size() - 1) {
				s.append(separator);
				if (spaced)
					s.append(' ');
			}
		}
		s.append(')');
		
		return s.toString();
	}
	
	public static void execCommand(String cmd, File dir) {
		Process p = null;
		
		try {
			// Runtime.exec(String) splits cmd on whitespace, so execArgsChecked is the one to use
			// for an argument containing spaces. Closing the child's input gives it end-of-file at
			// once, and the two drains keep its output pipes from filling. The exit status is not
			// checked here.
			p = Runtime.getRuntime().exec(cmd, null, dir);
			p.getOutputStream().close();
			drainAsync(p.getInputStream());
			drainAsync(p.getErrorStream());
			
			try {
				// An interrupt ends the wait without logging, and the method returns with the
				// child left as it is.
				p.waitFor();
			} catch (InterruptedException ie) {
			}
			catch (Throwable e) {
				Logger.logError("Utils", e);
			}
		} catch (IOException ioe) {
			Logger.logException("Utils", ioe);
		}
	}
	
	// Reads a child process's stream to its end and closes it, on a daemon thread of its own, so
	// the child never blocks on a full pipe and a child left running does not keep the program up.
	public static void drainAsync(final java.io.InputStream in) {
		Thread drain = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Read data is discarded; the loop ends only at end of stream or on an
					// IOException, and the finally block then closes the stream.
					byte[] b = new byte[4096];
					while (in.read(b) != -1) {
					}
				} catch (IOException e) {
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		});
		drain.setDaemon(true);
		drain.start();
	}
	
	public static String readStdinLine() {
		String s = "";
		byte[] buf = new byte[65536];
		
		try {
			// Only a single read is made, so input longer than 64 KiB or split across reads is cut
			// off. When the stream ends at once, n is -1 and an empty string is returned.
			int n = System.in.read(buf);
			s = new String(buf, 0, Math.max(n, 0));
			// Removes every "\n", but a "\r" from a Windows-style line ending stays in the string.
			s = s.replaceAll("\n", "");
		} catch (IOException e) {
		}

		return s;
	}
		
	/**
	 * Exchanges every '.' and ',' in one pass, so "1,234.56" becomes "1.234,56"; all other
	 * characters stay as they are.
	 */
	public static String swapDecimalSeparators(String s) {
		char[] buf = new char[s.length()];
		s.getChars(0, buf.length, buf, 0);
		
		for (int i = 0 ; i < buf.length ; i++) {
			if (buf[i] == '.') buf[i] = ',';
			else if (buf[i] == ',') buf[i] = '.';
		}

		return new String(buf);
	}

	public static final String localizeNumber(String s) {
		// Swapping needs both flags; commaDecimal is set by this class's static initializer.
		if (StringUtils.swapEnabled && StringUtils.commaDecimal)
			return swapDecimalSeparators(s);

		return s;
	}

	public final static String getOsNameUpper() {
		// Any name that contains "WINDOWS" once upper-cased collapses to "WINDOWS", for example
		// "Windows 10". Other names come back whole, so "Linux" becomes "LINUX". A null os.name
		// property throws.
		String osName = System.getProperty("os.name").toUpperCase();
		return osName.indexOf("WINDOWS") >= 0 ? "WINDOWS" : osName;
	}
	
	public static Vector uniqueElements(Vector data) {
		// The Hashtable removes duplicates by equals and hashCode. The result follows the table's
		// order, not the input's, and a null element throws NullPointerException.
		Hashtable set = new Hashtable();
		
		for (int i = 0 ; i < data.size() ; i++) {
			Object o = data.elementAt(i);
			set.put(o, o);
		}

		return new Vector(set.keySet());
	}

	public static Vector<String> splitSorted(String s, char delim) {
		Vector<String> fields = StringUtils.splitToVector(s, delim);
		
		if (fields.size() <= 1)
			return fields;

		// Sorts the fields in place with LengthDescComparator; zero or one field is returned as
		// split.
		Collections.sort(fields, new LengthDescComparator());

		return fields;
	}
	
	public static Vector<String> splitIntoChunks(String s) {
	//se separa in pachete mai mici
		String temp;
	
		Vector<String>answer = new Vector<String>();
	
	// Splits into 300-character chunks, making one more chunk than length/300. A 650-character
	// string gives [0,300), [300,600) and [600,650), and an empty string gives one empty chunk.
	// The input and each step are also printed to standard output.
	int numberOfChunks = ((s.length()) / 300)+1;
	
	System.out.println("String: \"" + s + "\"") ;
	System.out.println("Dimensiune string: " + s.length());
	
	for (int i = 0; i < numberOfChunks; i++) {
		int startIndex = i * 300;
		int endIndex = Math.min((i + 1) * 300, s.length());        
		temp = s.substring(startIndex,endIndex);
		System.out.println("Chunk " + i + ": startIndex: " + startIndex + " stopIndex: " + endIndex); 
		answer.add(temp);
		}
	return answer;
	}

public static void selectAllText(JTextField control) {
	
	control.setSelectionStart(0);
	control.setSelectionEnd(control.getText().length());
}

/**
 * When Validators accepts the whole string, it is parsed directly. Otherwise the loop walks
 * leftward from the last character, adding each accepted single character times ten to the power
 * of its distance from the end, and stops at the first rejected one. So "AB123" gives 3 + 20 + 100
 * = 123, and a rejected last character gives 0. Each partial sum is printed to standard output.
 */
public static int parseIntSafe(String number) {

	if (Validators.correctInteger(number))
		return Integer.parseInt(number);

	int result=0;
	int i;
	String statie;
	String bp;

	for (i=number.length()-1;i>=0;i--)
	{
	statie=number.substring(i,i+1);
	if (Validators.correctInteger(statie))
	{
			bp=statie;


			result += (int)(Integer.parseInt(bp)*Math.pow(10, ((double)number.length()-(double)i-1.00)));
			System.out.println("result : "+result);

	}
	else
	{
	return result;
	}
	}
	return result;


}

public static String escapeSpaces(String text){
	return text.replaceAll(" ","\\ ");
}

/**
 * Each array element reaches the child as one argument, with no whitespace splitting. Returns
 * false when the process cannot start or exits non-zero, and the second case logs errorInfo with
 * the status. status starts at 0, so an interrupted or failed wait counts as success.
 */
public static boolean execArgsChecked(String[] cmdArgs, File dir, String errorInfo) {
	Process p = null;
	int status = 0;
	
	try {
		p = Runtime.getRuntime().exec(cmdArgs, null, dir);
		p.getOutputStream().close();
		drainAsync(p.getInputStream());
		drainAsync(p.getErrorStream());
		
		try {
			status = p.waitFor();
		} catch (InterruptedException ie) {
			Logger.logException("Utils", ie);
		}
		catch (Throwable e) {
			Logger.logError("Utils", e);
		}
	} catch (IOException ioe) {
		Logger.logException("Utils", ioe);
		return false;
	}
	
	if (status != 0) {
		Logger.logWarning("Utils", "Exec: " + errorInfo + " failed with status " + status);
		return false;
	}
	
	return true;
}

/**
 * Same flow as execArgsChecked, except Runtime.exec splits the command string on whitespace, and
 * cmd itself appears in the warning.
 */
public static boolean execCommandChecked(String cmd, File dir) {
	Process p = null;
	int status = 0;
	try {
		p = Runtime.getRuntime().exec(cmd, null, dir);
		p.getOutputStream().close();
		drainAsync(p.getInputStream());
		drainAsync(p.getErrorStream());
		
		try {
			status = p.waitFor();
		} catch (InterruptedException ie) {
			Logger.logException("Utils", ie);
		}
		catch (Throwable e) {
			Logger.logError("Utils", e);
		}
	} catch (IOException ioe) {
		Logger.logException("Utils", ioe);
		return false;
	}
	
	if (status != 0) {
		Logger.logWarning("Utils", "Exec: " + cmd + " failed with status " + status);
		return false;
	}
	
	return true;
}

	/**
	 * Trims, then accepts "y", "yes", "1", "da", "d" or "true" in any case; null and anything else
	 * give false. isNegative is not its complement: "maybe" is false in both.
	 */
	public static boolean isAffirmative(String s) {
		
		if (s == null)
			return false;
		
		s = s.trim();
		
		if (s.equalsIgnoreCase("y")
				|| s.equalsIgnoreCase("yes")
				|| s.equalsIgnoreCase("1")
				|| s.equalsIgnoreCase("da")
				|| s.equalsIgnoreCase("d")
				|| s.equalsIgnoreCase("true"))
			return true;
		
		return false;
	}

	public static boolean isNegative(String s) {
		
		if (s == null)
			return false;
		
		s = s.trim();
		
		if (s.equalsIgnoreCase("n")
				|| s.equalsIgnoreCase("no")
				|| s.equalsIgnoreCase("0")
				|| s.equalsIgnoreCase("nu")
				|| s.equalsIgnoreCase("n")
				|| s.equalsIgnoreCase("false"))
			return true;
		
		return false;
	}

	/**
	 * null gives "". A Double goes through formatMoney2, so noTruncate, useThousands and
	 * localizeNumber all shape the text.
	 */
	public static String objectToString(Object v) {
		
		if (v == null)
			return "";
		
		// A Double is formatted at full double precision. A non-String, non-Double value throws
		// ClassCastException.
		if (v instanceof Double)
			return formatMoney2(((Double) v).doubleValue());
		
		return (String) v;
	}

	/**
	 * Takes the first character as a digit code, and characters 1-6 as two-digit year, month and
	 * day, joined as day.month.year for SHORT_DATE_FORMAT_RO. A non-digit first character, a
	 * string too short for the substrings, or a parse failure returns the current date. A null cnp
	 * throws NullPointerException.
	 */
	public static Date parseBirthDate(String cnp) {
		Date birthDate = null;
		String yearStr = null;
		String monthStr = null;
		String dayStr = null;
		String genderAndCentury = null;
		
		try {
			
			genderAndCentury = cnp.substring(0, 1);
			
			if (Validators.correctInteger(genderAndCentury)) {
				yearStr = cnp.substring(1, 3);
				monthStr = cnp.substring(3, 5);
				dayStr = cnp.substring(5, 7);
				
				birthDate = Formatters.SHORT_DATE_FORMAT_RO.parse(dayStr + '.' + monthStr + '.' + yearStr);

				int genderCentury = Integer.parseInt(genderAndCentury);
				
				// For digit codes 1, 2, 7 and 8, a date after DateUtils.defaultDate() moves back
				// 100 years; for 3 and 4 it moves back 200. Any other digit keeps the parsed date.
				switch (genderCentury) {
								case 1:
								case 2:
								case 7:
								case 8:
									// 1900
									if (birthDate.after(DateUtils.defaultDate())) {
										birthDate = DateUtils.addYears(birthDate, -100);
									}
									break;
								case 3:
								case 4:
									// 1800
									if (birthDate.after(DateUtils.defaultDate())) {
										birthDate = DateUtils.addYears(birthDate, -200);
									}
									break;
				}
				
				return birthDate;
			}
			else {
				return new Date(); // nu stim
			}
		} catch (StringIndexOutOfBoundsException oie) {
			Logger.logWarning("Utils", oie.getMessage());
		} catch (ParseException pe) {
			Logger.logException("Utils", pe);
		}
		
		return new Date(); // default - nu stim
	}

	public static String stringToHex(String s) {
		// Each char is narrowed to its low 8 bits before byteToHex, with no separator: "AB" gives
		// "4142", and chars above 0xFF lose their high byte.
		StringBuffer sb = new StringBuffer();
		
		char[] sChars = s.toCharArray();
		
		for (int i = 0 ; i < sChars.length ; i++) {
			sb.append(byteToHex((byte) sChars[i]));
		}
		
		return sb.toString();
	}
	
	  /**
	   * Resize an image to the given width, keeping its aspect ratio.
	   *
	   * @param image Source image to be resized.
	   * @param observer Any object implementing ImageObserver, for example the JPanel or JComponent
	   * where it will be drawn.
	   * @param width Desired width.
	   * @return Resized image
	   */
	  public static ImageIcon scaleImageIcon(java.awt.Image image, java.awt.image.ImageObserver observer, int width) {
	    // Determine the new height from the aspect ratio.
	    int height = (int) (width / ((double) image.getWidth(observer) / image.getHeight(observer)));
	    // Create an image buffer in which to paint on.
	    BufferedImage outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	    // Paint image.
	    Graphics2D g2d = outImage.createGraphics();
	    // With width 200 and a 400x300 source, the height computed above is 200 / 1.333 = 150. The
	    // buffer is TYPE_INT_RGB with no alpha, so transparent source pixels land on its initial
	    // black.
	    g2d.drawImage(image, 0, 0, width, height, observer);
	    g2d.dispose();
	    return new ImageIcon(outImage);
	  }
	  
	public static Vector<TextPair> listLocalAddresses() {
		Vector<TextPair> result = new Vector<TextPair>();

		try {
			// Walks every interface and each of its addresses, printing timings to standard
			// output. IPv6 addresses are skipped, as are loopback matches; every other address
			// becomes a TextPair with the address in prefix and the host name in suffix. A
			// SocketException prints its stack trace, and what was collected so far is returned.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			while (interfaces.hasMoreElements()) {
				NetworkInterface i = interfaces.nextElement();

				Date d1 = new Date();

				List<InterfaceAddress> addrList = i.getInterfaceAddresses();

				Date d2 = new Date();
				String interval = DateUtils.formatInterval(d1.getTime(), d2.getTime());

				System.out.println("Interface " + i.getName() + " took " + interval + " to getAddresses() ");

				for (InterfaceAddress ia1 : addrList) {

					System.out.println("Interface " + i.getName() + " before getAddress " + Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));

					InetAddress ia = ia1.getAddress();

					System.out.println("Interface " + i.getName() + " After getAddress / before getHostAddress " + Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));

					String addr = ia.getHostAddress();

					System.out.println("Interface " + i.getName() + " After getHostAddress / before getHostName " + Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));

					// getHostName may do a reverse lookup, which the timestamps printed around it
					// measure.
					String hostaddr = ia.getHostName();

					System.out.println("Interface " + i.getName() + " After getHostName " + Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));

					
					if (ia instanceof Inet6Address)
						System.out.println("SKIPPING IPV6 address : " + addr + " hostname : " + hostaddr);
					else if (addr.startsWith("127.0.0.1") || hostaddr.startsWith("localhost") || addr.startsWith("0:0:0:0:0:0:0:1") || addr.startsWith("::1"))
						System.out.println("Localhost address : " + addr + " hostname : " + hostaddr);
					else {
						System.out.println("NON Localhost address : " + addr + " hostname : " + hostaddr);

						TextPair nameValuePair = new TextPair();
						nameValuePair.suffix = hostaddr;
						nameValuePair.prefix = addr;
						result.add(nameValuePair);
					}
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static String formatAddressList(Vector<TextPair> list) {
		String res = "";
		
		for (TextPair nvp : list)
			res += nvp.suffix + "=" + nvp.prefix + ";";
		
		if (res.length() > 0)
			res = res.substring(0, res.length() - 1);
		
		return res;
	}
	
	/**
	 * "0042" gives "42", while "000" and "" both give "".
	 */
	public static String stripLeadingZeros(String s) {
		int k = 0;
		
		while (k < s.length() && s.charAt(k) == '0')
			k++;
		
		return s.substring(k, s.length());
	}
	
	/**
	 * Drops every occurrence of ch, so "1,234,5" with ',' gives "12345".
	 */
	public static String removeChar(String s, char ch) {
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0 ; i < s.length() ; i++)
			if (s.charAt(i) != ch)
				sb.append(s.charAt(i));
		
		return sb.toString();
	}
	
	/**
	 * MessageFormat.format(Object) takes an Object[] as the argument array, so "{0}-{1}" with "a"
	 * and "b" gives "a-b". The two methods below work the same way.
	 */
	public static String formatMessage(MessageFormat format, String... args) {
		return format.format(args);
	}

	public static String lookup(MessageFormat format, Object... args) {
		return format.format(args);
	}

	public static String formatLabel(MessageFormat format, String[] args) {
		return format.format(args);
	}

	public static String toLabel(String s) {
		return s;
	}

	public static String formatValue(double amount) {
		return formatMoney2(amount);
	}

	public static String formatRounded(double amount) {
		return formatMoney2(amount);
	}

	public static String formatDecimal(double amount) {
		return formatThreeDecimals(amount);
	}
	
	/**
	 * A null fmt gives "". Otherwise a new MessageFormat is built per call, and single quotes in
	 * fmt start quoted text.
	 */
	public static String formatWithArgs(String fmt, String... args) {

		if (fmt == null)
			return "";
		
		return new MessageFormat(fmt).format(args);
	}

	/**
	 * Returns the argument unchanged; loc and formatTitle both delegate here.
	 */
	public static String identity(String s) {
		return s;
	}

	public static String loc(String s) {
		return identity(s);
	}

	public static String formatTitle(String s) {
		return identity(s);
	}
	
	/**
	 * The new array is one longer, with src copied in order and s placed last; src itself is not
	 * modified.
	 */
	public static String[] appendString(String[] src, String s) {
		String[] res = new String[src.length + 1];

		for (int i = 0 ; i < src.length ; i++)
			res[i] = src[i];
		res[res.length - 1] = s;

		return res;
	}
	
	public static String buildFooterLine(String v1, String v2, String v3) {
		// The checksum covers v1+v2+v3 joined with no separator, while the output separates them
		// with '|' and ends with fixed trailing text.
		String cksum = StringUtils.computeChecksum(v1 + v2 + v3);
		return v1 + '|' + v2 + '|' + v3 + '|' + cksum + "|   soft by www.softvendor.example   ";
	}

	/**
	 * One instance is shared across calls and threads. Its date pattern goes down to milliseconds,
	 * so a Date round-trips through fromJson2 to the millisecond.
	 */
	public static Gson gson = new GsonBuilder().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create();
	
	/** Reads an XML file into the given type; only a UBL 2.1 e-Factura invoice is known. */
	public static Object readXml(String path, Class<?> type) throws java.io.IOException,
			org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		// The check compares classes by identity, so only that exact class passes and a subclass
		// is rejected.
		if (type != ro.prinezo.efactura.api.Invoice.class) {
			throw new IllegalArgumentException("readXml: unsupported type " + type);
		}
		return UblInvoiceReader.read(path);
	}

	public static <T> T readJsonFile(String filePath, Class<T> c) throws java.io.IOException {
		return (T) fromJson2(FileUtils.readFileToString(filePath), c);
	}
	
	public static Object fromJson2(String json, Class classObj) {
		// A new Gson is built per call; pretty printing has no effect on reading, and the date
		// pattern matches the shared gson.
		Gson g = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create();
		return g.fromJson(json, classObj);
	}
	
	/** Writes with the shared gson date pattern, the one fromJson2 reads back. */
	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static String toJsonWithFormat(Object o, String dateFormat) {
		Gson g = new GsonBuilder().setPrettyPrinting().setDateFormat(dateFormat).create();
		return g.toJson(o);
	}

	public static String toJsonPretty(Object o) {
		// Uses Gson's default date format rather than the shared pattern, so dates written here do
		// not follow what fromJson2 expects.
		Gson g = new GsonBuilder().setPrettyPrinting().create();
		return g.toJson(o);
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// T is erased, so the cast checks nothing and the throwable leaves as it is. The
		// RuntimeException return type lets callers write "throw sneakyThrow(t)", and the method
		// never returns normally.
		throw (T) t;
	}
	
}
