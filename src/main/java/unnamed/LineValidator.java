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
	private static Pattern[] rulePatterns;

	static {
		Pattern.compile("", 2);
		patternA = Pattern.compile("", 2);
		Pattern.compile("", 2);
		Pattern.compile("", 2);
		Pattern.compile("", 2);
		Pattern.compile("", 2);
		Pattern.compile("", 2);
		patternB = Pattern.compile("", 2);
		patternC = Pattern.compile("", 2);
		patternD = Pattern.compile("", 2);
		patternE = Pattern.compile("", 2);
		patternF = Pattern.compile("", 2);
		patternG = Pattern.compile("", 2);
		Pattern.compile("", 2);
		patternH = Pattern.compile("", 2);
		patternI = Pattern.compile("", 2);
		patternJ = Pattern.compile("", 2);
		patternK = Pattern.compile("", 2);
		patternL = Pattern.compile("", 2);
		patternM = Pattern.compile("", 2);
		patternN = Pattern.compile("", 2);
		patternO = Pattern.compile("", 2);
		Pattern.compile("", 2);
		Pattern.compile("", 2);
		patternP = Pattern.compile("", 2);
		Pattern.compile("", 2);
		patternQ = Pattern.compile("", 2);
		patternR = Pattern.compile("", 2);
		patternS = Pattern.compile("", 2);
		patternT = Pattern.compile("", 2);
		patternU = Pattern.compile("", 2);
		patternV = Pattern.compile("", 2);
		patternW = Pattern.compile("", 2);
		patternX = Pattern.compile("", 2);
		rulePatterns = new Pattern[]{patternB, patternJ, patternK, patternL, patternM, patternN, patternG, patternE, patternV, patternP, patternQ, patternR, patternS, patternT, patternU, patternW, patternX, patternI, patternF, patternC, patternD, patternA};
	}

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
				if (index < 22) {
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
		String line2 = line.replace("\t", "").replace("", "");
		if (matches(patternO, line2)) {
			Vector splited = StringUtils.split(line2, ';', '_');
			String tax = ((String) splited.get(2)).replace("", "");
			line = ((String) splited.get(0)) + "" + ((String) splited.get(1)) + "" + tax + "";
		} else if (matches(patternH, line2)) {
			Vector splited = StringUtils.split(line2, ';', '_');
			String tax = ((String) splited.get(2)).replace("", "").replace("", "");
			tax = tax.substring(0, tax.length() - 2) + "" + tax.substring(tax.length() - 2);
			line = ((String) splited.get(0)) + "" + ((String) splited.get(1)) + "" + tax + "";
		} else {
			line = line2;
		}
		return line;
	}
}
