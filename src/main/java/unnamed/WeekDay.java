package unnamed;

/**
 * The days of the week of an access timezone. The settings name them like MONDAY; the access
 * controller's timezone table takes each day's first time span under the field the day's
 * toString gives (SunTime1 ... SatTime1).
 */
public enum WeekDay {
	SUNDAY("SunTime1"),
	MONDAY("MonTime1"),
	TUESDAY("TueTime1"),
	WEDNESDAY("WedTime1"),
	THURSDAY("ThuTime1"),
	FRIDAY("FriTime1"),
	SATURDAY("SatTime1");

	private final String field;

	WeekDay(String field) {
		this.field = field;
	}

	@Override
	public String toString() {
		return field;
	}
}
