/*
 * Checks text lines against a fixed list of case-insensitive regular expressions, and rewrites
 * single lines into a normalized form. validateLines tries each line against rulePatterns in
 * order, stops at the first full match, and appends every line to the caller's builder.
 * normalizeLine removes tab characters first. If the line then fully matches one of two specific
 * patterns, it splits the line on ';' and '_' and rebuilds it from its first three fields. All
 * patterns are compiled once in the static initializer and shared by both methods.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class LineValidator {
	private static final Pattern patternA;
	private static final Pattern patternB;
	private static final Pattern patternC;
	private static final Pattern patternD;
	private static final Pattern patternE;
	private static final Pattern patternF;
	private static final Pattern patternG;
	private static final Pattern patternH;
	private static final Pattern patternI;
	private static final Pattern patternJ;
	private static final Pattern patternK;
	private static final Pattern patternL;
	private static final Pattern patternM;
	private static final Pattern patternN;
	private static final Pattern patternO;
	private static final Pattern patternP;
	private static final Pattern patternQ;
	private static final Pattern patternR;
	private static final Pattern patternS;
	private static final Pattern patternT;
	private static final Pattern patternU;
	private static final Pattern patternV;
	private static final Pattern patternW;
	private static final Pattern patternX;
	/**
	 * Holds 22 patterns, tried in array order; the loop bound in validateLines is the hard-coded
	 * 22 and depends on this length.
	 */
	private static Pattern[] rulePatterns;

	static {
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternA = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternB = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternC = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternD = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternE = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternF = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternG = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternH = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternI = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternJ = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternK = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternL = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternM = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternN = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternO = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternP = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternQ = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternR = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternS = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternT = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternU = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternV = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternW = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		patternX = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		// patternH and patternO are left out of this list because only normalizeLine uses them.
		rulePatterns = new Pattern[]{patternB, patternJ, patternK, patternL, patternM, patternN, patternG, patternE, patternV, patternP, patternQ, patternR, patternS, patternT, patternU, patternW, patternX, patternI, patternF, patternC, patternD, patternA};
	}

	/**
	 * Returns true only if every line matches some rule. An empty collection returns true and
	 * leaves the builder unchanged. A failing line does not stop the loop, so every line is still
	 * appended.
	 */
	public static boolean validateLines(Collection<String> lines, StringBuilder stringBuilder) {
		boolean isValid = true;
		Iterator<String> iterator = lines.iterator();
		String line;
		int index;
		boolean lineIsInvalid;
		while (iterator.hasNext()) {
			line = iterator.next();
			//validate each line
			lineIsInvalid = true;
			index = 0;
			while (true) {
				// The 22 must equal rulePatterns.length: a longer array would have its extra
				// patterns ignored, and a shorter one would throw ArrayIndexOutOfBoundsException.
				if (index < 22) {
					// matches() needs the whole line to fit the pattern; a match on part of the
					// line is not enough.
					if (rulePatterns[index].matcher(line).matches()) {
						lineIsInvalid = false;
						break;
					}
					index++;
				} else {
					break;
				}
			}
			if (lineIsInvalid) {
				isValid = false;
				stringBuilder.append("").append(line).append("");
			} else {
				stringBuilder.append("").append(line);
			}
		}
		// The text inserted at the front and appended at the end is added once, after all lines,
		// and only when at least one line failed.
		if (!isValid) {
			stringBuilder.insert(0, "");
			stringBuilder.append("");
		}
		return isValid;
	}

	private static boolean matches(Pattern pattern, String line) {
		return pattern.matcher(line).matches();
	}

	public static String normalizeLine(String line) {
		// Tabs are stripped before matching, so two lines that differ only in tabs normalize the
		// same way.
		String line2 = line.replace("\t", "").replace("", "");
		if (matches(patternO, line2)) {
			// If splitting gives fewer than three fields, Vector.get throws
			// ArrayIndexOutOfBoundsException.
			Vector splited = StringUtils.split(line2, ';', '_');
			String tax = ((String) splited.get(2)).replace("", "");
			line = ((String) splited.get(0)) + "" + ((String) splited.get(1)) + "" + tax + "";
		} else if (matches(patternH, line2)) {
			Vector splited = StringUtils.split(line2, ';', '_');
			String tax = ((String) splited.get(2)).replace("", "").replace("", "");
			// Splits tax before its last two characters and inserts text between the two parts;
			// for example "1900" becomes "19", the inserted text, then "00". A tax shorter than
			// two characters makes substring throw StringIndexOutOfBoundsException.
			tax = tax.substring(0, tax.length() - 2) + "" + tax.substring(tax.length() - 2);
			line = ((String) splited.get(0)) + "" + ((String) splited.get(1)) + "" + tax + "";
		} else {
			// A line that matches neither pattern is returned with only the character removals
			// applied.
			line = line2;
		}
		return line;
	}
}
