/*
 * Reads and changes rows of the productie table, where each row holds free1/free2 keys, a user, a
 * section, subcategory and product, a quantity, details, a status, a viewed flag and a time. The
 * constructor prepares the fixed statements once on the pooled connection. The list queries
 * instead build their SQL text on each call, and each one keeps only statuses in statusFilter.
 * mapProductie, or an inline loop, turns the rows into ProductieItem objects.
 * getAggregatedProductie also sums rows into time buckets and marks runs of equal id_platou as
 * starting, continuing and ending. getStatusNotifications and markViewed work with the viewed
 * flag, and the status updates use -1 as a wildcard.
 */
package ro.ixsanix.productie.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.productie.ProductieType;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AppUtils;
import unnamed.ConnectionPool;
import unnamed.FiscalUtils;
import unnamed.KitchenProductionManager;
import unnamed.ProductieItem;
import unnamed.PooledConnection;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;
import unnamed.TableInfo2;

public class ProductieDao implements StatementBuilder {

	/**
	 * Pasted as text into every "status in (...)" condition here, including the free2 lookup
	 * prepared in the constructor.
	 */
	private String statusFilter = "1,7,6,5";

	public PooledConnection database;

	public PreparedStatement insertStatement;
	private PreparedStatement updateFilteredStatement;
	public PreparedStatement expireStatement;

	private PreparedStatement selectByIdStatement;
	private PreparedStatement selectFree2Statement;
	private PreparedStatement updateViewedStatement;
	private PreparedStatement selectIdsStatement;
	public PreparedStatement updateDataStatement;
	public PreparedStatement updateParentStatement;

	public ProductieDao(PooledConnection connection) {
		this.database = connection;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		 
		updateParentStatement = database.prepare("update productie set id_parent = ? where id = ?");
 		// Sets the time on every row of one order. Parameter 1 is the timestamp and parameter 2 is
 		// the id_order.
 		updateDataStatement = database.prepare("update productie set data = ? where id_order = ?");
 		selectFree2Statement = database.prepare("select distinct free2 from productie where free1 = ? and status in ("
				+ statusFilter + ") order by free2 ");
		// status and viewed are always inserted as 1. The 12 parameters run in column order from
		// free1 to detalii (1 to 9), then valoare (10), id_order (11) and data (12).
		insertStatement = database
				.prepare("insert into productie(free1, free2, id_user, id_sectie, id_subcategorie, id_produs, id_platou, cantitate, detalii, status, viewed, valoare, id_order, data) values (?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 1, ?, ?, ?)");

		// id_parent is aliased as parentproductie_ so that mapProductie finds the same column name
		// it gets from the pizza list query.
		selectByIdStatement = database
				.prepare("select productie.*, categories.label as categorie, subcategories.label as subcategorie, products.sectie_label as nume_produs, "
								+ " productie.id_parent as parentproductie_ from productie inner join categories on productie.id_sectie = categories.id "
								+ "inner join subcategories on productie.id_subcategorie = subcategories.id "
								+ "inner join products on productie.id_produs = products.id"
								+ " where productie.id = ?");
		// Moves every row whose data is before parameter 1 to status 3, except rows with status 2.
		expireStatement = database.prepare("update productie set status = 3"
				+ " where status != 2 and data < ?");
		// Each "x = ? or ? = -1" pair binds the same value twice, so -1 matches everything. For
		// example, id -1, user -1 and status 5 updates every row with status 5.
		updateFilteredStatement = database
				.prepare("update productie set status = ? "
						+ " where (id = ? or ? = -1)"
						+ " and (id_user = ? or ? = -1)"
						+ " and (status = ? or ? = -1)");

		String deleteAll = "delete from productie";
		database.prepare(deleteAll);
 		
		// Changes the status and sets viewed to 9 on all rows that share a product, a details text
		// and an old status.
		updateViewedStatement = database
				.prepare("update productie set status = ?, viewed = 9 where id_produs = ? and detalii = ? and status = ?");
		selectIdsStatement = database
				.prepare("select * from productie where id_produs = ? and detalii = ? and status = ?");

	}

	/**
	 * Returns null when no row has this id.
	 */
	public final ProductieItem getProductie(int id_productie)
			throws SQLException {
		ProductieItem productie = null;
		selectByIdStatement.setInt(1, id_productie);
		ResultSet rs = selectByIdStatement.executeQuery();
		if (rs.next()) {
			productie = mapProductie(rs, false);
		}
		rs.close();
		return productie;
	}

