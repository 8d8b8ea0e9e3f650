/*
 * Builds festive offer reports and saves offers through a FestiveDao taken from the shared
 * ConnectionPool. The query methods fetch the DAO, run their statements, then commit and release
 * the connection. On SQLException, saveFestive rolls back and returns false, while the others log
 * and return an empty or partly built list. The product reports loop over every product and every
 * option row, summing quantities from getIntrariQuantity.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.FestiveDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Lazily created singleton for festive offers and their reports, which shares the connection from
 * ConnectionPool.
 */
public class FestiveService extends AbstractDbManager {
	/**
	 * Null until a getInstance call succeeds; a failed construction is logged and is tried again
	 * on the next call.
	 */
	private static FestiveService instance = null;
	public ConnectionPool dbManager = ConnectionPool.peekInstance();

	private FestiveService() {
	}

	public synchronized final static FestiveService getInstance() {
		if (instance == null) {
			try {
				instance = new FestiveService();
			} catch (Exception e) {
				Logger.logException(FestiveService.class, e);
			}
		}
		return instance;
	}

	/**
	 * Loops until the pool returns a FestiveDao for the current connection, registering the DAO's
	 * statements each time getStatement gives null.
	 */
	public final synchronized FestiveDao getFestiveDao() {
		PooledConnection con = dbManager.getConnection();
		FestiveDao dao = null;
		while (dao == null) {
			dao = (FestiveDao) dbManager.getStatement(FestiveDao.class, con);
			if (dao == null) {
				dbManager.registerStatements(FestiveDao.class.getName(), con);
			}
		}
		return dao;
	}

	/**
	 * ht must hold Dates under startKey and stopKey and an Integer under clientKey; a missing
	 * client entry throws NullPointerException on unboxing.
	 */
	public final Vector findSales(Hashtable ht) {
		try {
			Date startValue = (Date) ht.get(DisplayKeys.startKey);
			Date stopValue = (Date) ht.get(DisplayKeys.stopKey);
			int clientId = (Integer) ht.get(DisplayKeys.clientKey);
			Vector v = getFestiveDao().getFestives(clientId,
					new Timestamp(startValue.getTime()),
					new Timestamp(stopValue.getTime()));
			// The connection is released before the loop. The loop then sets each row's
			// description from the client whose id is in its itemCount field.
			dbManager.commitConnection();
			dbManager.releaseConnection();
			for (int i = 0; i < v.size(); i++) {
				FestiveReportRow item = (FestiveReportRow) v.elementAt(i);
				item.description = ClientManager.getInstance().loadClient(
						item.itemCount).toString();
			}
			return v;
		} catch (SQLException sqle) {
			Logger.logException(this, sqle);
		}
		return new Vector();
	}

	/**
	 * Adds one Tabel3Row per product whose quantities, summed over all options, exceed zero. For
	 * example, quantities 2, 0 and 3 give a row with quantity 5, while all zeros give no row.
	 */
	public final Vector getStockReport(int id) {
		Vector v = new Vector();
		try {
			Vector dummy = ProductManager.getInstance().getProducts(-1, 1);
			for (int i = 0; i < dummy.size(); i++) {
				Product p = (Product) dummy.elementAt(i);
				double totalCount = 0;
				Vector vals = getOptionList();
				for (int j = 0; j < vals.size(); j++) {
					ListItem ht = (ListItem) vals.elementAt(j);
					StockLine si = new StockLine();
					si.id = ht.id;
					si.quantity = getFestiveDao().getIntrariQuantity(
							p.getId(), id, ht.id);
					totalCount += si.quantity;
				}
				if (totalCount > 0) {
					Tabel3Row gr = new Tabel3Row();
					gr.quantity = totalCount;
					gr.id = p.getId();
					double cp = RestLogic.getInstance().getPriceSafe(p.getId());
					gr.unitCost = cp;
					AmountRecord fd = getFestiveDao().getFestiveDate(
							p.getId(), id);
					// A festive date row supplies the price and coefficient from its rate and sum.
					// Without one, the price falls back to the cost price and the coefficient to
					// 0.
					if (fd != null) {
						gr.unitPrice = fd.rate;
						gr.setCoefficient(fd.sum);
					} else {
						gr.unitPrice = cp;
						gr.setCoefficient(0);
					}
					gr.name = p.getName();
					gr.recalculate();
					v.add(gr);
				}
			}
			// On SQLException the rows built so far are returned, without this commit and release.
			dbManager.commitConnection();
			dbManager.releaseConnection();
		} catch (SQLException sqle) {
			Logger.logException(this, sqle);
		}
		return v;
	}

