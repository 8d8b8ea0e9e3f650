/*
 * Reads and updates kitchen production rows in productie_new, where each row points to one sale.
 * The constructor prepares three statements once on the pooled connection, and updateStatus reuses
 * one of them on every call. getBeans builds its query text on each call from a filter table and
 * two ordering flags, then runs it on the connection the caller passes in. It maps each row, which
 * joins the sale, order, product, category, table, location and optional serving, into a
 * KitchenSaleBean.
 */
package ro.ixsanix.productie.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import ro.prinezo.android.kitchendroid.KitchenDroidStatus;
import ro.prinezo.android.kitchendroid.KitchenSaleBean;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DisplayKeys;
import unnamed.PooledConnection;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;

public class NewProductieDao implements StatementBuilder {
	public PooledConnection database;
	public PreparedStatement insertStatement;
	private PreparedStatement updateStatusStatement;
public PreparedStatement selectProductStatement;
	/**
	 * Statements are prepared here, so the pooled connection must already be usable when this
	 * object is built. Later calls reuse these same statement objects and overwrite their
	 * parameters.
	 */
	public NewProductieDao(PooledConnection database) {
		this.database = database;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		// Callers bind parameter 1 to the status and parameter 2 to the id_sale.
		insertStatement = database.prepare("insert into productie_new ( status, id_sale ) values ( ?, ? )");
		updateStatusStatement = database.prepare("update productie_new set status = ? where id = ?");
// Finds the product of one production row through its sale. Parameter 1 is the productie_new.id.
selectProductStatement = database.prepare(
			"select id_product from productie_new " +"inner join sales on productie_new.id_sale = sales.id " + "where productie_new.id = ?"
		);
	}

	/**
	 * Stores the status's numeric code on a single row. An id with no matching row updates nothing
	 * and raises no error.
	 */
	public final void updateStatus(int id, KitchenDroidStatus newStatus) throws SQLException {
		updateStatusStatement.setInt(1, newStatus.getCode());
		updateStatusStatement.setInt(2, id);
		updateStatusStatement.execute();
	}
/**
 * Each entry in filters is read as a Vector under a DisplayKeys key. upOrDown true sorts ascending
 * and false sorts descending. ignoreDate drops the order open date from the sort.
 */
public final List<KitchenSaleBean> getBeans(Connection c, Hashtable filters, boolean ignoreDate, boolean upOrDown) throws SQLException {
	List<KitchenSaleBean> beans = new ArrayList<KitchenSaleBean>();
		// "where 1=1" lets each filter below simply append " and ...". The left join with coalesce
		// keeps sales that have no serving, and their servire_ is the empty string.
		String queryS = "select productie_new.id as id_productie, sales.mod_preparare as optiuni_preparare, products.label as nume_produs, " +
		"sales.quantity_float as cantitate, sales.id_order as id_order, products.id as product_id_, productie_new.status as status_productie, " +
		" sales.saledate as sale_date, coalesce(servire.servire, '') as servire_, categories.label as nume_sectie_, " +
		"subcategories.label as nume_categorie_, locations.name as nume_locatie_, tables.label as nume_masa_, orders.opendate as order_date " +
		"from productie_new inner join sales on productie_new.id_sale = sales.id inner join orders on sales.id_order = orders.id " +
		"inner join products on sales.id_product = products.id inner join subcategories on products.id_subcategory = subcategories.id " +
		"inner join categories on subcategories.id_category = categories.id " +
		"inner join tables on orders.id_table = tables.id " +
		"inner join locations on tables.id_locatie = locations.id " +
		"left outer join servire on sales.id_servire = servire.id " + 
		"where 1=1";
		// A missing or empty Vector adds no condition, so every section is shown. A value of
		// another type throws ClassCastException.
		Vector filterSelectedCat = (Vector) filters.get(DisplayKeys.sectionKey);
				if (filterSelectedCat != null && filterSelectedCat.size() > 0) {
		
					queryS += " and (subcategories.id_category in "
							+ AppUtils.joinList(filterSelectedCat) +" )";
				}
				
				// Works the same way as the section filter, but on the table's location.
				Vector filterSelectedLocations = (Vector) filters.get(DisplayKeys.locationKey);
				
				if (filterSelectedLocations != null && filterSelectedLocations.size() > 0) {
		
		queryS += " and (tables.id_locatie in "
							+ AppUtils.joinList(filterSelectedLocations) +" )";

				}
				
					// Works the same way, but filters on the production row's status.
					Vector filterSelectedStares = (Vector) filters.get(DisplayKeys.pendingStatusKey);
				
				if (filterSelectedStares != null && filterSelectedStares.size() > 0) {
			
				queryS += " and (productie_new.status in "
							+ AppUtils.joinList(filterSelectedStares) +" )";
				 
				}
		
		String ordered = "";
				// Ascending uses an empty suffix because SQL sorts ascending by default.
				if (upOrDown) {
					ordered =  "";
				} else {
			ordered = "desc";
				}
				String queryS2 = null;
				// With ignoreDate false and upOrDown false, the clause is " order by order_date
				// desc, servire_, sale_date desc". servire_ never takes the direction suffix.
				if (ignoreDate) {
					queryS2 = queryS + " order by servire_, sale_date " + ordered; 
					
				} else {
				
				queryS2 = queryS + " order by order_date " + ordered + ", servire_, sale_date " + ordered;
				
				}

		Logger.logDebug(this, "getBeansSimpleQuery: " + queryS2);
		
// The query runs on the caller's connection c, not on the pooled database field.
ResultSet res = SqlUtils.executeQueryOn(queryS2, c);
		
		
	while (res.next()) {
			KitchenSaleBean newBean = new KitchenSaleBean();
			newBean.setOrderDate(res.getTimestamp("order_date"));
			newBean.setSaleDate(res.getTimestamp("sale_date"));
			newBean.setIdProductie(res.getInt("id_productie"));
			newBean.setOptions(res.getString("optiuni_preparare"));
			newBean.setQuantity(res.getDouble("cantitate"));
			newBean.setProduct(res.getString("nume_produs"));
			newBean.setServire(res.getString("servire_"));
			newBean.setIdOrder(res.getInt("id_order"));
			newBean.setIdProduct(res.getInt("product_id_"));
			newBean.setLocatie(res.getString("nume_locatie_"));
			newBean.setMasa(res.getString("nume_masa_"));
			newBean.setCategorie(res.getString("nume_categorie_"));
			newBean.setSectie(res.getString("nume_sectie_"));
			// The integer code is turned back into a status through KitchenDroidStatus.getByCode.
			newBean.setStatus(KitchenDroidStatus.getByCode(res.getInt("status_productie")));
			beans.add(newBean);
		}
		res.close();
return beans;
}
}
