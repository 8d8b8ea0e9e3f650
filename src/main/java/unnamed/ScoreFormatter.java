package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats a reservation score with a fixed number of decimals.
 */
public final class ScoreFormatter {

	private ScoreFormatter() {
	}

	public static Double formatScore(double score, int decimals) {
		return BigDecimal.valueOf(score).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}
}
