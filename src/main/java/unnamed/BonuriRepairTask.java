/*
 * Matches archived receipt files against sales rows in the database and prints the matched row
 * indices with found and not-found counts. run parses the numeric range and lets ReceiptFileFilter
 * collect the files whose count lies in it. It sorts them by time, and for each file it builds a
 * time window, fetches the sales rows in it, and asks returnCode for the first row whose orders
 * agree with the parsed bill. The connection is committed after all files, rolled back on
 * SQLException and released in the finally block.
 */
package unnamed;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.bonrepair.Module;
import ro.ixsanix.utils.events.db.EventsImpl;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class BonuriRepairTask implements Runnable {

	private String startValue;
	private String endValue;
	private String directoryName;

	private Module module;

	public BonuriRepairTask(Module module, String startValue, String endValue, String directoryName) {
		this.module = module;
		this.startValue = startValue;
		this.endValue = endValue;
		this.directoryName = directoryName;
	}

	@Override
	public final void run() {
		// Invalid bounds end the task silently, before any directory or database work.
		if (!Validators.correctInteger(startValue))
			return;

		int start = Integer.parseInt(startValue);

		if (!Validators.correctInteger(endValue))
			return;

		int end = Integer.parseInt(endValue);

		Vector totalReceiptsCode = new Vector();

		try {

			Vector receiptDates = new Vector();
			Hashtable dates = new Hashtable();
			Hashtable dates2 = new Hashtable();

			String root = FileUtils.getCurrentDir() + File.separator + directoryName;

			// list is called only for the side effects of ReceiptFileFilter, which fills
			// receiptDates and the per-count earliest and latest date tables.
			File doc = new File(root);

			// searching for files
			doc.list(new ReceiptFileFilter(start, end, receiptDates, dates, dates2));

			// sort the documents ...
			Collections.sort(receiptDates, new ReceiptDateComparator());

			for (Object aReceiptDates : receiptDates) {
				TimedItem receiptFile = (TimedItem) aReceiptDates;
				Date time = receiptFile.time;
				// dates holds the earliest file time seen for each count, so every file that
				// shares a count starts its window search from the same time.
				Date min = (Date) dates.get(receiptFile.count);
				AppSettings2 settings = AppSettings2.getInstance();
				Timestamp startDate = new Timestamp(min.getTime());

				// try to see if there's a boundary
				EventsImpl events = settings.getEvents();
				// The query takes that earliest time and the constant 1; the first column of its
				// first row, if any, becomes the start of the window.
				events.maxBeforeStatement.setTimestamp(1, startDate);
				events.maxBeforeStatement.setInt(2, 1);
				ResultSet boundarySet = events.maxBeforeStatement.executeQuery();
				Timestamp lowerBoundary = null;
				if (boundarySet.next())
					lowerBoundary = boundarySet.getTimestamp(1);
				boundarySet.close();

				Timestamp start2 = lowerBoundary;
				// With no boundary, minStartStatement with parameter 1 supplies the start; if that
				// also yields nothing, the file is reported as not found and skipped.
				if (lowerBoundary == null) {
					// no boundary, fall back to the earliest date
					EventsImpl earliestEvents = settings.getEvents();
					earliestEvents.minStartStatement.setInt(1, 1);
					ResultSet earliestSet = earliestEvents.minStartStatement.executeQuery();
					start2 = null;
					if (earliestSet.next())
						start2 = earliestSet.getTimestamp(1);
					earliestSet.close();
					if (start2 == null) {
						System.out.println("NEGASIT=" + receiptFile.label);
						continue;
					}
				}


				// The window ends one minute after the file's own time, so a file stamped 12:30
				// searches up to 12:31.
				Date end2 = DateUtils.addMinutes(time, 1);
				Hashtable index = new Hashtable();
				{
					index.put(DisplayKeys.startKey, start2);
					index.put(DisplayKeys.stopKey, end2);
				}
				// find the items
				Vector rows;

				rows = RestLogic.getInstance().fetchSalesSummary(index, 3);

				// A file with no rows in its window is skipped without a NEGASIT line, yet it
				// still counts as not found in the summary.
				if (rows.size() == 0)
				{
					continue;
				}
				// Rows are tried in case-insensitive description order, so when several rows
				// match, the first by that order wins.
				Collections.sort(rows, new HouseNameComparator());

				// find the file in the archive
				String fileName = receiptFile.label;

				Bill bill = module.parseFile(fileName);

				Integer code = returnCode(rows, bill);

				if (code != null) {
					totalReceiptsCode.add(code);
				} else {
					System.out.println("NEGASIT=" + receiptFile.label);
				}
			}
			String result = AppUtils.joinList(totalReceiptsCode);
			System.out.println("");
			System.out.println("result : \"" + result + "\"");
			System.out.println("");
			// Not found is derived as files minus codes: 10 files with 7 codes gives 3, including
			// files skipped for an empty window or a missing start.
			System.out.println("Bonuri : " + receiptDates.size() + " gasite : " + totalReceiptsCode.size() + " negasite : " + (receiptDates.size() - totalReceiptsCode.size()));

			ConnectionPool.peekInstance().commitConnection();
		} catch (SQLException e) {
            Logger.logException(this, e);
			try {
				ConnectionPool.peekInstance().rollbackConnection();
			} catch (SQLException rollbackError) {
                Logger.logException(this, rollbackError);
			}
		} finally {
			ConnectionPool.peekInstance().releaseConnection();
		}
	}

	// returns the row index of the first table row that matches the receipt, null otherwise
	private Integer returnCode(Vector tableRows,
						   Bill receipt
	) {

		// The index of the first row that matched is returned.
		boolean matched = false;
		// rowIndex ends up as the last row visited; matched breaks the loop right after the
		// matching row, so the returned index belongs to that row.
		int rowIndex = 0;

		for (Object tableRow : tableRows) {
			GridCell cell = (GridCell) tableRow;
			rowIndex = cell.rowIndex;

			Vector orders = RestLogic.getInstance().getOrdersForLocation(rowIndex,
							true,
							-1,
							new LooseItemFinder(),
							-1
					);

			{ // verify that the orders cover the supplied boundary

				// A row is considered only when its orders' total equals the bill total exactly,
				// as a double comparison.
				double total = RestLogic.totalPrice(orders);

				if (receipt.total == total) { // order-ul refacut acopera baza

					Vector items = receipt.items;
					{
						boolean complyOne = false;
						// Item and order counts must be equal first; for example, 3 bill items
						// against 4 orders rejects the row without checking names.
						if (items.size() == orders.size()) {
							complyOne = true;
						}
						if (complyOne) {
							for (Object item : items) {
								ValueRange range = (ValueRange) item;

								boolean found = false;

								String prefix = range.namePrefix;

								for (Object order : orders) {

									OrderLine orderItem = (OrderLine) order;

									int stockId = orderItem.getProductId();

									// An order counts for an item if the product's register name
									// starts with the prefix, or if its unit price and saved quantity
									// (basePrice) equal the receipt line's price (min) and count (max).
									if (ProductManager.getInstance().getCachedProductSafe(stockId)
											.getNumeCasa().toUpperCase()
											.startsWith(prefix)) {
										found = true;
										break;
									} else if (orderItem.unitPrice == range.minValue
											&& orderItem.basePrice == range.maxValue) {
										found = true;
										break;
									}
								}

								// One unmatched bill item rejects the whole row; matched orders
								// are not set aside, so one order can satisfy several items.
								if (!found) {
									complyOne = false;
									break;
								}
							}
						}
						if (complyOne)
						// all items are the same
						{
							matched = true;
							break;
						}
					}
				}
			}
		}

		if (matched) {
			return rowIndex;
		}
		return null;
	}
}
