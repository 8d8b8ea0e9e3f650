/*
 * Text helpers for frame payloads: amounts with two decimals, and names cut or padded to 28
 * characters.
 */
package unnamed;

import java.text.DecimalFormat;

public final class TextFormat {
	
	/**
	 * Pattern ###0.00 keeps at least one integer digit and exactly two decimals, so 5 becomes
	 * 5.00; the separator follows the default locale.
	 */
	private static DecimalFormat	decimalFormat	= new DecimalFormat("###0.00");
	
	public final static String formatAmount(double d) {
		return decimalFormat.format(d);
	}

	public final static String fitToWidth(String name, Character padChar) {
		String s = "";
		if (name != null) {
			s = name;
		}
		
		if (s.length() > 28) {
			return s.substring(0, 28);
		} else if (s.length() < 28) {
			// With a null pad character, names shorter than 28 are returned unpadded.
			if (padChar == null) { 
				return s;
			}
			// pad to width
			for (int i = s.length(); i < 28; i++) {
				s += padChar.charValue();
			}
			return s;
		}
		return s;
	}

}