	/**
	 * showAggregated groups rows by section, subcategory, product, details, status and value. It
	 * leaves out the per-row columns (free1, user, platou, order, time, id), which can't be
	 * grouped, and sums cantitate instead. isPizza adds id_parent, and ignoreDates sorts by labels
	 * instead of time.
	 */
	public final Vector<ProductieItem> getProductieList(int id_user, List<Integer> id_sectie_list,
			boolean showAggregated, boolean ignoreDates, boolean isPizza) throws SQLException {
		Vector<ProductieItem> productie = new Vector<ProductieItem>();
		String query = "select";
		if (showAggregated) {
		} else {
			query += " productie.free1, productie.id_user, ";
		}

		query += " productie.id_sectie, productie.id_subcategorie, productie.id_produs, productie.valoare,";
		
		if (showAggregated) {

		} else {
			query += " productie.id_platou, productie.id_order, ";

		}

		if (showAggregated) {
			// Uses PostgreSQL string_agg to collect the ids of the merged rows, for example
			// "12,15". mapProductie parses this into productieIds.
			query += " sum(productie.cantitate) as cantitate, string_agg(productie.id::text, ',') as productieids_ , ";
		} else {
			query += " productie.cantitate,";
		}

		query += " productie.detalii, productie.status,";
		
		if (isPizza) {
			query += " productie.id_parent as parentproductie_,";
		}
			
		if (showAggregated) {

		} else {
			query += " productie.data, productie.id,";
		}

		query += " categories.label as categorie, subcategories.label as subcategorie, products.sectie_label as nume_produs "
				+ "from productie inner join categories on productie.id_sectie = categories.id "
				+ "inner join subcategories on productie.id_subcategorie = subcategories.id "
				+ "inner join products on productie.id_produs = products.id where 1=1 ";

		// An id_user of 0 or less adds no user filter.
		if (id_user > 0) {
			query += " and id_user = " + id_user;
		}

		// An empty list means all sections. A null list throws NullPointerException.
		if (id_sectie_list.size() > 0) {
			query += " and id_sectie in " + AppUtils.joinList(id_sectie_list);
		}

		query += " and productie.status in ( " + statusFilter + " ) ";

		// With showAggregated true, ignoreDates false and isPizza false, no order by is appended,
		// so the database's group order is kept.
		if (showAggregated) {
			query += " group by id_sectie, id_subcategorie, id_produs, detalii, productie.status, "
					+ "categories.label, subcategories.label, products.sectie_label, productie.valoare";
			
			if (isPizza) query += ", productie.id_parent";
			if (ignoreDates) {
				query += " order by categories.label, subcategorie, products.sectie_label ";
			} else {
				if (isPizza) query += " order by parentproductie_ ";
			}
		} else if (ignoreDates) {
			query += " order by categories.label, subcategorie, products.sectie_label ";
		} else {
			// For pizza, the clause is " order by parentproductie_, productie.data, productie.id",
			// which keeps each parent's rows together in time order.
			query += " order by ";
			if (isPizza) query += " parentproductie_, ";
			query += " productie.data, productie.id";
		}

		// Runs on a connection taken from ConnectionPool.peekInstance(), not on the database
		// field.
		ResultSet rs = SqlUtils.executeQueryOn(query, ConnectionPool.peekInstance().getConnection().connection);
		while (rs.next()) {
			productie.add(mapProductie(rs, showAggregated));
		}
		rs.close();
		return productie;
	}

