/*
 * Maintains recipe products (produse_reteta rows linked to products) and their recipe lines in
 * recipes, together with their price, production flag, preparation method and article type, using
 * statements the constructor prepares once on the pooled connection. Single-row lookups return -1,
 * an empty string or a -1.0 price when no row matches, and callers have to test for these values.
 * A recipe line points either at a stock item (id_stock) or at another product (id_product), and
 * both readers of recipes check for a positive id_stock first. Every update of a produse_reteta
 * column also sets last_updated to CURRENT_TIMESTAMP, and the price reader returns that time.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DatedAmount2;
import unnamed.MathUtils;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.StockEntry;
import unnamed.StockMovement3;

public class RestProductsImpl implements StatementBuilder
{
	private PooledConnection database;
	private PreparedStatement insertRecipe;
	private PreparedStatement selectProductNamesByStock;
	private PreparedStatement selectRecipesByParent;
	private PreparedStatement deleteRecipeStatement;
	private PreparedStatement insertRecipeProduct;
	private PreparedStatement selectRecipeProductPrice;
	private PreparedStatement updateRecipeProductPriceStatement;
	private PreparedStatement selectRecipeLines;
	public PreparedStatement selectRecipeProducts;
	private PreparedStatement selectRecipeIdByProduct;
	private PreparedStatement selectProductIdByRecipe;
	public PreparedStatement selectProduction;
	private PreparedStatement selectArticleTypesByProduct;
	private PreparedStatement updateProduction;
	private PreparedStatement selectPreparationMethod;
	private PreparedStatement updatePreparationMethod;
	private PreparedStatement selectStockIdByProduct;
	public PreparedStatement deleteRecipeProduct;
	public PreparedStatement updateArticleType;

	public RestProductsImpl(final PooledConnection d)
	{
		database = d;
		buildPreparedStatements();
	}


	@Override
	public void buildPreparedStatements()
	{
		deleteRecipeProduct = database.prepare("delete from produse_reteta where id = ?");
		database.prepare("delete from productie");
		database.prepare("delete from recipes");
		database.prepare("select id_product from produse_reteta");
		database.prepare("delete from produse_reteta");
		database.prepare("delete from products where id = ?");
		database.prepare("update tip_cont_client set produs_fictiv = ? where produs_fictiv =? ");
		// A new recipe product is always inserted with status 1. The productie flag arrives as a
		// boolean and is stored as 1 or 0.
		insertRecipeProduct = database
				.prepare("insert into produse_reteta( id_product, sell_price, status, mod_preparare, productie, id_tip_articol) values (?, ?, 1, ?, ?, ? )");
		insertRecipe = database.prepare("insert into recipes ( id_parent, id_stock, id_product, quantity ) values ( ?, ?, ?, ? ) ");
		deleteRecipeStatement = database.prepare("delete from recipes where id = ?");
		selectRecipesByParent = database.prepare("select * from recipes where id_parent = ?");
		selectProductNamesByStock = database
				.prepare("select products.label as produs from products inner join produse_reteta on products.id = produse_reteta.id_product inner join recipes on recipes.id_parent = produse_reteta.id where recipes.id_stock = ? and products.status = 1");
		selectRecipeProductPrice = database.prepare("select sell_price,last_updated from produse_reteta where id = ?");
		updateRecipeProductPriceStatement = database.prepare("update produse_reteta set sell_price = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
		// The left joins let a line find its unit either through its own stock or, for a product
		// line, through that product's finished-goods stock in produse_finite. A missing unit
		// label becomes 'Buc'. The language test also accepts rows with no message, so lines
		// without a translated unit are kept.
		selectRecipeLines = database
				.prepare("select stocks.label as stock_label, products.label as produs_label, coalesce(messages.label, 'Buc') as um_label, recipes.id_product as id_product, recipes.id_stock as id_stock, recipes.id_parent as id_parent, recipes.quantity as quantity, recipes.id as id from recipes "
						+ " left outer join products on recipes.id_product = products.id "
						+ "left outer join produse_finite on products.id = produse_finite.id_product "
						+ "left outer join produse_reteta on products.id = produse_reteta.id_product left outer join stocks on (recipes.id_stock = stocks.id OR produse_finite.id_stock = stocks.id) "
						+ "left outer join units on stocks.id_unit = units.id left outer join keys on units.id_key = keys.id "
						+ "left outer join messages on keys.id = messages.id_key where recipes.id_parent = ? and (messages.id_lang = ? OR messages.id_lang IS NULL)");
		// Category, subcategory and product id are each bound twice, and -1 turns that filter off.
		// Only products with status 1 are listed, sorted by subcategory and then by product label.
		selectRecipeProducts = database
				.prepare("select products.label as produs, subcategories.label as subcategory, produse_reteta.sell_price as pret, produse_reteta.id as id_reteta, products.id as id_produs, products.cod as cod, products.cod_bare as cod_bare, products.uz_intern as uz_intern from produse_reteta inner join products on produse_reteta.id_product = products.id inner join subcategories on products.id_subcategory = subcategories.id inner join categories on subcategories.id_category = categories.id where ( categories.id = ? or ? = -1 ) and ( subcategories.id = ? or ? = -1 ) and ( products.id = ? or ? = -1 ) and products.status = 1 order by subcategory, products.label");
		selectRecipeIdByProduct = database
				.prepare("select produse_reteta.id from products inner join produse_reteta on products.id = produse_reteta.id_product where products.id = ?");
		selectProductIdByRecipe = database.prepare("select id_product from produse_reteta where id = ?");
		selectProduction = database
				.prepare("select produse_reteta.productie from products inner join produse_reteta on products.id = produse_reteta.id_product where products.id = ?");
		// "= ANY(?)" expects an SQL array parameter, which getArticleTypesByProduct builds from
		// its arguments.
		selectArticleTypesByProduct = database
				.prepare("select produse_reteta.id_tip_articol , id_product from produse_reteta where id_product = ANY(?)");
		updateArticleType = database.prepare("update produse_reteta set id_tip_articol = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
		updateProduction = database.prepare("update produse_reteta set productie = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
		selectPreparationMethod = database.prepare("select mod_preparare from produse_reteta where id = ?");
		updatePreparationMethod = database.prepare("update produse_reteta set mod_preparare = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
		selectStockIdByProduct = database.prepare("select id_stock from produse_finite where id_product = ?");
	}

	/**
	 * Returns the product id of the produse_reteta row recipeId, or -1 when there is no such row.
	 * Unlike the SneakyThrows lookups, it declares SQLException.
	 */
	public final int findProductIdByRecipe(final int recipeId) throws SQLException
	{
		int idProduct = -1;
		selectProductIdByRecipe.setInt(1, recipeId);
		ResultSet rs;
		if ((rs = selectProductIdByRecipe.executeQuery()).next())
		{
			idProduct = rs.getInt(1);
		}
		rs.close();
		return idProduct;
	}

	/**
	 * Finds the finished-goods stock of a product in produse_finite. -1 means the product has no
	 * such stock row, and only the first row is read.
	 */
	@SneakyThrows
	public final int findStockIdByProduct(final int productId)
	{
		int stockId = -1;
		selectStockIdByProduct.setInt(1, productId);
		ResultSet rs;
		if ((rs = selectStockIdByProduct.executeQuery()).next())
		{
			stockId = rs.getInt(1);
		}
		rs.close();
		return stockId;
	}

	public final void setPreparationMethod(final int idReteta, final String modPreparare) throws SQLException
	{
		updatePreparationMethod.setString(1, modPreparare);
		updatePreparationMethod.setInt(2, idReteta);
		updatePreparationMethod.execute();
	}

	/**
	 * Returns "" when recipeId matches no row. A matching row whose mod_preparare is SQL NULL
	 * gives null, because that is what getString returns for NULL.
	 */
	public final String getPreparationMethod(final int recipeId) throws SQLException
	{
		String modPreparare = "";
		selectPreparationMethod.setInt(1, recipeId);
		ResultSet rs;
		if ((rs = selectPreparationMethod.executeQuery()).next())
		{
			modPreparare = rs.getString(1);
		}
		rs.close();
		return modPreparare;
	}

	/**
	 * id is a produse_reteta id, not a product id. The flag is stored as 1 or 0.
	 */
	public final void setProduction(final boolean productie, final int id) throws SQLException
	{
		updateProduction.setInt(1, productie ? 1 : 0);
		updateProduction.setInt(2, id);
		updateProduction.execute();
	}

	/**
	 * Returns the first produse_reteta id linked to productId, or -1 when the product has none.
	 */
	@SneakyThrows
	public final int findRecipeIdByProduct(final int productId)
	{
		int idReteta = -1;
		selectRecipeIdByProduct.setInt(1, productId);
		ResultSet rs;
		if ((rs = selectRecipeIdByProduct.executeQuery()).next())
		{
			idReteta = rs.getInt(1);
		}
		rs.close();
		return idReteta;
	}

	/**
	 * Maps each product id to its id_tip_articol. Insertion order is kept in a LinkedHashMap
	 * wrapped for synchronized access. If a product has several produse_reteta rows, the last row
	 * read wins. Ids with no row are missing from the map, so an empty argument list gives an
	 * empty map.
	 */
	@SneakyThrows
	public final Map<Integer, Integer> getArticleTypesByProduct(final Integer... idUsers)
	{
		final Map<Integer, Integer> products = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
		// The varargs are sent as an SQL int array through the connection so that a single query
		// covers all the ids.
		selectArticleTypesByProduct.setArray(1, database.createArrayOf("int", idUsers));
		ResultSet rs = selectArticleTypesByProduct.executeQuery();
		while (rs.next())
		{
			products.put(rs.getInt("id_product"), rs.getInt("id_tip_articol"));
		}
		rs.close();
		return products;
	}

	/**
	 * Builds the display lines of recipe idParinte, with the unit label taken in language idLimba.
	 */
	@SneakyThrows
	public final Vector<StockEntry> getRecipeLines(final int idParinte, final int idLimba)
	{
		final Vector<StockEntry> lines = new Vector<StockEntry>();
		selectRecipeLines.setInt(1, idParinte);
		selectRecipeLines.setInt(2, idLimba);
		ResultSet rs = selectRecipeLines.executeQuery();
		while (rs.next())
		{
			final StockEntry line = new StockEntry();
			final int idStock = rs.getInt("id_stock");
			final int idProduct = rs.getInt("id_product");
			// A positive id_stock marks a stock ingredient, and the line gets the stock id, stock
			// label and unit. Otherwise it is a product line: the product label is used and the
			// product id goes into stockId.
			if (idStock > 0)
			{
				line.id = idStock;
				line.name = rs.getString("stock_label");
				line.unit = rs.getString("um_label");
			} else
			{
				line.name = rs.getString("produs_label");
				line.unit = rs.getString("um_label");
				line.stockId = idProduct;
			}
			// The recipe quantity is stored in the price field, and the recipes row id in
			// productId.
			line.price = rs.getDouble("quantity");
			line.productId = rs.getInt("id");
			lines.add(line);
		}
		rs.close();
		return lines;
	}

	/**
	 * Lists the labels of active products (status 1) whose recipe has a line using stock idStock.
	 * A product appears once for each such line.
	 */
	public final Vector getProductNames(final int idStock) throws SQLException
	{
		final Vector v = new Vector();
		selectProductNamesByStock.setInt(1, idStock);
		ResultSet rs = selectProductNamesByStock.executeQuery();
		while (rs.next())
		{
			v.add(rs.getString("produs"));
		}
		rs.close();
		return v;
	}

	public final void addRecipeProduct(final int idProduse, final double pretVanzare, final String modPreparare, final boolean productie, final int idTipArticol) throws SQLException
	{
		insertRecipeProduct.setInt(1, idProduse);
		insertRecipeProduct.setDouble(2, pretVanzare);
		insertRecipeProduct.setString(3, modPreparare);
		insertRecipeProduct.setInt(4, productie ? 1 : 0);
		insertRecipeProduct.setInt(5, idTipArticol);
		insertRecipeProduct.execute();
	}

	/**
	 * Adds one line under recipe idParinte. The readers expect a positive idStock or a positive
	 * idProdus. getRecipesByParent logs and skips a line that has neither.
	 */
	public final void addRecipe(final int idParinte, final int idStock, final int idProdus, final double cantitate) throws SQLException
	{
		insertRecipe.setInt(1, idParinte);
		insertRecipe.setInt(2, idStock);
		insertRecipe.setInt(3, idProdus);
		insertRecipe.setDouble(4, cantitate);
		insertRecipe.execute();
	}

	public final Vector<StockMovement3> getRecipesByParent(final int idParent) throws SQLException
	{
		final Vector<StockMovement3> recipes = new Vector<StockMovement3>();
		selectRecipesByParent.setInt(1, idParent);
		ResultSet rs = selectRecipesByParent.executeQuery();
		while (rs.next())
		{
			final int idStoc = rs.getInt("id_stock");
			final int idProdus = rs.getInt("id_product");
			final int idd = rs.getInt("id");
			final int idParent2 = rs.getInt("id_parent");
			final StockMovement3 m = new StockMovement3();
			// The stock id wins: a line with both ids positive is read as a stock line, and its
			// product id is not copied.
			if (idStoc > 0)
			{
				m.stockId = idStoc;
			} else
			{
				if (idProdus > 0)
				{
					m.productId = idProdus;
				} else
				{
					// a line with neither a stock nor a product is skipped
					Logger.logWarning(this, "PROBLEME1 : id : " + idd + " stockId : " + idStoc + " productId : " + idProdus + " idParent : " + idParent2);
					continue;
				}
			}
			m.quantity = rs.getDouble("quantity");
			m.id = idd;
			recipes.add(m);
		}
		rs.close();
		return recipes;
	}

	public final void deleteRecipe(final int id) throws SQLException
	{
		deleteRecipeStatement.setInt(1, id);
		deleteRecipeStatement.execute();
	}

	/**
	 * Returns the sell price and its last_updated time. For an unknown id, the value is -1.0 and
	 * the date is null. The price passes through MathUtils.roundTo with 6 before it is returned.
	 */
	@SneakyThrows
	public final DatedAmount2 getRecipeProductPrice(final int idPretReteta)
	{
		double pretVanzare = -1.0;
		selectRecipeProductPrice.setInt(1, idPretReteta);
		ResultSet rs = selectRecipeProductPrice.executeQuery();

		Timestamp date = null;
		if (rs.next())
		{
			pretVanzare = rs.getDouble(1);
			date = rs.getTimestamp("last_updated");
		}
		rs.close();
		final DatedAmount2 p = new DatedAmount2();
		p.value = MathUtils.roundTo(pretVanzare, 6);
		p.date = date;
		return p;
	}

	/**
	 * This statement also stamps last_updated, which getRecipeProductPrice then returns as the
	 * price date.
	 */
	public final void updateRecipeProductPrice(final int idPretReteta, final double pret) throws SQLException
	{
		updateRecipeProductPriceStatement.setDouble(1, pret);
		updateRecipeProductPriceStatement.setInt(2, idPretReteta);
		updateRecipeProductPriceStatement.execute();
	}

}
