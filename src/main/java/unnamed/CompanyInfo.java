package unnamed;

/**
 * Holds how many copies of each kitchen ticket are printed (1 unless set otherwise).
 */
public final class CompanyInfo {

	private static CompanyInfo instance;

	/**
	 * The number of copies of a kitchen ticket.
	 */
	public int details = 1;

	private CompanyInfo() {
	}

	public static synchronized CompanyInfo getInstance() {
		if (instance == null) {
			instance = new CompanyInfo();
		}
		return instance;
	}
}