	/**
	 * Like getStockReport, but adds a row for every product, zero quantities included. It keeps
	 * each option's StockLine in items and sets no coefficient.
	 */
	public final Vector getProductReport(int id) {
		Vector v = new Vector();
		Vector products = ProductManager.getInstance().getProducts(-1, 1);
		try {
			for (int i = 0; i < products.size(); i++) {
				Product p = (Product) products.elementAt(i);
				ProductRow gj = new ProductRow();
				Vector vals = new Vector();
				Vector familyOptions = getOptionList();
				for (int j = 0; j < familyOptions.size(); j++) {
					ListItem ht = (ListItem) familyOptions.elementAt(j);
					StockLine si = new StockLine();
					si.id = ht.id;
					si.quantity = getFestiveDao().getIntrariQuantity(
							p.getId(), id, ht.id);
					vals.add(si);
				}
				gj.items = vals;
				gj.id = p.getId();
				gj.name = p.getName();
				double cp = RestLogic.getInstance().getPriceSafe(p.getId());
				gj.unitCost = cp;
				AmountRecord fd = getFestiveDao().getFestiveDate(
						p.getId(), id);
				if (fd != null) {
					gj.unitPrice = fd.rate;
				} else {
					gj.unitPrice = cp;
				}
				gj.recalculate();
				v.add(gj);
			}
			dbManager.commitConnection();
			dbManager.releaseConnection();
		} catch (SQLException sqle) {
			Logger.logException(this, sqle);
		}
		return v;
	}

	/**
	 * Reads each option row's id and label into a ListItem.
	 */
	public final Vector getOptionList() {
		try {
			Vector v = new Vector();
			FestiveDao dao = getFestiveDao();
			ResultSet rs = dao.selectFeluriStatement.executeQuery();
			while (rs.next()) {
				ListItem ht = new ListItem();
				ht.name = rs.getString("label");
				ht.id = rs.getInt("id");
				v.add(ht);
			}
			rs.close();
			dbManager.commitConnection();
			dbManager.releaseConnection();
			return v;
		} catch (SQLException sqle) {
			Logger.logException(this, sqle);
		}
		return new Vector();
	}

	/**
	 * Returns three sums: [0] the item totals, [1] their stock values, and [2] totals[0] minus
	 * totals[1] raised by the tvaNoi rate. For example, totals 100, stock 50 and tvaNoi 0.19 give
	 * 100 - 50 * 1.19 = 40.5.
	 */
	public final double[] computeTotals(Vector items) {
		double[] totals = new double[3];
		for (int i = 0; i < items.size(); i++) {
			FestiveItemRow item = (FestiveItemRow) items.elementAt(i);
			double total = item.total;
			RestLogic rest = RestLogic.getInstance();
			double stockValue = 0.0;
			MissingFieldsException mfe = new MissingFieldsException();
			// Items with a recipe are costed per unit times quantity. Other items take the stock
			// value times quantity.
			if (rest.hasItems(item.productId)) {
				int count = rest.getItemCountSafe(item.productId);
				try {
					Vector dummy = new Vector();
					// On MissingFieldsException, the exception is logged and this item's stock
					// value stays 0.
					stockValue = item.quantity
							* rest.computeRecipeCost(count, mfe, dummy);
				} catch (MissingFieldsException mfe2) {
					Logger.logException(this, mfe2);
				}
			} else {
				int stockId = rest.getStockIdForProduct(item.productId);
				try {
					// An SQLException is logged and leaves this item's stock value at 0.
					stockValue = item.quantity
							* NirService
							.getInstance()
							.getStockValueOrDefault(stockId, false);
				} catch (SQLException sqle) {
					Logger.logException(this, sqle);
				}
			}
			totals[0] += total;
			totals[1] += stockValue;
		}
		totals[2] = totals[0]
				- totals[1]
				* (1
						+ ConfigManager.getInstance().getDoubleQuiet("tvaNoi"));
		return totals;
	}

	/**
	 * Inserts the offer, one date row for each distinct product, and one entry row per item, then
	 * commits once at the end. On a failed insert nothing is kept and false is returned.
	 */
	final public boolean saveFestive(Vector items, Timestamp dt, int offerType,
			double total, double different, double clientTotal) {
		try {
			FestiveDao dao = getFestiveDao();
			dao.insertFestiveStatement.setInt(1, offerType);
			dao.insertFestiveStatement.setTimestamp(2, dt);
			dao.insertFestiveStatement.setDouble(3, total);
			dao.insertFestiveStatement.setDouble(4, different);
			dao.insertFestiveStatement.setDouble(5, clientTotal);
			dao.insertFestiveStatement.execute();
			// The offer's id, read right after its insert, links every date row below.
			int echeieID = dbManager.getConnection().lastInsertId();
			// Maps each product id to its date row id, so repeated products share one row. Items
			// for products 7, 7 and 9 give two date rows and three entry rows.
			Hashtable track = new Hashtable();
			for (int i = 0; i < items.size(); i++) {
				FestiveItemRow item = (FestiveItemRow) items.elementAt(i);
				Integer link = null;
				int festiveDatesId = 0;
				if ((link = (Integer) track.get(item.productId)) != null) {
					festiveDatesId = link.intValue();
				} else {
					getFestiveDao().insertFestiveDate(echeieID, item.productId,
							item.unitPrice);
					festiveDatesId = dbManager.getConnection().lastInsertId();
					track.put(item.productId, festiveDatesId);
				}
				getFestiveDao()
						.insertFestiveIntrare(item.courseId, item.quantity,
								festiveDatesId);
			}
			dbManager.commitConnection();
			dbManager.releaseConnection();
		} catch (SQLException sqle) {
			Logger.logException(this, sqle);
			try {
				dbManager.rollbackConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbManager.releaseConnection();
			return false;
		}
		return true;
	}
}
