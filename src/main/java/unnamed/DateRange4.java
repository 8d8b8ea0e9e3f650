package unnamed;

import java.util.Date;

/**
 * The period and folder of an accounting export (one calendar month): the start and end dates,
 * their year and month, and the folder the files go to. The callers know the same values under
 * several names (exportPath, dir and directory; start and startDate; end and endDate; year,
 * accountFrom and startNumber; month, accountTo and endNumber); fillAliases
 * copies the values set into the other names.
 */
public final class DateRange4 {
	public String exportPath;
	public String dir;
	public String directory;
	public Date start;
	public Date startDate;
	public Date end;
	public Date endDate;
	public int year;
	public int month;
	public int accountFrom;
	public int startNumber;
	public int accountTo;
	public int endNumber;

	public DateRange4() {
	}

	/**
	 * Copies the values set into the other names the callers use.
	 */
	public final void fillAliases() {
		dir = directory = exportPath;
		startDate = start;
		endDate = end;
		// the two numbers the export callers read beside the dates are the accounting year and month
		startNumber = accountFrom = year;
		endNumber = accountTo = month;
	}
}