	/**
	 * showAggregated must match the shape of the query. When it is true, the columns missing from
	 * grouped queries are not read, and free1 stays "".
	 */
	private static ProductieItem mapProductie(ResultSet rs, boolean showAggregated) throws SQLException {
		ProductieItem productia = new ProductieItem();
		productia.free1 = "";

		if (showAggregated) {

		} else {
			productia.free1 = rs.getString("free1");
			int a = rs.getInt("id_platou");
			productia.platou= a;
			productia.userId= rs.getInt("id_user");
			java.sql.Timestamp t = rs.getTimestamp("data");
			productia.timeText= Formatters.TIME_FORMAT.format(t);
			productia.timestamp= t;
			if (a > 0 && a == -2) {
				productia.timeText= "        ";
			}
			productia.id= rs.getInt("id");
			productia.orderId= rs.getInt("id_order");
		}
		productia.sectionId= rs.getInt("id_sectie");
		productia.subcategoryId= rs.getInt("id_subcategorie");
		productia.productId= rs.getInt("id_produs");
		productia.quantity= rs.getDouble("cantitate");
		productia.details= rs.getString("detalii");
		productia.status= rs.getInt("status");
		String subcategorie = rs.getString("subcategorie");
		productia.productName= rs.getString("nume_produs");
		productia.value= rs.getDouble("valoare");
		
		if (SqlUtils.hasColumn(rs, "parentproductie_")) {
			int parentProductie = rs.getInt("parentproductie_");
		}
		
		
		// Found only in aggregated results. For example, "12,15" becomes [12, 15]. A piece that is
		// not numeric throws NumberFormatException.
		if (SqlUtils.hasColumn(rs, "productieids_")) {

			String productieids = rs.getString("productieids_");
			Vector productiaIdStrings = FiscalUtils.splitCommas(productieids);
			Vector productiaIds = new Vector();
			for (Iterator idIt = productiaIdStrings.iterator(); idIt
					.hasNext();) {
				String idString = (String) idIt.next();
				productiaIds.add(Integer.parseInt(idString));
			}
			productia.productieIds= productiaIds;
		}
		return productia;
	}

