package unnamed;

import java.util.Comparator;

/**
 * Orders stock report rows by date, so running totals accumulate chronologically; rows without a
 * date go first.
 */
public final class ReportRowComparator implements Comparator<ReportRow3> {
	@Override
	public final int compare(ReportRow3 a, ReportRow3 b) {
		if (a.date == null || b.date == null) {
			return a.date == null ? (b.date == null ? 0 : -1) : 1;
		}
		return a.date.compareTo(b.date);
	}
}
