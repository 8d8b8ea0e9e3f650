/*
 * Prepares four SQL statements on one pooled connection at construction and reuses them on every
 * call. findMagazines lists the warehouses linked to a category and location.
 * groupMagazinesByProduct follows products through subcategories and categories to warehouse
 * sections and nests warehouse ids by product and location. The delete and insert statements for
 * magazii_sectii are public for callers to bind and run.
 */
package ro.ixsanix.stocks.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.StockItem3;

public class PosImpl implements StatementBuilder {

	public PreparedStatement deleteMagazineSections;
	public PreparedStatement insertMagazineSection;
	private PreparedStatement selectMagazinesByCategory;
	private PreparedStatement selectMagazinesByProducts;
	private PooledConnection connection;

	public PosImpl(PooledConnection connection) {
		this.connection = connection;
		// Statements are prepared here, before any finder can run; calling buildPreparedStatements
		// again replaces them with new ones.
		this.buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		deleteMagazineSections = this.connection.prepare("delete from magazii_sectii");
		insertMagazineSection = this.connection.prepare(
				"insert into magazii_sectii( id_magazie, id_category, id_locatie ) values ( ?, ?, ?) ");
		selectMagazinesByCategory = this.connection.prepare(
				"select magazii.* from magazii_sectii inner join magazii on (magazii_sectii.id_magazie = magazii.id and magazii.status = 1)  where id_category = ? and id_locatie = ?");
		selectMagazinesByProducts = this.connection.prepare(
				"select  magazii.id as id_magazie_,  products.id as id_product_ ,  magazii_sectii.id_locatie as id_locatie_  from magazii inner join magazii_sectii on magazii.id = magazii_sectii.id_magazie inner join categories on magazii_sectii.id_category = categories.id inner join subcategories on categories.id = subcategories.id_category inner join products on subcategories.id = products.id_subcategory where products.id = ANY(?)");
	}

	public final Vector<StockItem3> findMagazines(int idSubsectie, int idLocatie) throws SQLException {
		// The idSubsectie argument is bound to id_category, and only warehouses with status 1 are
		// returned.
		this.selectMagazinesByCategory.setInt(1, idSubsectie);
		this.selectMagazinesByCategory.setInt(2, idLocatie);
		ResultSet mS = this.selectMagazinesByCategory.executeQuery();
		Vector<StockItem3> vM = new Vector<StockItem3>();
		while (mS.next()) {
			vM.add(StocksDao.readWarehouse(mS));
		}
		mS.close();
		return vM;
	}

	@SneakyThrows
	public final Map<Integer, Map<Integer, List<Integer>>> groupMagazinesByProduct(Integer... producedIds) {

		final Map<Integer, Map<Integer, List<Integer>>> map = Collections
				.synchronizedMap(new LinkedHashMap<Integer, Map<Integer, List<Integer>>>());
		// The ids go in as one SQL int array matched with ANY(?); with no ids no rows match and
		// the map stays empty.
		this.selectMagazinesByProducts.setArray(1, this.connection.createArrayOf("int", producedIds));
		ResultSet resultSet = this.selectMagazinesByProducts.executeQuery();
		while (resultSet.next()) {
			int idProduct = resultSet.getInt("id_product_");
			int idLocatie = resultSet.getInt("id_locatie_");
			int idMagazie = resultSet.getInt("id_magazie_");
			// Rows (5,1,2), (5,1,3), (5,2,2), read as (product, location, warehouse), yield
			// {5={1=[2,3], 2=[2]}}. A fresh map or list is built on each row but is kept only when
			// the put below stores it under a new key.
			final Map<Integer, List<Integer>> magazinePerProduct = map.getOrDefault(idProduct,
					Collections.synchronizedMap(new LinkedHashMap<Integer, List<Integer>>()));
			final List<Integer> magazineList = magazinePerProduct.getOrDefault(idLocatie, new ArrayList<Integer>());
			map.put(idProduct, magazinePerProduct);
			// A repeated product, location and warehouse row appends the warehouse id again, so a
			// list can hold duplicates; order follows the result rows.
			magazineList.add(idMagazie);
			magazinePerProduct.put(idLocatie, magazineList);
		}
		resultSet.close();
		return map;
	}

}
