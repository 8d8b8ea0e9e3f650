package unnamed;

/**
 * A contract (subscription) type, a row of abonamente: its name, the days it lasts, the days
 * before its end when renewal is due, the grace days after its end, the product sold for it, the
 * number of sessions (-1 in maxSessions for no limit) and its timetable (orar). The callers know
 * the same values under several names (id, contractId and typeId; name and type; abonamentDays,
 * period and durationDays; renewDays, renew and daysBefore; graceDays, graced and daysAfter);
 * fillAliases copies the values read into the other names. Contracts sort by name (listContracts).
 */
public final class Contract implements Comparable<Contract> {
	public int id;
	public int contractId;
	public int typeId;
	public String name;
	public String type;
	public int abonamentDays;
	public int period;
	public int durationDays;
	public int renewDays;
	public int renew;
	public int daysBefore;
	public int graceDays;
	public int graced;
	public int daysAfter;
	public int productId;
	public int sessions;
	public int maxSessions = -1;
	public int orarId;

	public Contract() {
	}

	/**
	 * Copies the values read from abonamente into the other names the callers use.
	 */
	public final void fillAliases() {
		contractId = typeId = id;
		type = name;
		period = durationDays = abonamentDays;
		renew = daysBefore = renewDays;
		graced = daysAfter = graceDays;
		maxSessions = sessions > 0 ? sessions : -1;
	}

	@Override
	public final int compareTo(Contract other) {
		return name.compareToIgnoreCase(other.name);
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof Contract && ((Contract) obj).id == id;
	}

	@Override
	public final int hashCode() {
		return id;
	}

	@Override
	public final String toString() {
		return name;
	}
}