	/**
	 * type and identifier are bound to free1 and free2, and upTo is an inclusive upper limit on
	 * the time. The query runs on the caller's connection c. MAGAZIN sums rows per day and leaves
	 * out platou. Every other type sums them per minute.
	 */
	public final Vector<ProductieItem> getAggregatedProductie(Vector<Integer> section_ids,
			String type, String identifier, Timestamp upTo, Connection c,
			ProductieType productieType) throws SQLException {
		Vector<ProductieItem> productieAgregata = new Vector<ProductieItem>();

		boolean isMode = productieType == ProductieType.MAGAZIN;
		boolean isPizza = productieType == ProductieType.PIZZA;
		
		// date_trunc merges rows in one bucket. For example, rows at 12:03:10 and 12:03:50 both
		// fall into 12:03 and are summed if their grouped columns are equal.
		String boundedPart = "minute";

		if (isMode) {
			boundedPart = "day"; // Agregeaza pe zile
		}

		// The to_char FM format writes the id with no padding blanks, so each piece parses cleanly
		// as an integer.
		String query = "select sum(cantitate) as cantitate_, "
				+ "string_agg(to_char(productie.id,'FM999999999999999999'),',') as productieids_, "
				+ " productie.status, "
				+ "date_trunc('"
				+ boundedPart
				+ "', productie.data) as data_, productie.free1, productie.free2, ";

		if (!isMode) {
			query += "productie.id_platou, ";
		}

		query += " sum(productie.valoare) as valoare_, categories.label as categorie, subcategories.label as subcategorie, products.sectie_label as nume_produs, "
				+ " productie.id_order, productie.id_sectie, productie.id_subcategorie, productie.id_produs, productie.detalii";
		
		if (isPizza) {
			query += ", productie.id_parent as parentproductie_";
		}
		
		query += " from productie inner join categories on productie.id_sectie = categories.id "
				+ "inner join subcategories on productie.id_subcategorie = subcategories.id "
				+ "inner join products on productie.id_produs = products.id "
				+ "where productie.status in ("
				+ statusFilter
				+ ")";

		if (section_ids != null && section_ids.size() > 0) {
			String l = AppUtils.joinList(section_ids);
			query += " and id_sectie in " + l;
		}

		// The placeholders are, in order, free1, free2 and the time limit, matching the three
		// setters below.
		query += " and free1 = ? and free2 = ?";

		query += " and productie.data <= ?";
		query += " group by productie.free1, productie.free2,";

		if (!isMode) {
			query += "productie.id_platou, ";
		}

		// Grouping also uses id_user, which is not selected, so rows from different users stay as
		// separate items.
		query += "productie.id_user, date_trunc('"
				+ boundedPart
				+ "', productie.data), productie.id_sectie, productie.id_subcategorie, productie.id_produs, products.sectie_label,"
				+ "productie.detalii, productie.status, categories.label, subcategories.label, productie.id_order";
		
		if (isPizza) {
			query += ", productie.id_parent";
		}
		
		// Sorting by order and then platou makes rows with the same platou neighbours, which the
		// marking loop below relies on.
		if (!isMode) {
			query += " order by productie.id_order, productie.id_platou, ";
			
			if (isPizza) {
				query += "productie.id_parent,";
			}
				
			query += "date_trunc('" + boundedPart + "', productie.data), "
					+ "products.sectie_label";
		}

		if (isMode) {
			query += " order by categories.label, products.sectie_label, "
					+ "date_trunc('" + boundedPart + "', productie.data)";
		}

		PreparedStatement statement = c.prepareStatement(query);
		statement.setString(1, type);
		statement.setString(2, identifier);
		statement.setTimestamp(3, upTo);
		ResultSet rs = statement.executeQuery();

		// index is the item built from the previous row. lastNene is that row's platou, and -1
		// before the first row.
		ProductieItem index = null;
		int lastNene = -1;
		while (rs.next()) {

			ProductieItem productia = new ProductieItem();
			productia.free1 = "";
			productia.free2= rs.getString("free2");
			productia.free1= rs.getString("free1");

			int a = -1;

			// In MAGAZIN mode id_platou is not selected, so the platou stays -1 and no group flags
			// are set.
			if (SqlUtils.hasColumn(rs, "id_platou")) {
				a = rs.getInt("id_platou");
			}
			productia.platou= a;

			// The select list has no id_user, so this check finds no column and userId is not set
			// here.
			if (SqlUtils.hasColumn(rs, "id_user")) {
				productia.userId= rs.getInt("id_user");
			}
			java.sql.Timestamp t = rs.getTimestamp("data_");
			// Minute buckets are shown as a time, and day buckets in MAGAZIN mode are shown as a
			// short date.
			SimpleDateFormat dateFormat = Formatters.TIME_FORMAT;

			if (isMode) {

				dateFormat = Formatters.REALLY_SHORT_DATE_FORMAT_RO;
			}

			productia.timeText= dateFormat.format(t);
			productia.timestamp= t;
			productia.orderId= rs.getInt("id_order");

			productia.sectionId= rs.getInt("id_sectie");
			productia.subcategoryId= rs.getInt("id_subcategorie");
			productia.productId= rs.getInt("id_produs");
			productia.quantity= rs.getDouble("cantitate_");
			productia.details= rs.getString("detalii");
			productia.status= rs.getInt("status");
			String subcategorie = rs.getString("subcategorie");
			productia.productName= rs.getString("nume_produs");
			productia.value= rs.getDouble("valoare_");
			
			if (SqlUtils.hasColumn(rs, "parentproductie_")) {
				int parentProductie = rs.getInt("parentproductie_");
			}

			if (SqlUtils.hasColumn(rs, "productieids_")) {

				String productieids = rs.getString("productieids_");
				Vector productiaIdStrings = FiscalUtils.splitCommas(productieids);
				Vector productiaIds = new Vector();
				for (Iterator idIt = productiaIdStrings.iterator(); idIt
						.hasNext();) {
					String idString = (String) idIt.next();
					productiaIds.add(Integer.parseInt(idString));
				}
				productia.productieIds= productiaIds;
			}

			productieAgregata.add(productia);

			// Mark where each platou group starts, continues and ends
			if (lastNene < 0 && a >= 0) {

				// For the platou sequence -1, 4, 4, 7: the second row starts a group, and the
				// third continues it and is then marked as its end when the fourth starts a new
				// group. The fourth row is closed after the loop.
				productia.startsPlatou= true;
			} else if (lastNene >= 0 && a >= 0) {

				if (lastNene == a) {
					productia.samePlatou= true;
				} else {
					// index cannot be null here, because lastNene is only 0 or more once a row has
					// been seen.
					index.endsPlatou= true;
					productia.startsPlatou= true;
				}
			}

			lastNene = productia.platou;
			index = productia;

		}

		rs.close();
		statement.close();

		// Closes the last group when the final row has a platou.
		if (index != null && index.platou >= 0) {
			index.endsPlatou= true;
		}

		return productieAgregata;
	}

