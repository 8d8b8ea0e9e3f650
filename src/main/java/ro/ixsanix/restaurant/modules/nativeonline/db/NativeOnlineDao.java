/*
 * Reads active products (status = 1) joined to their subcategory and VAT rows, and turns each row
 * into a SaleItem4. The constructor prepares both statements once on the given connection.
 * findByBarcode and findProducts reuse those statements and bind fresh parameters on every call,
 * so the parameters of one call hold until the next call rebinds them. Both methods build items
 * through toProduct, so a barcode lookup and an id lookup give items of the same form.
 */
package ro.ixsanix.restaurant.modules.nativeonline.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.PooledConnection;
import unnamed.SaleItem4;
import unnamed.StatementBuilder;
import unnamed.StringUtils;

public class NativeOnlineDao implements StatementBuilder
{
	private PooledConnection connection;

	private PreparedStatement byIdStatement;
	public PreparedStatement byCodeStatement;

	public NativeOnlineDao(final PooledConnection connection)
	{
		this.connection = connection;
		buildPreparedStatements();
	}


	@Override
	public void buildPreparedStatements()
	{
		final String baseClause = "select products.id as id_product, cod_bare, products.label as product_name, subcategories.cod_departament, " +
				"subcategories.id as grupa, tva.casa_marcat as cod_tva " +
				"from products " +
				"inner join subcategories on products.id_subcategory = subcategories.id " +
				"inner join tva on subcategories.id_tva = tva.id where products.status = 1";

		// Both placeholders get the same id: 42 matches only product 42, while -1 makes "? = -1"
		// true for every row and returns all active products.
		byIdStatement = connection.prepare(baseClause + " and (products.id = ? or ? = -1)");
		byCodeStatement = connection.prepare(baseClause + " and products.cod_bare = ?");

	}


	public static SaleItem4 toProduct(final ResultSet resultSet) throws SQLException
	{
		// The product name is upper-cased and passed to fitToLength with width 18 and fill
		// character ' '.
		final String denumire = StringUtils.fitToLength(18, resultSet.getString("product_name").toUpperCase(), ' ', false);
		// Apart from the row's barcode, name, department, group and VAT code, every item gets the
		// same fixed arguments "-1", "3000" and 3000.0.
		final SaleItem4 product = new SaleItem4(resultSet.getString("cod_bare"), denumire, "-1", "3000", resultSet.getString("cod_departament"), resultSet.getString("grupa"), resultSet.getString("cod_tva"), 3000.0);
		// The database id is not a constructor argument, so it is set afterwards.
		product.productId = resultSet.getInt("id_product");
		return product;
	}


	/** The active product with this barcode, or null when there is none. */
	public final SaleItem4 findByBarcode(final String barcode) throws SQLException
	{
		SaleItem4 product = null;
		byCodeStatement.setString(1, barcode);
		final ResultSet resultSet = byCodeStatement.executeQuery();
		// Only the first row is used if several active products share the barcode.
		if (resultSet.next())
		{
			product = toProduct(resultSet);
		}
		resultSet.close();
		return product;
	}


	// productId -1 selects all active products
	public final Vector findProducts(final int productId) throws SQLException
	{
		final Vector resultsVector = new Vector();

		// Both placeholders take the same value, as the where clause requires.
		byIdStatement.setInt(1, productId);
		byIdStatement.setInt(2, productId);
		final ResultSet resultSet = byIdStatement.executeQuery();
		// Returns an empty Vector when no rows match.
		while (resultSet.next())
		{
			resultsVector.add(toProduct(resultSet));
		}
		resultSet.close();
		return resultsVector;
	}
}
