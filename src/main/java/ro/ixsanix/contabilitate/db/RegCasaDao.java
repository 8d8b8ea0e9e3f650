/*
 * Reads and writes the cash register entries (regcasa) and the payment rows (fisa_plati,
 * facturi_emise_plati) that link those entries to issued and received invoices. The constructor
 * hands the shared connection wrapper to buildPreparedStatements, which prepares each query once
 * and keeps it in a field. Each public method then rebinds one of those statements, runs it and
 * maps the rows into CashEntry, PaymentRow, ClientTotal or IdentifiedLabel objects. Most filters
 * use the form (column = ? or ? = -1) with the same value bound twice, so passing -1 turns that
 * filter off. Because the statements are fields, every call overwrites the parameters left by the
 * previous call.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.CashEntry;
import unnamed.IdentifiedLabel;
import unnamed.PaymentRow;
import unnamed.ClientTotal;
import unnamed.ClientKey;

public class RegCasaDao implements StatementBuilder {

	public PreparedStatement insertRegCasa;
	private PooledConnection statementFactory;
	private PreparedStatement selectEntries;
	public PreparedStatement deleteStatement;
	public PreparedStatement selectRegisters;
	/**
	 * Sums incasare minus plata over entries dated before the first parameter, for one account or
	 * all (-1) and one fiscal flag or all (-1), giving the opening balance for a period.
	 */
	public PreparedStatement sumBalanceBefore;
	private PreparedStatement insertFisaPlati;
	public PreparedStatement insertFacturiEmisePlati;
	public PreparedStatement totalsByClientRegCasaRange;
	private PreparedStatement totalsByClientBefore;
	private PreparedStatement paymentRows;
	private PreparedStatement supplierPaymentRows;
	public PreparedStatement totalsByCategoryRegCasa;
	public PreparedStatement totalsByCategory;
	private PreparedStatement findRegisterStatement;
	public PreparedStatement totalsByCategoryBefore;

	/**
	 * statementFactory must be assigned before buildPreparedStatements runs, because every prepare
	 * call goes through it.
	 */
	public RegCasaDao(PooledConnection mainPConn) {
		this.statementFactory = mainPConn;
		buildPreparedStatements();
	}

	/**
	 * Derives the VAT rate of an invoice line as valoare_tva / quantity / SELL_PRICE_FARA_TVA, for
	 * example 38 / 2 / 100 = 0.19. A zero price or quantity yields 0 instead of a division by
	 * zero. Field initializers run before the constructor body, so this text is set before
	 * buildPreparedStatements uses it.
	 */
	private String vatRateExpression = " ( case when SELL_PRICE_FARA_TVA = 0 then 0 " +
    "when quantity = 0 then 0 " +
    "else valoare_tva / quantity / SELL_PRICE_FARA_TVA end )" ; 

	@Override
	public void buildPreparedStatements() {
		// Parameters are language id, payment type, then the location twice, so a location of -1
		// matches registers at any location.
		findRegisterStatement = statementFactory
				.prepare("select tip_regcasa.id as id_registru, messages.label as label_registru, cont from tip_regcasa "
						+ "inner join keys on tip_regcasa.id_key = keys.id inner join messages on messages.id_key = keys.id "
						+ "where messages.id_lang = ? and id_tip_plata = ? and (id_locatie = ? or ? = -1)");

		// Sums item-level payments per client and VAT rate for invoices with status 1 dated in
		// [start, end). A subcategory of -1 counts every product. Grouping repeats the rate
		// expression so that each distinct rate gets its own row.
		totalsByCategory = statementFactory.prepare("select sum(facturi_emise_plati.platit) as total_plati, id_client,  " + vatRateExpression + " as cota_tva from facturi_emise_plati " +
				"inner join fisa_plati on facturi_emise_plati.id_fisa_plati = fisa_plati.id " +
				"inner join facturi_emise_items on facturi_emise_plati.id_facturi_emise_items = facturi_emise_items.id " +
				"inner join facturi_emise on facturi_emise_items.id_factura = facturi_emise.id " +
				"inner join products on facturi_emise_items.id_product = products.id " +
				"where facturi_emise.dateadd >= ? and facturi_emise.dateadd < ? " +
				"and facturi_emise.status = 1 and (products.id_subcategory = ? or ? = -1) group by id_client, " +  vatRateExpression);
		
		
		// Same totals as totalsByCategory, limited to payments whose register entry is dated
		// before a cutoff. Parameter order is invoice start, invoice end, cutoff, then the
		// subcategory twice.
		totalsByCategoryBefore = statementFactory.prepare("select sum(facturi_emise_plati.platit) as total_plati, id_client,  " + vatRateExpression + " as cota_tva from facturi_emise_plati " +
				"inner join fisa_plati on facturi_emise_plati.id_fisa_plati = fisa_plati.id " +
				"inner join facturi_emise_items on facturi_emise_plati.id_facturi_emise_items = facturi_emise_items.id " +
				"inner join facturi_emise on facturi_emise_items.id_factura = facturi_emise.id " +
				"inner join products on facturi_emise_items.id_product = products.id " +
				"inner join regcasa on fisa_plati.id_regcasa = regcasa.id " +
				"where facturi_emise.dateadd >= ? and facturi_emise.dateadd < ? " +
				"and facturi_emise.status = 1 and regcasa.data < ? and (products.id_subcategory = ? or ? = -1) group by id_client, " +  vatRateExpression);

		
		// Selects by the date of the register entry instead of the invoice date, so payments made
		// in [start, end) are counted whenever their invoice was issued.
		totalsByCategoryRegCasa = statementFactory.prepare("select sum(facturi_emise_plati.platit) as total_plati, id_client,  " + vatRateExpression + " as cota_tva from facturi_emise_plati " +
				"inner join fisa_plati on facturi_emise_plati.id_fisa_plati = fisa_plati.id " +
				"inner join regcasa on fisa_plati.id_regcasa = regcasa.id " +
				"inner join facturi_emise_items on facturi_emise_plati.id_facturi_emise_items = facturi_emise_items.id " +
				"inner join facturi_emise on facturi_emise_items.id_factura = facturi_emise.id " +
				"inner join products on facturi_emise_items.id_product = products.id " +
				"where regcasa.data >= ? and regcasa.data < ? " +
				"and facturi_emise.status = 1 and (products.id_subcategory = ? or ? = -1) group by id_client, " +  vatRateExpression);

		// Parameter order is invoice start, invoice end, client id twice, then the register
		// cutoff. It sums fisa_plati.suma per client instead of the item-level amounts.
		totalsByClientBefore = statementFactory.prepare("select sum(fisa_plati.suma) as total_plati, id_client from regcasa "
				+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
				+ "inner join facturi_emise on fisa_plati.id_factura_emisa = facturi_emise.id "
				+ "where facturi_emise.dateadd >= ? and facturi_emise.dateadd < ? and (facturi_emise.id_client = ? or ? = -1)"
				+ " and facturi_emise.status = 1 and regcasa.data < ?  group by id_client");

		totalsByClientRegCasaRange = statementFactory
				.prepare("select sum(fisa_plati.suma) as total_plati, id_client  from regcasa "
						+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
						+ "inner join facturi_emise on fisa_plati.id_factura_emisa = facturi_emise.id "
						+ "where regcasa.data >= ? and regcasa.data < ? and (facturi_emise.id_client = ? or ? = -1) and facturi_emise.status = 1 group by id_client");
		
		// Returns one row per payment, not a sum. Parameter order is fiscal flag twice, register
		// date range [start, end), then client id twice.
		paymentRows = statementFactory.prepare("select fisa_plati.suma as total_plati, facturi_emise.id_client as id_client, regcasa.data as data, facturi_emise.numar as numar  from regcasa "
				+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
				+ "inner join facturi_emise on fisa_plati.id_factura_emisa = facturi_emise.id "
				+ "where ( fiscal = ? or ? = -1) and regcasa.data >= ? and regcasa.data < ? and (facturi_emise.id_client = ? or ? = -1) and facturi_emise.status = 1");
		
		// The left outer join keeps invoices without an expense type; analitic is then null. The
		// eighth parameter only decides whether the array filter in the seventh applies.
		supplierPaymentRows = statementFactory.prepare("select fisa_plati.suma as total_plati, facturi.id_furnizor as id_furnizor, regcasa.data as data, facturi.serie_factura as serie , tp.analitic  from regcasa "
				+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
				+ "inner join facturi on fisa_plati.id_factura = facturi.id "
				+"left outer join tip_cheltuiala tp on facturi.id_tip_cheltuiala = tp.id "
				+ "where ( fiscal = ? or ? = -1) and regcasa.data >= ? and regcasa.data < ? and (facturi.id_furnizor = ? or ? = -1) and facturi.status = 1 and (tp.id = ANY(?) OR ? = -1 )");
		
		insertRegCasa = statementFactory.prepare("insert into regcasa (id_cont, data, act_casa, anexa, explicatii, incasare, plata, fiscal, id_tva) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		// Labels are always taken in language 1. Both ends of the date range are inclusive here,
		// unlike the half-open ranges in the other queries, and a missing id_tva reads as -1.
		selectEntries = statementFactory.prepare("select regcasa.id,id_cont,data,act_casa,anexa,explicatii,incasare,plata,fiscal,coalesce(id_tva, -1) as id_tva_bun, messages.label as nume_cont from regcasa "
				+ "inner join tip_regcasa on regcasa.id_cont = tip_regcasa.id inner join keys on tip_regcasa.id_key= keys.id "
				+ "inner join messages on (keys.id = messages.id_key and id_lang = 1 ) where (id_cont = ? or ? = -1) and data >= ? and data <= ? and ( fiscal = ? or ? = -1) order by data");
		deleteStatement = statementFactory.prepare("delete from regcasa where id = ?");
		statementFactory
				.prepare("delete from regcasa where id_cont = ?");
		selectRegisters = statementFactory
				.prepare("select tip_regcasa.id as id_registru, messages.label as label_registru, cont from tip_regcasa "
						+ "inner join keys on tip_regcasa.id_key = keys.id inner join messages on messages.id_key = keys.id "
						+ "where messages.id_lang = ?");

		sumBalanceBefore = statementFactory
				.prepare("select sum(incasare - plata) from regcasa where data < ? and (id_cont = ? or ? = -1) and ( fiscal = ? or ? = -1)");

		insertFisaPlati = statementFactory
				.prepare("insert into fisa_plati (id_regcasa, id_factura, id_factura_emisa, suma)  values ( ?, ?, ?, ?)");

		insertFacturiEmisePlati = statementFactory
				.prepare("insert into facturi_emise_plati (id_facturi_emise_items, id_fisa_plati, platit ) values ( ?, ? , ? ) ");

		statementFactory
				.prepare("select count(regcasa.id) from regcasa "
						+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
						+ "inner join facturi on fisa_plati.id_factura = facturi.id "
						+ "where facturi.id_furnizor = ? and regcasa.data >= ? and regcasa.data < ?");
		statementFactory
				.prepare("select count(regcasa.id) from regcasa "
						+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
						+ "inner join facturi_emise on fisa_plati.id_factura_emisa = facturi_emise.id "
						+ "where facturi_emise.id_client = ? and regcasa.data >= ? and regcasa.data < ?");

	}


	/**
	 * Lists individual payments on issued invoices as PaymentRow objects, with the date formatted
	 * as text and an empty analytic field.
	 */
	public final Vector loadPayments(Timestamp minTimestamp, Timestamp maxTimestamp, int _clientId, int _fiscal) throws SQLException {
		Vector results = new Vector();
		ResultSet rs;
		int filterFiscal = -1;
		// Translates the caller's fiscal choice into the column value: 2 becomes 1, 3 becomes 0,
		// and any other code stays -1 so both kinds are returned.
		switch (_fiscal) {
		case 2: // fiscal only
			filterFiscal = 1;
			break;
		case 3: // non-fiscal only
			filterFiscal = 0;
			break;
		default:
		}
		paymentRows.setInt(1, filterFiscal);
		paymentRows.setInt(2, filterFiscal);
		paymentRows.setTimestamp(3, minTimestamp);
		paymentRows.setTimestamp(4, maxTimestamp);
		paymentRows.setInt(5, _clientId);
		paymentRows.setInt(6,_clientId);
		rs = paymentRows.executeQuery();
		while (rs.next()) {
			Timestamp data = rs.getTimestamp("data");
			String dateString = Formatters.DATE_FORMAT_RO.format(data);
			PaymentRow row = new PaymentRow(rs.getInt("id_client"), rs
					.getString("numar"), dateString, rs
					.getDouble("total_plati"), "");

			results.add(row);
		}
		rs.close();
		return results;
	}
	

	/**
	 * Lists payments on supplier invoices. _clientId holds the supplier id, and -1 returns all
	 * suppliers.
	 */
	public final Vector loadSupplierPayments(Timestamp minTimestamp, Timestamp maxTimestamp, int _clientId, int _fiscal, List<Integer> _tipCheltuieliList) throws SQLException {
		Vector results = new Vector();
		ResultSet rs;
		
		int filterFiscal = -1;
		switch (_fiscal) {
		case 2: // fiscal only
			filterFiscal = 1;
			break;
		case 3: // non-fiscal only
			filterFiscal = 0;
			break;
		default:
		}
		
		// A null list is treated like an empty one, so the array binding below always has a list
		// to convert.
		if (_tipCheltuieliList == null) {
			_tipCheltuieliList = new ArrayList<Integer>();
		}
		
		// An empty list, or one whose first element is -1, selects every expense type.
		boolean allTipCheltuiala = _tipCheltuieliList.size() == 0 || _tipCheltuieliList.get(0) == -1;
		
		
		supplierPaymentRows.setInt(1, filterFiscal);
		supplierPaymentRows.setInt(2, filterFiscal);
		supplierPaymentRows.setTimestamp(3, minTimestamp);
		supplierPaymentRows.setTimestamp(4, maxTimestamp);
		supplierPaymentRows.setInt(5, _clientId);
		supplierPaymentRows.setInt(6, _clientId);
		// The ids are bound as an SQL array created on the underlying JDBC connection and matched
		// through ANY(?).
		supplierPaymentRows.setArray(7, statementFactory.connection.createArrayOf("int", _tipCheltuieliList.toArray()));
		// When all types are wanted, -1 makes "? = -1" true and bypasses the array test. Any other
		// value makes that test false, so a row must match an id in the array.
		supplierPaymentRows.setInt(8, allTipCheltuiala ? -1 : Integer.MAX_VALUE );
		
		rs = supplierPaymentRows.executeQuery();
		while (rs.next()) {
			Timestamp data = rs.getTimestamp("data");
			String dateString = Formatters.DATE_FORMAT_RO.format(data);
			PaymentRow row = new PaymentRow(rs.getInt("id_furnizor"), rs
					.getString("serie"), dateString, rs
					.getDouble("total_plati"), rs.getString("analitic"));

			results.add(row);
		}
		rs.close();
		return results;
	}

	/**
	 * Totals payments per client for invoices dated in [minTimestamp, maxTimestampFacturi) whose
	 * register entry falls before maxTimestampRegCasa. The client filter is bound to -1, so every
	 * client is included.
	 */
	public final Hashtable<ClientKey, ClientTotal> sumPaymentsByClient(
			Timestamp minTimestamp, Timestamp maxTimestampFacturi,
			Timestamp maxTimestampRegCasa) throws SQLException {
		Hashtable<ClientKey, ClientTotal> results = new Hashtable<ClientKey, ClientTotal>();

		ResultSet rs = null;

		totalsByClientBefore.setTimestamp(1, minTimestamp);
		totalsByClientBefore.setTimestamp(2, maxTimestampFacturi);
		totalsByClientBefore.setInt(3, -1);
		totalsByClientBefore.setInt(4, -1);
		totalsByClientBefore.setTimestamp(5, maxTimestampRegCasa);

		rs = totalsByClientBefore.executeQuery();
		while (rs.next()) {
			ClientTotal row = new ClientTotal();
			row.clientId = rs.getInt("id_client");
			// Column 1 is sum(fisa_plati.suma).
			row.total = rs.getDouble(1);
			ClientKey clientKey = new ClientKey();
			// Every key gets value 0, so the clientId alone tells the entries apart. The query
			// groups by client, so each client gives one row.
			clientKey.value = 0;
			clientKey.clientId = row.clientId;
			results.put(clientKey, row);
		}
		return results;

	}

	/** The payments by client up to stopDate: invoices of [start, end), cash entries before stopDate. */
	public final Hashtable<ClientKey, ClientTotal> loadEntries(Timestamp start, Timestamp end, Timestamp stopDate) throws SQLException {
		return sumPaymentsByClient(start, end, stopDate);
	}

	/**
	 * Delegates to findRegister.
	 */
	public final IdentifiedLabel findAccount(int paymentType, int location) {
		return findRegister(paymentType, location);
	}

	/**
	 * Reads the id_registru and label_registru aliases, which both findRegisterStatement and
	 * selectRegisters return, so rows from either query can be mapped here.
	 */
	public static IdentifiedLabel readRegister(ResultSet rs) throws SQLException {
		IdentifiedLabel item = new IdentifiedLabel();
		item.id = rs.getInt("id_registru");
		item.label = rs.getString("label_registru");
		String cont = rs.getString("cont");

		return item;
	}

	/**
	 * Loads register entries for one account (or -1 for all) between two dates, inclusive at both
	 * ends. The fiscal value goes straight to the query, so callers pass the column value or -1,
	 * not the codes 2 and 3 that loadPayments uses.
	 */
	public final Vector loadCashEntries(Date minDate, Date maxDate ,int idCont, int fiscal) throws SQLException {

		Vector results = new Vector();
		ResultSet rs = null;

		selectEntries.setInt(1, idCont);
		selectEntries.setInt(2, idCont);
		// The java.util.Date bounds are converted to Timestamp to keep the time of day for the
		// comparison.
		selectEntries.setTimestamp(3, new Timestamp(minDate.getTime()));
		selectEntries.setTimestamp(4, new Timestamp(maxDate.getTime()));
		selectEntries.setInt(5, fiscal);
		selectEntries.setInt(6, fiscal);
		rs = selectEntries.executeQuery();
		while (rs.next()) {
			Timestamp data = rs.getTimestamp("data");
			double incasare = rs.getDouble("incasare");
			double plata = rs.getDouble("plata");
			boolean isCollection = plata > 0;
			rs.getInt("id_tva_bun");
			rs.getInt("id_cont");
			results.add(new CashEntry(rs.getInt("id"), rs.getString("act_casa"), rs.getString("anexa"), rs
					.getString("explicatii"), incasare, plata, data,isCollection,rs.getString("nume_cont")));
		}
		rs.close();
		return results;
	}

	/**
	 * Records a payment linking a register entry to an invoice. An id of zero or below is stored
	 * as NULL, which lets one row point to a supplier invoice, an issued invoice, or neither.
	 */
	public final void insertPayment(int _idRegCasa, int _idFactura, int _idFacturaEmisa, double _suma) throws SQLException {
		
		insertFisaPlati.setInt(1, _idRegCasa);
				
		if (_idFactura <= 0) {
			insertFisaPlati.setNull(2, Types.INTEGER);
		}
		else {
			insertFisaPlati.setInt(2, _idFactura);
		}
		
		if (_idFacturaEmisa <= 0) {
			insertFisaPlati.setNull(3, Types.INTEGER);
		}
		else {
			insertFisaPlati.setInt(3, _idFacturaEmisa);
		}
		
		
		insertFisaPlati.setDouble(4, _suma);
		insertFisaPlati.execute();
		
	}

	/**
	 * SneakyThrows rethrows any SQLException unchanged without declaring it, so callers of this
	 * method and of findAccount still receive it.
	 */
	@SneakyThrows
	public final IdentifiedLabel findRegister(int paymentType, int location) {
		ResultSet rs;
		IdentifiedLabel result = null;
		// The language id is fixed at 1.
		findRegisterStatement.setInt(1, 1);
		findRegisterStatement.setInt(2, paymentType);
		findRegisterStatement.setInt(3, location);
		findRegisterStatement.setInt(4, location);

		rs = findRegisterStatement.executeQuery();
		// Only the first matching register is used. When none match, the method returns null.
		if (rs.next()) {
			result = readRegister(rs);
		}
		rs.close();
		return result;
	}

}