	/**
	 * Active rows in the given sections up to upTo, filtered in Java to the statuses listed in
	 * modele. An empty sectii list adds no section filter, as in getProductieList.
	 */
	public final Vector<TableInfo2> getStatusNotifications(List<Integer> sectii,
			Vector<Integer> modele, Timestamp upTo) throws SQLException {

		// When KitchenProductionManager's showAll is set, rows are sorted by newest data first,
		// and otherwise oldest first. free1 breaks ties.
		String query = "select free1, login, productie.viewed as vazut, productie.status as stare, "
				+ "users.name as nume_user, coalesce(orders.id, -1) as id_order_ , "
				+ "coalesce(orders.human_orderid, -1) as human_orderid_ from productie inner join users on id_user "
				+ "= users.id right outer join orders on productie.id_order = orders.id where productie.status in ("
				+ statusFilter
				+ ")"
				+ (sectii.size() > 0 ? " and productie.id_Sectie in " + AppUtils.joinList(sectii) : "")
				+ " and productie.data <= ? order by data "
				+ (KitchenProductionManager.getInstance().showAll ? "desc" : "") + ", free1";

		// Prepared again on every call, because the section list and sort direction change the SQL
		// text.
		PreparedStatement st = database.prepare(query);

		Vector<TableInfo2> header = new Vector<TableInfo2>();
		st.setTimestamp(1, upTo);
		ResultSet rs = st.executeQuery();
		while (rs.next()) {

			int stare = rs.getInt("stare");

			// Rows whose status is not in modele are skipped, so an empty modele gives an empty
			// result.
			if (modele.contains((Integer) stare)) {

				TableInfo2 newT = new TableInfo2();
				newT.free1= rs.getString("free1");
				newT.login= rs.getString("login");
				newT.userName= rs.getString("nume_user");
				// the list shows the row as name and unit: its table and its waiter
				newT.name = newT.free1;
				newT.unit = newT.userName;
				int orderId = rs.getInt("id_order_");
				int humanOrderId = rs.getInt("human_orderid_");

				newT.humanOrderId= humanOrderId;
				newT.orderId= orderId;

				// Only viewed = 1 sets the flag. Any other value, 9 included, leaves it as it was.
				boolean viewed = rs.getInt("vazut") == 1;

				if (viewed) {
					newT.viewed= true;
				}

				newT.status= stare;
				header.add(newT);
			}
		}

		rs.close();

		return header;

	}

	/**
	 * Marks as seen (viewed = 9) the new rows (viewed = 1) of one free1 value in the given sections.
	 */
	public final void markViewed(List<Integer> id_sectie_list, String free1) throws SQLException {
		// An empty list returns early, so no update is run across all sections.
		if (id_sectie_list.size() == 0) {
			return;
		}
		PreparedStatement st = database.prepare("update productie set viewed = 9 where viewed = 1 and free1 = ? and id_sectie in "
				+ AppUtils.joinList(id_sectie_list));
		st.setString(1, free1);
		st.execute();
	}

	/**
	 * Returns the distinct free2 values, sorted, for rows with this free1 and a status in
	 * statusFilter.
	 */
	public final Vector getFree2ByFree1(String free1) throws SQLException {
		Vector free2s = new Vector();
		selectFree2Statement.setString(1, free1);
		ResultSet rs = selectFree2Statement.executeQuery();

		while (rs.next()) {

			free2s.add(rs.getString(1));
		}
		rs.close();
		return free2s;
	}

	/**
	 * The user is always the wildcard -1. pozitie -1 matches every id and oldStatus -1 matches
	 * every status. For example, (4, -1, 1) moves all rows with status 1 to status 4.
	 */
	public final void setStatusFiltered(int newStatus, int pozitie, int oldStatus)
			throws SQLException {

		updateFilteredStatement.setInt(1, newStatus);
		updateFilteredStatement.setInt(2, pozitie);
		updateFilteredStatement.setInt(3, pozitie);
		updateFilteredStatement.setInt(4, -1);
		updateFilteredStatement.setInt(5, -1);
		updateFilteredStatement.setInt(6, oldStatus);
		updateFilteredStatement.setInt(7, oldStatus);

		updateFilteredStatement.execute();

	}



	public final void updateStatusByProduct(int newStatus, int idProduct,
			String details, int oldStatus) throws SQLException {
		updateViewedStatement.setInt(1, newStatus);
		updateViewedStatement.setInt(2, idProduct);
		updateViewedStatement.setString(3, details);
		updateViewedStatement.setInt(4, oldStatus);

		updateViewedStatement.execute();

	}

	/**
	 * The third argument is compared with the status column. Only column 1 of each row is read, so
	 * this relies on id being the first column of productie.
	 */
	public final Vector<Integer> getIdsByProduct(int idProduct, String details,
			int newStatus) throws SQLException {
		Vector v = new Vector();

		selectIdsStatement.setInt(1, idProduct);
		selectIdsStatement.setString(2, details);
		selectIdsStatement.setInt(3, newStatus);

		ResultSet rs = selectIdsStatement.executeQuery();
		while (rs.next()) {

			int id = rs.getInt(1);
			v.add(id);

		}

		rs.close();

		return v;

	}

}
