/*
 * Writes and reads sale lines in the sales table, serving groups in servire and picture names in
 * sales_pictures, using statements the constructor prepares once on the pooled connection. Methods
 * bind positional parameters into shared statement fields and execute them, so calls on one
 * instance must not interleave. Both setServing and addSale write the serving id as SQL NULL when
 * it is not positive. A serving is inserted with status 1, getActiveServings lists it while it
 * stays at 1, and completeServing moves it to status 2.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import lombok.SneakyThrows;

import unnamed.DatedItem;
import unnamed.OrderLine;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SalesSummary;

public class SalesImpl implements StatementBuilder
{

	private PreparedStatement insertSale;
	private PreparedStatement updateSaleStatement;
	private PreparedStatement deleteSaleStatement;
	public PreparedStatement insertServing;
	private PreparedStatement completeServingStatement;
	private PreparedStatement selectActiveServingsStatement;
	public PreparedStatement deleteUnfiscalSales;
	private PreparedStatement selectSalesReportStatement;
	private PreparedStatement updatePrinted;
	private PreparedStatement updateClientIndex;
	private PreparedStatement updateServing;
	public PreparedStatement updateInvoiced;
	private PreparedStatement insertSalePicture;
	public PreparedStatement selectSalePictures;
	private PreparedStatement updateParentSale;
	private PreparedStatement updateVatRate;
	public PreparedStatement selectSaleLocation;


	private PooledConnection database;

	public SalesImpl(final PooledConnection d)
	{
		database = d;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements()
	{
		// Finds the location of a sale by following sale, then order, then table, then location.
		selectSaleLocation= database.prepare("select locations.id from sales inner join orders on sales.id_order = orders.id inner join tables on orders.id_table = tables.id inner join locations on locations.id = tables.id_locatie where sales.id = ?");
		updateVatRate = database.prepare("update sales set cota_tva = ? where id = ?");
		updateParentSale = database.prepare("update sales set id_parentsale = ? where id = ?");

		database.prepare("update sales set freeS1 = ? , freeS2 = ?, freeD1 = ?, freeD2 = ? , freeI1 = ? where id = ?");
		updateServing = database.prepare("update sales set id_servire = ? where id = ?");
		updatePrinted = database.prepare("update sales set printed = 1 where id = ?");
		updateInvoiced = database.prepare("update sales set facturata = ? where id = ?");
		insertSale = database
				.prepare("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, id_promotion, saledate, mod_preparare, id_platou, discount, id_servire, id_user2, client_index, freeS1, freeS2, freeD1, freeD2, freeI1, ignore_promo, cota_tva, ppu_discounted_immutable) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		updateSaleStatement = database.prepare("update sales set quantity_float = ?, id_promotion = ?, discount = ?, ppu = ? , ignore_promo = ? where id = ?");
		deleteSaleStatement = database.prepare("delete from sales where id = ?");
		insertServing = database.prepare("insert into servire (servire, status ) values ( ? , 1 )");
		completeServingStatement = database.prepare("update servire set status = 2, last_updated = CURRENT_TIMESTAMP where id = ?");
		// Binding -1 to both placeholders lists all active servings. Any other id returns that
		// serving only while it is still active.
		selectActiveServingsStatement = database.prepare("select * from servire where status = 1 and (id = ? or ? = -1 ) order by id");
		database.prepare("select * from servire where servire = ?");
		database.prepare("delete from sales");
		// Sums quantity_float per product for sales with descarcata = 0 whose saledate is within
		// [start, end). A sale dated exactly at the end timestamp is left out. Each row also
		// carries the category label and id.
		selectSalesReportStatement = database
				.prepare("select sum(quantity_float) as cantitate, sales.id_product, categories.label as categorie, products.label as produs, categories.id as id_sectie"
						+ " from sales inner join products on sales.id_product = products.id inner join subcategories on products.id_subcategory = subcategories.id inner join categories on subcategories.id_category = categories.id "
						+ " where 1 =1 and descarcata = 0 and sales.saledate >= ? and sales.saledate < ? group by sales.id_product, categories.label, products.label, categories.id order by categories.label, products.label");
		// Uses the same order condition as PaymentImpl.deleteFiscalPayments: orders not fiscal
		// with status 3 or 4.
		deleteUnfiscalSales = database
				.prepare("delete from sales where id_order in ( select id from orders where (fiscal is null or fiscal = 'false') and (orders.status = 3 or orders.status = 4) ) ");
		updateClientIndex = database.prepare("update sales set client_index = ? where id = ?");
		insertSalePicture = database.prepare("insert into sales_pictures (id_sale, picture_name) values (?, ?)");
		selectSalePictures = database.prepare("select picture_name from sales_pictures where id_sale = ?");

	}

	public final void setServing(final int idVanzare, final int idServire) throws SQLException
	{
		// An id of 0 or less writes NULL, which detaches the sale from any serving.
		if (idServire > 0)
		{
			updateServing.setInt(1, idServire);
		} else
		{
			updateServing.setNull(1, Types.INTEGER);
		}
		updateServing.setInt(2, idVanzare);
		updateServing.execute();
	}

	public final void setClientIndex(final int idSale, final int clientIndex) throws SQLException
	{
		updateClientIndex.setInt(1, clientIndex);
		updateClientIndex.setInt(2, idSale);
		updateClientIndex.execute();
	}

	public final void markPrinted(final int idVanzare) throws SQLException
	{
		updatePrinted.setInt(1, idVanzare);
		updatePrinted.execute();
	}

	/**
	 * Each SalesSummary stores the quantity in value, the product id in year, the product label in
	 * number, the category label in series and the category id in month.
	 */
	public final Vector getSalesReport(final Timestamp oDateStart, final Timestamp oDateEnd) throws SQLException
	{
		final Vector consumption = new Vector();
		selectSalesReportStatement.setTimestamp(1, oDateStart);
		selectSalesReportStatement.setTimestamp(2, oDateEnd);
		final ResultSet rs = selectSalesReportStatement.executeQuery();
		while (rs.next())
		{
			final SalesSummary s = new SalesSummary();
			s.value = rs.getDouble("cantitate");
			s.year = rs.getInt("id_product");
			s.number = rs.getString("produs");
			s.series = rs.getString("categorie");
			s.month = rs.getInt("id_sectie");
			consumption.add(s);
		}
		return consumption;
	}


	/**
	 * Inserts one sale row from an OrderLine. The 21 indexes follow the column list of insertSale,
	 * so adding a column means renumbering every later index.
	 */
	@SneakyThrows
	public final void addSale(final OrderLine o, final int idUser)
	{
		insertSale.setInt(1, o.tableId);
		insertSale.setInt(2, o.getProductId());
		insertSale.setDouble(3, o.extraPrice);
		insertSale.setDouble(4, o.unitPrice);
		insertSale.setDouble(5, o.vat);
		insertSale.setInt(6, o.rowId);
		// The Timestamp constructor reads createdAt as milliseconds since the epoch.
		insertSale.setTimestamp(7, new Timestamp(o.createdAt));
		insertSale.setString(8, o.name);
		insertSale.setInt(9, o.courseId);
		insertSale.setDouble(10, o.tip);
		// A position of 0 or less is stored as NULL in id_servire, the same rule setServing
		// follows.
		if (o.position <= 0)
		{
			insertSale.setNull(11, Types.INTEGER);
		} else
		{
			insertSale.setInt(11, o.position);
		}
		insertSale.setInt(12, idUser);
		insertSale.setInt(13, o.sequence);
		insertSale.setString(14, o.comment);
		insertSale.setString(15, o.sauce);
		insertSale.setDouble(16, o.minPrice);
		insertSale.setDouble(17, o.maxPrice);
		insertSale.setInt(18, o.sortIndex);
		// isLegacy is stored in ignore_promo as 1 or 0.
		insertSale.setInt(19, o.isLegacy ? 1 : 0);
		insertSale.setDouble(20, o.discount);
		// A null weight is written as SQL NULL in ppu_discounted_immutable. Passing it to
		// setDouble would unbox null and throw NullPointerException.
		final Double weight = o.weight;
		if (weight != null)
		{
			insertSale.setDouble(21, weight);
		} else
		{
			insertSale.setNull(21, Types.DOUBLE);
		}
		insertSale.execute();
	}

	@SneakyThrows
	public final void setParentSale(final int id, final int parentSale)
	{
		updateParentSale.setInt(1, parentSale);
		updateParentSale.setInt(2, id);
		updateParentSale.execute();
	}

	public final void deleteSale(final int idSale) throws SQLException
	{
		deleteSaleStatement.setInt(1, idSale);
		deleteSaleStatement.execute();
	}

	/**
	 * force is stored in ignore_promo as 1 or 0. newval goes to discount and price goes to ppu.
	 */
	public final void updateSale(final int idSale, final double quantity, final int idPromotie, final double newval, final double price, final boolean force) throws SQLException
	{
		updateSaleStatement.setDouble(1, quantity);
		updateSaleStatement.setInt(2, idPromotie);
		updateSaleStatement.setDouble(3, newval);
		updateSaleStatement.setDouble(4, price);
		updateSaleStatement.setInt(5, force ? 1 : 0);
		updateSaleStatement.setInt(6, idSale);
		updateSaleStatement.execute();
	}

	public final void setVatRate(final int id, final double vatRate) throws SQLException
	{
		updateVatRate.setDouble(1, vatRate);
		updateVatRate.setInt(2, id);
		updateVatRate.execute();
	}


	public final void completeServing(final int id) throws SQLException
	{
		completeServingStatement.setInt(1, id);
		completeServingStatement.execute();
	}

	/**
	 * Each DatedItem holds the serving id and its servire text, with last_updated as its date.
	 * Pass -1 to get every active serving.
	 */
	public final Vector<DatedItem> getActiveServings(final int idServire) throws SQLException
	{
		final Vector<DatedItem> v = new Vector<DatedItem>();
		selectActiveServingsStatement.setInt(1, idServire);
		selectActiveServingsStatement.setInt(2, idServire);
		ResultSet rs = selectActiveServingsStatement.executeQuery();
		while (rs.next())
		{
			final DatedItem s = new DatedItem(rs.getInt("id"), rs.getString("servire"));
			s.date = rs.getTimestamp("last_updated");
			v.add(s);
		}
		rs.close();
		return v;
	}

	/**
	 * Adds one picture name for sale id_vanzare. selectSalePictures reads the names back by sale
	 * id.
	 */
	public final void addSalePicture(final int id_vanzare, final String numePoza) throws SQLException
	{
		insertSalePicture.setInt(1, id_vanzare);
		insertSalePicture.setString(2, numePoza);
		insertSalePicture.execute();

	}

}
