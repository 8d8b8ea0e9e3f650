/*
 * Filename filter that parses receipt names of the form time__count_number.ext and records each
 * accepted file as a side effect. It appends a TimedItem to the shared vector and keeps the
 * earliest and latest file time per count in the two shared tables. A name is accepted only if it
 * is not a directory, its prefix parses with the file-system date format, both underscore parts
 * are integers and the count lies in the inclusive range.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

final class ReceiptFileFilter implements FilenameFilter {

	private int minNumber;
	private int maxNumber;
    private Vector receipts;
	private Hashtable minDates;
	private Hashtable maxDates;

	ReceiptFileFilter(int minNumber, int maxNumber, Vector items, Hashtable min, Hashtable max) {
		this.minNumber = minNumber;
		this.maxNumber = maxNumber;
        receipts = items;
		minDates = min;
		maxDates = max;
	}

	@Override
	public final boolean accept(File folder, String name) {
		File f = new File(folder, name);
		if (f.isDirectory())
			return false;

		// A result of 0 or less rejects names without "__" and names that start with it.
		int sepIndex = name.indexOf("__");
		if (sepIndex <= 0)
			return false;


		final String timedString = name.substring(0, sepIndex);
		try {
			Date time = Formatters.currentDateAndTimeForFileSystem
					.parse(timedString);

			// check if the number can be an integer
			Vector sepNum = StringUtils.split(name.substring(sepIndex + 2,
					name.indexOf(".")), '_');
			// The text between "__" and the first "." is split on '_'; for "…__12_3.txt" the count
			// is 12.
			String name1 = (String) sepNum.get(0);
			String name2 = (String) sepNum.get(1);

			if (!Validators.correctInteger(name1)
					|| !Validators.correctInteger(name2)
					)
				return false;

			int count = Integer.parseInt(name1);
			Integer.parseInt(name2);
			{
				// Bounds are inclusive: with range 10 to 20, counts 10 and 20 pass and 21 is
				// rejected.
				if (count < minNumber || count > maxNumber) {
					return false;
				}
			} // the file is ok
			TimedItem item = new TimedItem(f.getAbsolutePath(), time, count);
			receipts.add(item);
			// the min date
			Date min = (Date) minDates.get(count);
			// Both tables are keyed by the boxed count, so files with the same count share one
			// earliest and one latest entry.
			if (min != null) {
				if (min.after(item.time)) {
					minDates.put(count, item.time);
				}
			} else {
				minDates.put(count, item.time);
			}
			// the max date
			Date max = (Date) maxDates.get(count);
			if (max != null) {
				if (max.before(item.time)) {
					maxDates.put(count, item.time);
				}
			} else {
				maxDates.put(count, item.time);
			}
			return true;
		} catch (ParseException e1) {
			return false;
		}

	}
}
