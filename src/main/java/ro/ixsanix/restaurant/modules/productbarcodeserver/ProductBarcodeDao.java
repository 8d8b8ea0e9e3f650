/*
 * Looks up active products by barcode using one prepared statement, built when the DAO is
 * constructed on a pooled connection. Each result row becomes a ProductBarcodeBean holding the
 * product, category and section names, the unit and a fixed language. Unless referenceOnly is set,
 * the bean also holds the sell price and stock id.
 */
package ro.ixsanix.restaurant.modules.productbarcodeserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

/**
 * Builds entities.
 */
public class ProductBarcodeDao implements StatementBuilder
{

	/**
	 * Prepared once and reused by every lookup. findByBarcode is synchronized because it sets this
	 * shared statement's three parameters before executing it.
	 */
	private PreparedStatement pFindByBarcode;
	private PooledConnection connection;
	
	@Override
	public void buildPreparedStatements()
	{
		// Inner joins drop rows without a barcode match, subcategory or category. Left joins keep
		// products that have no stock, and the coalesce calls then give a stock id of -1, a price
		// of -1 and the unit 'BUC' when no message exists for the language.
		pFindByBarcode = connection.prepare("select products.label as nume_produs, short_label, sectie_label, subcategories.label as nume_categorie, categories.label as nume_sectie, " +
				"products_barcodes.barcode as cod_bare, coalesce(messages.label, 'BUC') as unitate_masura, " +
				"coalesce(stocks.id, -1) as unique_stock_id, coalesce(stocks.sell_price, -1) as pret_vanzare " +
				"from products " +
				"inner join products_barcodes on (products.id = products_barcodes.id_product and products_barcodes.barcode = ?) " +
				"inner join subcategories on products.id_subcategory = subcategories.id " +
				"inner join categories on subcategories.id_category = categories.id " +
				"left outer join produse_finite on products.id = produse_finite.id_product left outer join stocks on produse_finite.id_stock = stocks.id " +
				"left outer join units on stocks.id_unit = units.id " +
				"left outer join keys on units.id_key = keys.id left outer join messages on (keys.id = messages.id_key and id_lang = ?) " +
				"where products_barcodes.barcode = ? " +
				"and products.status = 1");
	}
	
	/**
	 * The connection field must be set before buildPreparedStatements runs, because preparing the
	 * statement uses it.
	 */
	public ProductBarcodeDao(PooledConnection connection)
	{
		this.connection = connection;
		buildPreparedStatements();
	}

	public final synchronized List<ProductBarcodeBean> findByBarcode(String barcode, boolean referenceOnly) throws SQLException
	{
		List<ProductBarcodeBean> returnValue = new ArrayList<ProductBarcodeBean>();
		pFindByBarcode.setString(1, barcode);
		// The second parameter is id_lang, fixed at 1, which selects the messages row that
		// supplies the unit label.
		pFindByBarcode.setInt(2, 1);
		pFindByBarcode.setString(3, barcode);
		ResultSet resultSet = pFindByBarcode.executeQuery();
		// A barcode with no match gives an empty list. A barcode linked to several active products
		// gives one bean per joined row.
		while (resultSet.next()) {
			ProductBarcodeBean productBarcodeBean = new ProductBarcodeBean();
			productBarcodeBean.setBarcode(resultSet.getString("cod_bare"));
			productBarcodeBean.setSectie(resultSet.getString("nume_sectie"));
			productBarcodeBean.setCategorie(resultSet.getString("nume_categorie"));
			productBarcodeBean.setNumeProdus(resultSet.getString("nume_produs"));
			productBarcodeBean.setNumeSectie(resultSet.getString("sectie_label"));
			productBarcodeBean.setNumeCasa(resultSet.getString("short_label"));
			productBarcodeBean.setUnitateMasura(resultSet.getString("unitate_masura"));
			productBarcodeBean.setLanguage("Romana");
			if (!referenceOnly) {
				productBarcodeBean.setPret(resultSet.getDouble("pret_vanzare"));
				productBarcodeBean.setIdStock(String.valueOf(resultSet.getInt("unique_stock_id")));
			}
			returnValue.add(productBarcodeBean);
		}
		resultSet.close();
		return returnValue;
	}

}
