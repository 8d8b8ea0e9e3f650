package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.db.CommonsDao;
import ro.ixsanix.contabilitate.db.FacturaEntriesDao;
import ro.ixsanix.contabilitate.db.FacturiDao;
import ro.ixsanix.contabilitate.db.NirEntriesDao;
import ro.ixsanix.contabilitate.db.NiruriDao;
import ro.ixsanix.contabilitate.db.RegCasaDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Accounting logic of the back office: supplier invoices and their NIR receipts, the cash register
 * (regcasa) with its payments, and the accounting reports and exports built on them. It works over
 * the DAOs of ro.ixsanix.contabilitate.db, taken from the connection pool for the calling thread;
 * the caller commits and releases through transaction (the pool), except for the *Safe methods,
 * which own their transaction.
 */
public class NirService {

	private static NirService instance = null;

	/** The pool, under the names the callers use for committing and releasing their work. */
	public ConnectionPool transaction, connection, dbSession;
	/** The pool for callers that commit without handling the error themselves. */
	public QuietSession connectionManager;

	/** Commits and releases the calling thread's connection, logging a failed commit. */
	public static final class QuietSession {
		private final ConnectionPool pool;

		QuietSession(ConnectionPool pool) {
			this.pool = pool;
		}

		public void commit() {
			try {
				pool.commit();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
		}

		public void release() {
			pool.release();
		}
	}

	/** Wired at start: the units, the parameter store, the main logic and the pontaj source. */
	public ItemResolver reportLogic;
	public StatementBinder documentHelper;
	public ReportSource factureLogic;
	public IntToDoubleFunction cacheManager;
	public PontajDataSource pontajSource;
	/** Set by the simple stocks module; checks the stock of the orders. */
	public StockAvailabilityCheck classToCheckOreders;

	public StockLogic stockLogic;
	/** The stock of each product. */
	public StockLogic.StockIndex stockMapper;
	/** The VAT rate of a product, read from its stock. */
	public ProductValueSource productLogic;
	public ConfigManager settings;

	/** A value per product id. */
	public interface ProductValueSource {
		double getValue(int productId);
	}

	private NirService() throws SQLException {
		transaction = connection = dbSession = ConnectionPool.peekInstance();
		connectionManager = new QuietSession(transaction);
		stockLogic = StockLogic.getInstance();
		stockMapper = stockLogic.productStocks;
		settings = ConfigManager.getInstance();
		productLogic = new ProductValueSource() {
			public double getValue(int productId) {
				return productVatRate(productId);
			}
		};
	}

	public static synchronized NirService getInstance() {
		if (instance == null) {
			try {
				instance = new NirService();
			} catch (SQLException e) {
				Logger.logException(NirService.class, e);
			}
		}
		return instance;
	}

	/** The same service; it checks and deletes invoices and prints the shelf labels of a NIR. */
	public static NirService getStockChecker() {
		return getInstance();
	}

	// ------------------------------------------------------------------ DAOs

	private StatementBuilder dao(Class daoClass) {
		PooledConnection conn = transaction.getConnection();
		StatementBuilder dao = null;
		while (dao == null) {
			dao = transaction.getStatement(daoClass, conn);
			if (dao == null) {
				transaction.registerStatements(daoClass.getName(), conn);
			}
		}
		return dao;
	}

	private PooledConnection conn() {
		return transaction.getConnection();
	}

	public final NiruriDao getNiruriDao() {
		return (NiruriDao) dao(NiruriDao.class);
	}

	public final NiruriDao getNirDao() {
		return getNiruriDao();
	}

	public final NirEntriesDao getNirEntriesDao() {
		return (NirEntriesDao) dao(NirEntriesDao.class);
	}

	public final FacturiDao getFacturiDao() {
		return (FacturiDao) dao(FacturiDao.class);
	}

	public final FacturiDao getFacturaDao() {
		return getFacturiDao();
	}

	public final FacturaEntriesDao getFacturaEntriesDao() {
		return (FacturaEntriesDao) dao(FacturaEntriesDao.class);
	}

	public final RegCasaDao getRegCasaDao() {
		return (RegCasaDao) dao(RegCasaDao.class);
	}

	public final RegCasaDao getAccountDao() {
		return getRegCasaDao();
	}

	public final CommonsDao getCommonsDao() {
		return (CommonsDao) dao(CommonsDao.class);
	}

	private void commitQuietly() {
		try {
			transaction.commit();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	private void rollbackQuietly() {
		try {
			transaction.rollback();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p == null) {
				ps.setNull(i + 1, Types.NULL);
			} else if (p instanceof Date && !(p instanceof Timestamp)) {
				ps.setTimestamp(i + 1, new Timestamp(((Date) p).getTime()));
			} else {
				ps.setObject(i + 1, p);
			}
		}
	}

	private ResultSet query(String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn().prepare(sql);
		bind(ps, params);
		return ps.executeQuery();
	}

	private int update(String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn().prepare(sql);
		bind(ps, params);
		return ps.executeUpdate();
	}

	private static Timestamp ts(Object date) {
		if (date == null)
			return null;
		if (date instanceof Timestamp)
			return (Timestamp) date;
		if (date instanceof Date)
			return new Timestamp(((Date) date).getTime());
		return null;
	}

	private static int intParam(Hashtable criteria, Object key, int def) {
		Object v = criteria == null || key == null ? null : criteria.get(key);
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v instanceof Client)
			return ((Client) v).getId();
		if (v instanceof COMANDA_TYPE)
			return ((COMANDA_TYPE) v).getIdTip();
		if (v instanceof InvoiceType)
			return ((InvoiceType) v).tip;
		if (v instanceof TagEntry)
			return ((TagEntry) v).id;
		if (v instanceof StockItem3)
			return ((StockItem3) v).getId();
		if (v instanceof String) {
			try {
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	private static Timestamp start(Hashtable criteria) {
		Timestamp t = ts(criteria.get(DisplayKeys.startKey));
		return t != null ? t : new Timestamp(0);
	}

	private static Timestamp stop(Hashtable criteria) {
		Timestamp t = ts(criteria.get(DisplayKeys.stopKey));
		return t != null ? t : DateUtils.futureTimestamp();
	}

	/** 1 = all documents, 2 = fiscal only, 3 = non-fiscal only; as the documente.fiscal filter. */
	private static int fiscalFilter(int whatToPrint) {
		switch (whatToPrint) {
		case 2:
			return 1;
		case 3:
			return 0;
		default:
			return -1;
		}
	}

	// ------------------------------------------------------------------ partners

	/** Legal persons (the suppliers), sorted by name; status -1 gives all, another value only those with that status. */
	public static Vector getSortedClients(int status) {
		Vector result = new Vector();
		Vector<ClientPersJuridica> all = ClientManager.getInstance().getPersJuridice();
		for (int i = 0; i < all.size(); i++) {
			Client c = all.elementAt(i);
			if (status == -1 || c.getStatus() == status)
				result.add(c);
		}
		Collections.sort(result);
		return result;
	}

	public static Vector getSortedSuppliers(int status) {
		return getSortedClients(status);
	}

	public static Vector getSuppliers(int status) {
		return getSortedClients(status);
	}

	public static Vector loadSuppliers(int status) {
		return getSortedClients(status);
	}

	/** The active partners, legal and natural persons, sorted by name. */
	public static Vector getActiveSuppliers() {
		Vector result = new Vector();
		Vector<Client> all = ClientManager.getInstance().getAllClients();
		for (int i = 0; i < all.size(); i++) {
			Client c = all.elementAt(i);
			if (c.getStatus() == 1)
				result.add(c);
		}
		// by displayed name, as ClientManager sorts them: the two kinds compare only among themselves
		Collections.sort(result, new ClientNameComparator2());
		return result;
	}

	public final Vector getClientsByType(int status) {
		return getSortedClients(status);
	}

	/** A supplier pays VAT when it is in the VAT payers group. */
	public static boolean isTaxPayer(int idFurnizor) {
		return VatLogic.isVatPayer(idFurnizor);
	}

	/**
	 * True when the partner applies VAT on collection: it is among the clients of the VAT-on-
	 * collection groups and among the VAT payers.
	 */
	public static boolean isJuridicaInList(Client client, Vector tvaIncasareGroups, Vector platitorGroups) {
		if (client == null || tvaIncasareGroups == null)
			return false;
		return tvaIncasareGroups.contains(client) && (platitorGroups == null || platitorGroups.contains(client));
	}

	// ------------------------------------------------------------------ document types

	public static InvoiceType getDocumentTypeByTip(int tip) {
		InvoiceType[] values = InvoiceType.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].tip == tip)
				return values[i];
		}
		return InvoiceType.Factura;
	}

	public static InvoiceType invoiceTypeOf(int tip) {
		return getDocumentTypeByTip(tip);
	}

	// ------------------------------------------------------------------ NIR totals

	public static double sumValoareFurnizor(Vector entries) {
		double sum = 0;
		for (int i = 0; i < entries.size(); i++)
			sum += ((NirEntryFull) entries.elementAt(i)).getValoareCumparare();
		return MathUtils.round(sum, 2);
	}

	public static double sumTvaFurnizor(Vector entries) {
		double sum = 0;
		for (int i = 0; i < entries.size(); i++)
			sum += ((NirEntryFull) entries.elementAt(i)).getTvaFurnizorTotal();
		return MathUtils.round(sum, 2);
	}

	public static double sumTotalFurnizor(Collection entries) {
		double sum = 0;
		for (Iterator it = entries.iterator(); it.hasNext();)
			sum += ((NirEntryFull) it.next()).getTotalFactura();
		return MathUtils.round(sum, 2);
	}

	public static double sumAmanuntCuTva(Vector entries) {
		return totalRetailWithVat(entries);
	}

	public static double sumAmanuntFaraTva(Vector entries) {
		return totalRetailValue(entries);
	}

	public static double sumTvaAmanunt(Vector entries) {
		return totalRetailVat(entries);
	}

	public static double sumAdaos(Vector entries) {
		return totalMarkup(entries);
	}

	private static double totalRetailWithVat(Collection entries) {
		double sum = 0;
		for (Iterator it = entries.iterator(); it.hasNext();)
			sum += ((NirEntryFull) it.next()).getValoareaLaPretAmanuntCuTva();
		return MathUtils.round(sum, 2);
	}

	public static double totalRetailValue(Collection entries) {
		double sum = 0;
		for (Iterator it = entries.iterator(); it.hasNext();)
			sum += ((NirEntryFull) it.next()).getValoareaLaPretAmanuntFaraTva();
		return MathUtils.round(sum, 2);
	}

	public static double totalMarkup(Collection entries) {
		double sum = 0;
		for (Iterator it = entries.iterator(); it.hasNext();)
			sum += ((NirEntryFull) it.next()).getTotalAdaos();
		return MathUtils.round(sum, 2);
	}

	public static double totalRetailVat(Collection entries) {
		double sum = 0;
		for (Iterator it = entries.iterator(); it.hasNext();)
			sum += ((NirEntryFull) it.next()).getTvaTotalAmanunt();
		return MathUtils.round(sum, 2);
	}

	// ------------------------------------------------------------------ NIR numbers

	/**
	 * The next NIR number of the company (-1 for all): one more than the highest used. With
	 * reuseGaps the first free number from 1 is given instead.
	 */
	public static int nextNirNumber(int companyId, boolean reuseGaps, int exceptNir) throws SQLException {
		NiruriDao dao = getInstance().getNiruriDao();
		dao.selectMaxNrNirStatement.setInt(1, companyId);
		dao.selectMaxNrNirStatement.setInt(2, companyId);
		ResultSet rs = dao.selectMaxNrNirStatement.executeQuery();
		java.util.TreeSet<Integer> used = new java.util.TreeSet<Integer>();
		while (rs.next()) {
			int nr = rs.getInt(1);
			if (nr != exceptNir)
				used.add(nr);
		}
		rs.close();
		if (reuseGaps) {
			int n = 1;
			while (used.contains(n))
				n++;
			return n;
		}
		return used.isEmpty() ? 1 : used.last() + 1;
	}

	public final int nextNirNumberSafe(int companyId, boolean reuseGaps, int exceptNir) {
		try {
			return nextNirNumber(companyId, reuseGaps, exceptNir);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 1;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	public final int getNirCount(int companyId) {
		try {
			ResultSet rs = query("select count(*) from niruri inner join facturi on niruri.id_factura = facturi.id "
					+ "where facturi.id_societatea_noastra = ? or ? = -1", companyId, companyId);
			int count = rs.next() ? rs.getInt(1) : 0;
			rs.close();
			return count;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** True when a NIR of the company already has this number. */
	public final boolean isNirLinkedToFactura(int nrNir, int companyId) {
		try {
			NiruriDao dao = getNiruriDao();
			dao.selectByNumberStatement.setInt(1, nrNir);
			dao.selectByNumberStatement.setInt(2, companyId);
			dao.selectByNumberStatement.setInt(3, companyId);
			ResultSet rs = dao.selectByNumberStatement.executeQuery();
			boolean found = rs.next();
			rs.close();
			return found;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/**
	 * A date is available when it is not before the last validated date (setting
	 * contaDataUltimaValidare, dd.MM.yyyy); without that setting every date is available.
	 */
	public final boolean isDateAvailable(Timestamp date) {
		String last = settings.getStringOrDefault("contaDataUltimaValidare", "");
		if (last == null || last.trim().length() == 0 || date == null)
			return true;
		try {
			Date validated = Formatters.DATE_FORMAT_RO.parse(last.trim());
			return !date.before(validated);
		} catch (java.text.ParseException e) {
			Logger.logException(this, e);
			return true;
		}
	}

	/** The invoices with a series like the given one, as "series / date" lines. */
	public final Vector findFacturiSuggestions(String serie) {
		Vector result = new Vector();
		try {
			ResultSet rs = query("select serie_factura, dateadd from facturi where status = 1 and lower(serie_factura) like ? order by dateadd desc",
					"%" + (serie == null ? "" : serie.trim().toLowerCase()) + "%");
			while (rs.next()) {
				Timestamp d = rs.getTimestamp(2);
				result.add(rs.getString(1) + " / " + (d == null ? "" : Formatters.DATE_FORMAT_RO.format(d)));
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return result;
	}

	// ------------------------------------------------------------------ NIR and invoice reads

	public final Nir getNirRaw(int idFactura) throws SQLException {
		return getNiruriDao().getByFactura(idFactura);
	}

	public final Nir getNirSafe(int idFactura) {
		try {
			return getNirRaw(idFactura);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The NIR by its id, or when no NIR has that id, the NIR of the invoice with that id. */
	public final Nir getNir(int id) throws SQLException {
		Nir nir = getNiruriDao().getById(id);
		return nir != null ? nir : getNiruriDao().getByFactura(id);
	}

	public final boolean nirExists(int idFactura) {
		return getNirSafe(idFactura) != null;
	}

	public final Factura getFactura(int idFactura) throws SQLException {
		return getFacturiDao().getById(idFactura);
	}

	public final Factura getFacturaSafe(int idFactura) {
		try {
			return getFactura(idFactura);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	public final Vector<NirEntryFull> loadNirEntries(int nirId) throws SQLException {
		return getCommonsDao().getNirEntries(nirId);
	}

	public final Vector<NirEntryFull> getNirEntries(int nirId) throws SQLException {
		return loadNirEntries(nirId);
	}

	public final Vector<NirEntryFull> getNirLines(int nirId) throws SQLException {
		return loadNirEntries(nirId);
	}

	public final Vector<NirEntryFull> loadNirEntriesSafe(int nirId) {
		try {
			return loadNirEntries(nirId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<NirEntryFull>();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The warehouse in which the stock was last received, or null. */
	public final StockItem3 findWarehouseForStock(int stockId) {
		try {
			NirEntriesDao dao = getNirEntriesDao();
			dao.selectMagazieIdStatement.setInt(1, stockId);
			dao.selectMagazieIdStatement.setInt(2, -1);
			dao.selectMagazieIdStatement.setArray(3, conn().connection.createArrayOf("integer", new Integer[0]));
			ResultSet rs = dao.selectMagazieIdStatement.executeQuery();
			int warehouseId = rs.next() ? rs.getInt(1) : -1;
			rs.close();
			return warehouseId > 0 ? stockLogic.getWarehouse(warehouseId) : null;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** True when the stock already has a movement in the warehouse. */
	public final boolean isStockInWarehouse(int stockId, int warehouseId) {
		try {
			ResultSet rs = query("select count(*) from fisa_magazie where id_stock = ? and id_magazie = ?", stockId, warehouseId);
			boolean found = rs.next() && rs.getInt(1) > 0;
			rs.close();
			return found;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	// ------------------------------------------------------------------ stock values

	/** The last purchase price of the stock, with VAT when asked. */
	public final double getStockValue(int stockId, boolean withVat) {
		try {
			return getStockValueOrDefault(stockId, withVat);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The last purchase price of the product's stock with the stock code (the price mode). */
	public final double getStockValue(int productId, String priceMode) {
		int stockId = stockMapper.getStockId(productId);
		return getStockValue(stockId > 0 ? stockId : productId, "tva".equalsIgnoreCase(priceMode));
	}

	public final double getStockValueOrDefault(int stockId, boolean withVat) throws SQLException {
		double price = getFacturaEntriesDao().getLastPurchasePrice(stockId);
		if (price < 0)
			price = 0;
		if (withVat) {
			ResultSet rs = query(LAST_VAT_RATE_SQL, stockId);
			double rate = rs.next() ? rs.getDouble(1) : 0;
			rs.close();
			price = price * (1 + rate);
		}
		return price;
	}

	/** The unit cost of a stock: its last purchase price, or -1 when it was never bought. */
	public final double getUnitCost(int stockId, boolean useCache) throws SQLException {
		double price = getFacturaEntriesDao().getLastPurchasePrice(stockId);
		return price > 0 ? price : -1;
	}

	/** The unit purchase price of a stock in the price mode (1 = with VAT). */
	public final double getUnitPrice(int stockId, int priceMode) {
		return getStockValue(stockId, priceMode == 1);
	}

	/** The VAT rate (a fraction) of the last purchase of a stock. */
	private static final String LAST_VAT_RATE_SQL = "select tva.cota from factura_entries inner join tva on factura_entries.id_tva = tva.id "
			+ "where factura_entries.id_ingredient = ? order by factura_entries.id desc limit 1";

	private double productVatRate(int productId) {
		try {
			int stockId = stockMapper.getStockId(productId);
			ResultSet rs = query(LAST_VAT_RATE_SQL, stockId);
			double rate = rs.next() ? rs.getDouble(1) : 0;
			rs.close();
			return rate;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0;
		}
	}

	public final boolean isGestiuneCmp() {
		return settings.getBooleanQuiet("gestiuneCmp");
	}

	/**
	 * Loads the quantities of a NIR into the counted stock sheet (faptic). The items come with the
	 * warehouse in stockId and the stock in warehouseId, as StockSheetRebuildListener fills them.
	 */
	public static void updateStockSheet(Vector quantities) throws SQLException {
		StockLogic logic = getInstance().stockLogic;
		for (int i = 0; i < quantities.size(); i++) {
			StockQuantity item = (StockQuantity) quantities.elementAt(i);
			logic.addFapticQuantity(item.warehouseId, item.stockId, item.quantity, false);
		}
	}

	// ------------------------------------------------------------------ NIR and invoice writes

	private int insertFactura(int idFurnizor, String serie, Timestamp date, String auto, boolean transferBased, int idTipCheltuiala,
			int idSocietate, int tipFactura, Timestamp scadenta, int idValuta, double curs, boolean reverseCharge) throws SQLException {
		PreparedStatement ps = getFacturiDao().insertStatement;
		ps.setInt(1, idFurnizor);
		ps.setString(2, serie);
		ps.setTimestamp(3, date);
		ps.setString(4, auto);
		ps.setInt(5, transferBased ? 1 : 0);
		if (idTipCheltuiala > 0)
			ps.setInt(6, idTipCheltuiala);
		else
			ps.setNull(6, Types.INTEGER);
		if (idSocietate > 0)
			ps.setInt(7, idSocietate);
		else
			ps.setNull(7, Types.INTEGER);
		ps.setInt(8, tipFactura);
		ps.setTimestamp(9, scadenta != null ? scadenta : date);
		ps.setInt(10, idValuta);
		ps.setDouble(11, curs);
		ps.setBoolean(12, reverseCharge);
		ps.execute();
		int idFactura = conn().lastInsertId();
		update("update facturi set platit = 0 where id = ?", idFactura);
		update("insert into documente (id_factura, time_document, status, nume, comanda_type, fiscal) values (?, ?, 1, ?, ?, ?)",
				idFactura, date, serie, COMANDA_TYPE.EFECTUAT.getIdTip(), 1);
		return idFactura;
	}

	private void setFacturaTotals(int idFactura, double total, double totalTva, double totalGeneral) throws SQLException {
		update("update facturi set total_nou = ?, totaltva_nou = ?, totalgeneral_nou = ? where id = ?", total, totalTva, totalGeneral, idFactura);
	}

	/**
	 * Writes the invoice lines and the NIR lines, and books each line whose stock is discharged
	 * (with or without a sale price) into the stock of its warehouse, as the stock documents do.
	 */
	private void insertNirLines(int idFactura, int idNir, Vector entries, Timestamp date, String document, String supplierName,
			boolean fiscal, COMANDA_TYPE comandaType) throws SQLException {
		FacturaEntriesDao entriesDao = getFacturaEntriesDao();
		NirEntriesDao nirEntriesDao = getNirEntriesDao();
		for (int i = 0; i < entries.size(); i++) {
			NirEntryFull e = (NirEntryFull) entries.elementAt(i);
			PreparedStatement ps = entriesDao.insertEntryStatement;
			ps.setInt(1, idFactura);
			ps.setInt(2, e.getIngredientId());
			ps.setInt(3, e.getIdUnit());
			ps.setDouble(4, e.getCant());
			ps.setDouble(5, e.getPpuc());
			ps.setString(6, e.getDenumireProdus());
			ps.setString(7, e.getUm());
			ps.setInt(8, e.getIdTva());
			ps.execute();
			int idFacturaEntry = conn().lastInsertId();
			PreparedStatement ns = nirEntriesDao.insertStatement;
			ns.setInt(1, idNir);
			ns.setInt(2, idFacturaEntry);
			ns.setDouble(3, e.getAdaosProcent());
			ns.setDouble(4, e.getPpuv());
			ns.setDouble(5, e.getPpuvtva());
			ns.setInt(6, e.getIdMagazie());
			ns.setInt(7, e.getNrCrtInternal());
			ns.setInt(8, e.getParentNrCrt());
			ns.setBoolean(9, e.isChildLine());
			ns.setBoolean(10, e.isCorrectionChildLine());
			ns.setString(11, e.getCodBare());
			ns.execute();
			if (stockLogic.getIngredient(e.getIngredientId()).isDescarcaStoc()) {
				stockLogic.recordStockEntry(e.getIngredientId(), e.getIdMagazie(), 2, document, date, e.getPpuc(), e.getCant(),
						e.getValoareCumparare(), e.getValoareaLaPretAmanuntCuTva(), supplierName, e.getCodBare(), fiscal, comandaType,
						idFacturaEntry, idFactura);
			}
		}
	}

	private void deleteNirLines(int idFactura, int idNir) throws SQLException {
		update("delete from fise_active where id_fisa in (select id from fisa_magazie where type_document = 2 and id_document = ?)", idFactura);
		update("delete from fisa_magazie where type_document = 2 and id_document = ?", idFactura);
		getNirEntriesDao().deleteByNir(idNir);
		getFacturaEntriesDao().deleteByInvoice(idFactura);
	}

	private static String supplierName(int idFurnizor) {
		Client c = ClientManager.getInstance().getClientById(idFurnizor);
		return c == null ? "" : c.toString();
	}

	/**
	 * Creates the invoice, its NIR with the given number and the lines; returns the NIR id. The
	 * caller commits.
	 */
	public final int createNir(String serie, String auto, Timestamp date, int idFurnizor, int nrNir, Vector entries,
			boolean transferBased, Vector stockDiffQuantities, boolean fiscal, int idSocietate, int tipFactura,
			COMANDA_TYPE comandaType, Timestamp scadenta, int idValuta, double curs, boolean reverseCharge) throws SQLException {
		int idFactura = insertFactura(idFurnizor, serie, date, auto, transferBased, -1, idSocietate, tipFactura, scadenta, idValuta,
				curs, reverseCharge);
		update("update documente set fiscal = ?, comanda_type = ? where id_factura = ?", fiscal ? 1 : 0,
				(comandaType == null ? COMANDA_TYPE.EFECTUAT : comandaType).getIdTip(), idFactura);
		NiruriDao niruri = getNiruriDao();
		niruri.insertStatement.setInt(1, idFactura);
		niruri.insertStatement.setString(2, String.valueOf(nrNir));
		niruri.insertStatement.execute();
		int idNir = conn().lastInsertId();
		insertNirLines(idFactura, idNir, entries, date, "NIR " + nrNir, supplierName(idFurnizor), fiscal,
				comandaType == null ? COMANDA_TYPE.EFECTUAT : comandaType);
		return idNir;
	}

	/** Creates the NIR with its totals in one transaction; returns -1 after a rollback. */
	public final int createNirWithRollback(String serie, String auto, Timestamp date, int idFurnizor, int nrNir, Vector entries,
			boolean transferBased, Vector stockDiffQuantities, boolean fiscal, double totalAmanunt, double tvaAmanunt,
			double totalGeneralAmanunt, double totalFactura, double tvaFactura, double totalGeneralFactura, double diffValoare,
			double diffTva, int idSocietate, int tipFactura, COMANDA_TYPE comandaType, Timestamp scadenta, int idValuta, double curs,
			boolean reverseCharge) {
		try {
			int idNir = createNir(serie, auto, date, idFurnizor, nrNir, entries, transferBased, stockDiffQuantities, fiscal, idSocietate,
					tipFactura, comandaType, scadenta, idValuta, curs, reverseCharge);
			updateTotals(idNir, totalAmanunt, tvaAmanunt, totalGeneralAmanunt, totalFactura, tvaFactura, totalGeneralFactura);
			getNiruriDao().replaceDiferente(idNir, diffValoare, diffTva);
			transaction.commit();
			return idNir;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
			return -1;
		} finally {
			transaction.release();
		}
	}

	/** Writes the retail totals on the NIR and the supplier totals on its invoice. */
	public final void updateTotals(int idNir, double total, double totalTva, double totalGeneral, double totalFactura,
			double tvaFactura, double totalGeneralFactura) throws SQLException {
		NiruriDao dao = getNiruriDao();
		Nir nir = dao.getById(idNir);
		if (nir == null)
			return;
		dao.updateStatement.setDouble(1, total);
		dao.updateStatement.setDouble(2, totalTva);
		dao.updateStatement.setDouble(3, totalGeneral);
		dao.updateStatement.setInt(4, nir.getStatus());
		dao.updateStatement.setString(5, String.valueOf(nir.getNumarNir()));
		dao.updateStatement.setBoolean(6, nir.isHaveNrCrtSet());
		dao.updateStatement.setInt(7, idNir);
		dao.updateStatement.execute();
		setFacturaTotals(nir.getIdFactura(), totalFactura, tvaFactura, totalGeneralFactura);
	}

	/**
	 * Rewrites an existing NIR: the invoice header, the number and the lines (the stock booked by
	 * the old lines is removed first). Returns false after a rollback.
	 */
	public final boolean modifyNir(String serie, String auto, Timestamp date, int idFurnizor, int nrNir, Vector entries,
			Factura factura, Nir nir, Component parent, Vector stockDiffQuantities, boolean fiscal, double totalAmanunt,
			double tvaAmanunt, double totalGeneralAmanunt, double totalFactura, double tvaFactura, double totalGeneralFactura,
			double diffValoare, double diffTva, int tipFactura, COMANDA_TYPE comandaType, Timestamp scadenta, int idValuta, double curs,
			boolean reverseCharge) {
		try {
			factura.setSerieFactura(serie);
			factura.setAuto(auto);
			factura.setDateadd(date);
			factura.setIdFurnizor(idFurnizor);
			factura.setTotal(totalFactura);
			factura.setTotalTva(tvaFactura);
			factura.setTotalGeneral(totalGeneralFactura);
			factura.setTipFactura(tipFactura);
			factura.setDataScadenta(scadenta);
			factura.setIdValuta(idValuta);
			factura.setCurs(curs);
			factura.setReverseCharge(reverseCharge);
			getFacturiDao().update(factura);
			update("update documente set fiscal = ?, comanda_type = ?, time_document = ?, nume = ? where id_factura = ?", fiscal ? 1 : 0,
					(comandaType == null ? COMANDA_TYPE.EFECTUAT : comandaType).getIdTip(), date, serie, factura.getId());
			deleteNirLines(factura.getId(), nir.getId());
			nir.setNumarNir(nrNir);
			nir.setTotal(totalAmanunt);
			nir.setTotalTva(tvaAmanunt);
			nir.setTotalGeneral(totalGeneralAmanunt);
			NiruriDao dao = getNiruriDao();
			dao.updateStatement.setDouble(1, totalAmanunt);
			dao.updateStatement.setDouble(2, tvaAmanunt);
			dao.updateStatement.setDouble(3, totalGeneralAmanunt);
			dao.updateStatement.setInt(4, nir.getStatus() == 0 ? 1 : nir.getStatus());
			dao.updateStatement.setString(5, String.valueOf(nrNir));
			dao.updateStatement.setBoolean(6, nir.isHaveNrCrtSet());
			dao.updateStatement.setInt(7, nir.getId());
			dao.updateStatement.execute();
			dao.replaceDiferente(nir.getId(), diffValoare, diffTva);
			insertNirLines(factura.getId(), nir.getId(), entries, date, "NIR " + nrNir, supplierName(idFurnizor), fiscal,
					comandaType == null ? COMANDA_TYPE.EFECTUAT : comandaType);
			transaction.commit();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
			if (parent != null)
				DialogUtils.showError(parent, e.getMessage(), UiStrings.eroare);
			return false;
		} finally {
			transaction.release();
		}
	}

	/** An invoice without NIR (expenses); returns its id, or -1 after a rollback. */
	public final int createSimpleFactura(int idFurnizor, String serie, Timestamp date, double total, double totalTva,
			double totalGeneral, int idTipCheltuiala, boolean fiscal, int tipFactura, COMANDA_TYPE comandaType, Timestamp scadenta) {
		try {
			int idFactura = insertFactura(idFurnizor, serie, date, "", false, idTipCheltuiala, -1, tipFactura, scadenta, -1, 1, false);
			setFacturaTotals(idFactura, total, totalTva, totalGeneral);
			update("update documente set fiscal = ?, comanda_type = ? where id_factura = ?", fiscal ? 1 : 0,
					(comandaType == null ? COMANDA_TYPE.EFECTUAT : comandaType).getIdTip(), idFactura);
			transaction.commit();
			return idFactura;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
			return -1;
		} finally {
			transaction.release();
		}
	}

	/** Deletes an invoice with its NIR, lines, stock entries and payments links. */
	public final boolean deleteFactura(int idFactura, Component parent) {
		try {
			Nir nir = getNiruriDao().getByFactura(idFactura);
			if (nir != null) {
				deleteNirLines(idFactura, nir.getId());
				update("delete from niruri_diferente where id_nir = ?", nir.getId());
				update("delete from niruri where id = ?", nir.getId());
			} else {
				getFacturaEntriesDao().deleteByInvoice(idFactura);
			}
			update("delete from fisa_plati where id_factura = ?", idFactura);
			update("delete from documente where id_factura = ?", idFactura);
			getFacturiDao().deleteById(idFactura);
			transaction.commit();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
			if (parent != null)
				DialogUtils.showError(parent, e.getMessage(), UiStrings.eroare);
			return false;
		} finally {
			transaction.release();
		}
	}

	// ------------------------------------------------------------------ cash register

	private int insertRegCasa(int idCont, Date date, String actCasa, String anexa, String explicatii, double incasare, double plata,
			boolean fiscal, int idTva) throws SQLException {
		PreparedStatement ps = getRegCasaDao().insertRegCasa;
		ps.setInt(1, idCont);
		ps.setTimestamp(2, ts(date));
		ps.setString(3, actCasa);
		ps.setString(4, anexa);
		ps.setString(5, explicatii);
		ps.setDouble(6, incasare);
		ps.setDouble(7, plata);
		ps.setInt(8, fiscal ? 1 : 0);
		if (idTva > 0)
			ps.setInt(9, idTva);
		else
			ps.setNull(9, Types.INTEGER);
		ps.execute();
		return conn().lastInsertId();
	}

	/**
	 * A payment out of the cash account; each InvoicePayment of plati links part of it to a supplier
	 * invoice, which is marked paid once its payments cover its total.
	 */
	public final void registerPayment(String actCasa, String anexa, String explicatii, double suma, int idCont, Date date, Vector plati,
			boolean fiscal, int idTva) {
		try {
			int idRegCasa = insertRegCasa(idCont, date, actCasa, anexa, explicatii, 0, suma, fiscal, idTva);
			RegCasaDao dao = getRegCasaDao();
			for (int i = 0; i < plati.size(); i++) {
				InvoicePayment p = (InvoicePayment) plati.elementAt(i);
				dao.insertPayment(idRegCasa, p.invoiceId, -1, p.amount);
				update("update facturi set platit = 1 where id = ? and coalesce(totalgeneral_nou, 0) <= "
						+ "(select coalesce(sum(suma), 0) from fisa_plati where id_factura = ?) + 0.001", p.invoiceId, p.invoiceId);
			}
			transaction.commit();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
		} finally {
			transaction.release();
		}
	}

	/** An income into the cash account, with no invoice links unless plati holds InvoicePayments of issued invoices. */
	public final void registerIncome(double suma, String actCasa, String anexa, String explicatii, int idCont, Date date, Vector plati,
			boolean fiscal, int idTva) {
		addPayment(suma, actCasa, anexa, explicatii, idCont, date, plati, fiscal, idTva);
	}

	/**
	 * A collection from clients: an income in the cash account, linked to each issued invoice of
	 * plati and spread over the invoice items (facturi_emise_plati). False when it was not stored.
	 */
	public final boolean addPayment(double suma, String actCasa, String anexa, String explicatii, int idCont, Date date, Vector plati,
			boolean fiscal, int idTva) {
		try {
			int idRegCasa = insertRegCasa(idCont, date, actCasa, anexa, explicatii, suma, 0, fiscal, idTva);
			RegCasaDao dao = getRegCasaDao();
			for (int i = 0; i < plati.size(); i++) {
				InvoicePayment p = (InvoicePayment) plati.elementAt(i);
				dao.insertPayment(idRegCasa, -1, p.invoiceId, p.amount);
				int idFisaPlati = conn().lastInsertId();
				Hashtable items = distribute(p.invoiceId, p.amount);
				for (Iterator it = items.keySet().iterator(); it.hasNext();) {
					Integer itemId = (Integer) it.next();
					dao.insertFacturiEmisePlati.setInt(1, itemId.intValue());
					dao.insertFacturiEmisePlati.setInt(2, idFisaPlati);
					dao.insertFacturiEmisePlati.setDouble(3, ((Double) items.get(itemId)).doubleValue());
					dao.insertFacturiEmisePlati.execute();
				}
			}
			transaction.commit();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
			return false;
		} finally {
			transaction.release();
		}
	}

	/**
	 * Spreads an amount over the still unpaid value of the items of an issued invoice, in item
	 * order; returns item id -> amount.
	 */
	private Hashtable distribute(int invoiceId, double amount) throws SQLException {
		Hashtable result = new Hashtable();
		ResultSet rs = query("select i.id, coalesce(i.quantity * i.sell_price, 0) - coalesce((select sum(p.platit) from facturi_emise_plati p "
				+ "where p.id_facturi_emise_items = i.id), 0) as rest from facturi_emise_items i where i.id_factura = ? order by i.id", invoiceId);
		double left = amount;
		int lastId = -1;
		while (rs.next() && left > 0.001) {
			lastId = rs.getInt(1);
			double rest = rs.getDouble(2);
			if (rest <= 0)
				continue;
			double part = Math.min(rest, left);
			result.put(Integer.valueOf(lastId), Double.valueOf(MathUtils.round(part, 2)));
			left -= part;
		}
		rs.close();
		// an amount above the unpaid value goes on the last item
		if (left > 0.001 && lastId > 0) {
			Double had = (Double) result.get(Integer.valueOf(lastId));
			result.put(Integer.valueOf(lastId), Double.valueOf(MathUtils.round((had == null ? 0 : had.doubleValue()) + left, 2)));
		}
		return result;
	}

	public final Hashtable distributePayments(int invoiceId, double amount, int whatToPrint) {
		try {
			return distribute(invoiceId, amount);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Hashtable();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** Books a bill payment of an order into the cash account of its payment type. */
	public final void registerBfPayment(Payment2 payment, int tableId, int orderId, Timestamp time, String location) {
		try {
			IdentifiedLabel account = getRegCasaDao().findRegister(payment.id, -1);
			if (account == null)
				return;
			insertRegCasa(account.id, time, "BF " + orderId, location, payment.typeName, payment.amount, 0, true, -1);
			transaction.commit();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
		} finally {
			transaction.release();
		}
	}

	/** The entries of the cash account in the period, fiscal filter as whatToPrint, after the opening balance (row 0). */
	public final Vector getCashBook(Date start, Date stop, int idCont, int whatToPrint) {
		try {
			RegCasaDao dao = getRegCasaDao();
			Vector entries = dao.loadCashEntries(start, stop, idCont, fiscalFilter(whatToPrint));
			dao.sumBalanceBefore.setTimestamp(1, new Timestamp(start.getTime()));
			dao.sumBalanceBefore.setInt(2, idCont);
			dao.sumBalanceBefore.setInt(3, idCont);
			dao.sumBalanceBefore.setInt(4, fiscalFilter(whatToPrint));
			dao.sumBalanceBefore.setInt(5, fiscalFilter(whatToPrint));
			ResultSet rs = dao.sumBalanceBefore.executeQuery();
			// the opening balance row is always first (refreshTotals reads row 0); a sum over no earlier entries is null, read as 0
			if (rs.next()) {
				entries.add(0, new CashEntry(-1, "", "", "Sold precedent", rs.getDouble(1), 0, new Timestamp(start.getTime()), false, ""));
			}
			rs.close();
			return entries;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The cash accounts the user may use. */
	public final Vector loadRegCasaEntries(int userId) {
		Vector result = new Vector();
		try {
			RegCasaDao dao = getRegCasaDao();
			dao.selectRegisters.setInt(1, 1);
			ResultSet rs = dao.selectRegisters.executeQuery();
			while (rs.next()) {
				result.add(RegCasaDao.readRegister(rs));
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return result;
	}

	private String regCasaFo(Vector data, String casa, String period, double totalIn, double totalOut, double totalStart, double totalLeft)
			throws IOException {
		String societate = ConfigManager.getInstance().getStringOrDefault("societate", "");
		return LoggerFactory$1.makeRegCasaFoFile(data, societate, period, casa, totalIn, totalOut, totalStart, totalLeft);
	}

	/** Prints the cash register report: the FO is turned into a PDF that goes to the printer. */
	public final void printRegCasa(Vector data, String casa, String period, double totalIn, double totalOut, double totalStart,
			double totalLeft) {
		try {
			printFo(regCasaFo(data, casa, period, totalIn, totalOut, totalStart, totalLeft), "regcasa.pdf");
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	/** Shows the cash register report. */
	public final void sendRegCasa(Vector data, String casa, String period, double totalIn, double totalOut, double totalStart,
			double totalLeft) {
		try {
			showFo(regCasaFo(data, casa, period, totalIn, totalOut, totalStart, totalLeft));
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	/** The event data of an accounting node: its title, its description (one line a field) and the fields. */
	private static Map nodeData(String title, String[] keys, String[] labels, Object[] values) {
		Map m = new Hashtable();
		StringBuilder description = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			Object v = values[i] == null ? "" : values[i];
			m.put(keys[i], v);
			description.append(labels[i]).append(" : ").append(v).append("<br/>");
		}
		m.put("node_title", title);
		m.put("node_description", description.toString());
		return m;
	}

	/** The event data of a cash entry (node_generated), for the listeners of the cash register. */
	public static Map buildCashNodeData(String serie, String explicatii, String data, String total, String client, String generated) {
		Map m = nodeData("Chitanta " + serie + " " + client + " " + total, new String[] { "serie", "explicatii", "data", "total", "client" },
				new String[] { "Serie", "Explicatii", "Data", "Total", "Client" }, new Object[] { serie, explicatii, data, total, client });
		m.put("node_generated", generated == null ? "" : generated);
		return m;
	}

	public final Map buildPaymentNodeData(String act, String explicatii, Date date, double suma, String anexa, String cont) {
		String data = date == null ? "" : Formatters.DATE_FORMAT_RO.format(date);
		return nodeData("Plata " + act + " " + explicatii + " " + AppUtils.formatMoney2(suma),
				new String[] { "act_casa", "explicatii", "data", "suma", "anexa", "cont" },
				new String[] { "Act", "Explicatii", "Data", "Suma", "Anexa", "Cont" },
				new Object[] { act, explicatii, data, AppUtils.formatMoney2(suma), anexa, cont });
	}

	public final Map buildIncasareNodeData(String explicatii, String act, String data, String suma, String anexa) {
		return nodeData("Incasare " + act + " " + explicatii + " " + suma, new String[] { "explicatii", "act_casa", "data", "suma", "anexa" },
				new String[] { "Explicatii", "Act", "Data", "Suma", "Anexa" }, new Object[] { explicatii, act, data, suma, anexa });
	}

	/** Event code of a saved supplier invoice, after 97 (its payment) and before 99 (an issued invoice). */
	public static final int SUPPLIER_INVOICE_EVENT = 98;

	/** Tells the listeners about a supplier invoice saved without NIR. */
	public final void notifyOtherInvoices(String supplier, double total, Timestamp date, String serie, CostTypeItem cost) {
		Map m = nodeData("Factura furnizor " + serie + " " + supplier + " " + AppUtils.formatMoney2(total),
				new String[] { "serie", "furnizor", "data", "total", "cheltuiala" },
				new String[] { "Numar factura", "Furnizor", "Data", "Total", "Cheltuiala" },
				new Object[] { serie, supplier, date == null ? "" : Formatters.DATE_FORMAT_RO.format(date), AppUtils.formatMoney2(total),
						cost == null ? "" : cost.toString() });
		AppSingleton.getInstance().notifyObjectListeners(SUPPLIER_INVOICE_EVENT, m);
	}

	// ------------------------------------------------------------------ expense and income types

	public final Vector loadCommonsA() {
		try {
			return getCommonsDao().getExpenseTypes();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	public final Vector loadCommonsB() {
		try {
			return getCommonsDao().getIncomeTypes();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	public final CostTypeItem getTipCheltuiala(int id) {
		try {
			CommonsDao dao = getCommonsDao();
			dao.expenseTypeByIdQuery.setInt(1, id);
			ResultSet rs = dao.expenseTypeByIdQuery.executeQuery();
			CostTypeItem n = rs.next() ? new CostTypeItem(rs.getInt("id"), rs.getString("analitic"), rs.getString("label")) : null;
			rs.close();
			return n;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** Adds an income type with its account (analitic). */
	public final void insertExpenseType(String label, String analitic) {
		try {
			CommonsDao dao = getCommonsDao();
			dao.insertIncomeTypeStatement.setString(1, analitic);
			dao.insertIncomeTypeStatement.setString(2, label);
			dao.insertIncomeTypeStatement.execute();
			transaction.commit();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
		} finally {
			transaction.release();
		}
	}

	// ------------------------------------------------------------------ invoice lists

	private Vector<Invoice3> listInvoices(Hashtable criteria, int whatToPrint) throws SQLException {
		Timestamp start = ts(criteria.get(DisplayKeys.startKey));
		Timestamp stop = ts(criteria.get(DisplayKeys.stopKey));
		String serie = (String) (criteria.get("Serie") instanceof String ? criteria.get("Serie") : null);
		Vector<Invoice3> invoices = getFacturiDao().listFacturi(intParam(criteria, "facturi_furnizor_key", -1), start != null ? start : new Timestamp(0),
				stop != null ? stop : DateUtils.futureTimestamp(), fiscalFilter(whatToPrint), intParam(criteria, "Societate", -1),
				intParam(criteria, "Tip Factura", -1), intParam(criteria, "Comanda Type", -1), serie);
		for (Invoice3 invoice : invoices)
			invoice.furnizor = supplierName(invoice.idFurnizor);
		return invoices;
	}

	/** The supplier invoices with a NIR, filtered by the criteria of the invoices report. */
	public final Vector findFacturiFurnizor(Hashtable criteria, int whatToPrint) throws SQLException {
		return listInvoices(criteria, whatToPrint);
	}

	public final Vector findInvoices(Hashtable criteria, int whatToPrint) throws SQLException {
		return listInvoices(criteria, whatToPrint);
	}

	public final Vector findFacturiSafe(Hashtable criteria, int whatToPrint) {
		try {
			return listInvoices(criteria, whatToPrint);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The unpaid invoices of the supplier, as AccountEntry rows. */
	public final Vector findFacturiByIds(int idFurnizor, int whatToPrint) {
		try {
			return getFacturiDao().listUnpaid(idFurnizor, fiscalFilter(whatToPrint));
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The entries of the supplier invoices by VAT, as IntrariFurnizoriRow rows. */
	public final Vector findFacturi(Hashtable criteria, int whatToPrint) {
		try {
			Object tva = criteria.get(UiStrings.tva);
			Vector<IntrariFurnizoriRow> rows = FacturiDao.vatReport(intParam(criteria, "id_magazie", -1), start(criteria), stop(criteria), fiscalFilter(whatToPrint),
					intParam(criteria, "Societate", -1), null, conn().connection, intParam(criteria, "Comanda Type", -1),
					tva instanceof TvaRate ? (TvaRate) tva : null, true, intParam(criteria, "facturi_furnizor_key", -1));
			// the supplier (its id is in rowIndex) shows in the Furnizor and CUI columns
			for (IntrariFurnizoriRow row : rows) {
				Client supplier = ClientManager.getInstance().getClientById(row.rowIndex);
				row.code = supplierName(row.rowIndex);
				row.description = supplier instanceof ClientPersJuridica ? ((ClientPersJuridica) supplier).getCui() : "";
			}
			return rows;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The received stock lines (ReportRow3) filtered as the stock entries report asks. */
	public final Vector loadReportRows(Hashtable criteria, int whatToPrint, boolean onlyFinishedProducts) throws SQLException {
		Vector<ReportRow3> rows = getCommonsDao().getSalesReport(intParam(criteria, "id_stock_key", -1),
				intParam(criteria, "facturi_furnizor_key", -1), start(criteria), stop(criteria), whatToPrint,
				intParam(criteria, "Societate", -1), intParam(criteria, "Comanda Type", -1), intParam(criteria, "", -1),
				intParam(criteria, "id_magazie", -1));
		Vector result = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			ReportRow3 row = rows.elementAt(i);
			if (onlyFinishedProducts && row.saleValue == 0)
				continue;
			row.date = row.invoiceTimestamp;
			row.value = row.purchaseValue;
			row.supplier = supplierName(row.supplierId);
			result.add(row);
		}
		return result;
	}

	public final Vector findFacturaEntriesSafe(Hashtable criteria, int whatToPrint) {
		try {
			return loadReportRows(criteria, whatToPrint, false);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The ids of the supplier invoices (-1: any supplier) holding the stock (-1: any stock). */
	public final Vector findFacturaIds(int idFurnizor, int stockId) {
		Vector result = new Vector();
		try {
			ResultSet rs = query("select distinct f.id from facturi f inner join factura_entries fe on fe.id_factura = f.id "
					+ "where f.status = 1 and (f.id_furnizor = ? or ? = -1) and (fe.id_ingredient = ? or ? = -1) order by f.id",
					idFurnizor, idFurnizor, stockId, stockId);
			while (rs.next())
				result.add(Integer.valueOf(rs.getInt(1)));
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return result;
	}

	public final Vector findFacturiBetween(Timestamp start, Timestamp stop) {
		try {
			return getCommonsDao().getInvoiceSummaries(start, stop);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/**
	 * The documents of the period for the Saga export (SagaExporter2.exportSagaIesiri): one header per closed sale order,
	 * of the kind UipathExporter.collectOrders gives it (a receipt with the fiscal code that remains, else without one);
	 * an order of an issued invoice takes the invoice's series, number, dates and client, as FACTURA_CU_BON_FISCAL.
	 */
	public final List<ExportSagaHeader> findOrdersForInvoicing(Timestamp start, Timestamp stop) {
		List<ExportSagaHeader> result = new java.util.ArrayList<ExportSagaHeader>();
		try {
			// the issued invoices of the period by the order they invoice (documente, or facturi_emise_orders as
			// InvoiceService.linkDocument links them)
			Map<Integer, ExportSagaHeader> byOrder = new HashMap<Integer, ExportSagaHeader>();
			ResultSet rs = query("select fe.id, fe.serie_factura, fe.numar, fe.dateadd, fe.scadenta, fe.id_client, d.id_order "
					+ "from facturi_emise fe inner join (select id_factura_emisa as id_factura, id_order from documente "
					+ "union select id_factura, id_order from facturi_emise_orders) d on d.id_factura = fe.id "
					+ "where fe.status = 1 and d.id_order is not null and fe.dateadd >= ? and fe.dateadd < ? order by fe.dateadd, fe.id", start, stop);
			while (rs.next()) {
				ExportSagaHeader h = new ExportSagaHeader();
				h.idFactura = rs.getInt(1);
				h.serieFactura = rs.getString(2);
				try {
					h.numar = Integer.valueOf(rs.getString(3).trim());
				} catch (RuntimeException e) {
					h.numar = null;
				}
				h.dataEmitere = rs.getTimestamp(4);
				h.dataScadenta = rs.getTimestamp(5);
				h.idClientFromInvoice = rs.getInt(6);
				h.facturaEmisaTipDocument = FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL;
				byOrder.put(rs.getInt(7), h);
			}
			rs.close();
			// the closed sale orders of the period, from the sale lines the exporter reads
			Hashtable params = new Hashtable();
			params.put(DisplayKeys.startKey, start);
			params.put(DisplayKeys.stopKey, stop);
			params.put(DisplayKeys.groupingKey, "Dupa comanda");
			java.util.Set<Integer> orderIds = new java.util.LinkedHashSet<Integer>();
			for (ProductDocument line : RestLogic.copyCount().loadSaleLines(params, 2)) {
				String id = StringUtils.split(line.reference, ':').get(0).trim();
				if (Validators.correctInteger(id))
					orderIds.add(Integer.valueOf(id));
			}
			if (orderIds.isEmpty())
				return result;
			for (Order order : RestLogic.copyCount().findOrders(orderIds.toArray(new Integer[0]))) {
				if (order.isProtocol())
					continue;
				ExportSagaHeader h = byOrder.get(order.getId());
				if (h == null) {
					h = new ExportSagaHeader();
					h.dataEmitere = new Timestamp(order.getStopTime());
					h.dataScadenta = h.dataEmitere;
				}
				h.getOrderIds().add(order.getId());
				h.idClientFromOrder = order.getIdClient() > 0 ? order.getIdClient() : -1;
				Client client = ClientManager.getInstance().getClientById(h.getIdClient());
				// the order's fiscal code, or the legal person's CUI when the order's is not valid
				String codFiscal = order.getCodFiscal();
				if (client instanceof ClientPersJuridica && !ClientManager.isCnpValid(codFiscal)
						&& Validators.correctCUI(((ClientPersJuridica) client).getCui()))
					codFiscal = ((ClientPersJuridica) client).getCui();
				try {
					h.codFiscal = Long.valueOf(StringUtils.normalizeCui(codFiscal));
				} catch (RuntimeException e) {
					h.codFiscal = null;
				}
				if (h.facturaEmisaTipDocument == null) {
					if (Validators.correctString(codFiscal)) {
						h.facturaEmisaTipDocument = FacturaEmisaTipDocument.BON_FISCAL_CU_CUI;
					} else {
						// the receipts without a fiscal code are one document a day and location
						h.facturaEmisaTipDocument = FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI;
						h.codFiscal = null;
						h.dataEmitere = new Timestamp(DateUtilsNoarch.getStartOfDay(h.dataEmitere).getTime());
						h.dataScadenta = h.dataEmitere;
					}
				}
				h.dataText = Formatters.REALLY_SHORT_DATE_FORMAT_NO_DOT.format(h.dataEmitere);
				// "NULL" marks a missing name part
				h.prenumePF = "NULL";
				h.numePF = "NULL";
				if (client instanceof ClientPersFizica) {
					if (((ClientPersFizica) client).getFirstname() != null)
						h.prenumePF = ((ClientPersFizica) client).getFirstname();
					if (((ClientPersFizica) client).getLastname() != null)
						h.numePF = ((ClientPersFizica) client).getLastname();
				}
				// the table's location
				PriceInfo table = (PriceInfo) HandlerRegistry.getInstance().loadObject(RegistryKey.TABLE, order.getTable());
				ListItem2 location = (ListItem2) HandlerRegistry.getInstance().loadObject(RegistryKey.LOCATION, table.quantity);
				h.idLocatie = location.getId();
				h.codLocatie = location.note;
				h.codCasaConta = location.tag;
				result.add(h);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return result;
	}

	// ------------------------------------------------------------------ payments reports

	/** The client collections of the period (PaymentRow). */
	public final Vector findCashEntries(Hashtable criteria, int whatToPrint) {
		try {
			return getRegCasaDao().loadPayments(start(criteria), stop(criteria), intParam(criteria, DisplayKeys.clientKey, -1),
					whatToPrint);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The supplier payments of the period (PaymentRow), filtered by the expense types. */
	public final Vector findCashEntriesByCost(Hashtable criteria, int whatToPrint) {
		try {
			List<Integer> tipuri = new java.util.ArrayList<Integer>();
			Object tip = criteria.get("Tip cheltuiala");
			if (tip instanceof Integer) {
				tipuri.add((Integer) tip);
			} else if (tip instanceof Collection) {
				for (Iterator it = ((Collection) tip).iterator(); it.hasNext();) {
					Object o = it.next();
					if (o instanceof Number)
						tipuri.add(((Number) o).intValue());
				}
			}
			return getRegCasaDao().loadSupplierPayments(start(criteria), stop(criteria), intParam(criteria, DisplayKeys.clientKey, -1),
					whatToPrint, tipuri);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The collections of the period by client (client id -> ClientTotal), with no opening balance. */
	public final Hashtable loadClientPaymentsNoBalance(Timestamp start, Timestamp stop) {
		Hashtable result = new Hashtable();
		try {
			ResultSet rs = query("select facturi_emise.id_client, sum(fisa_plati.suma), count(*) from regcasa "
					+ "inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa "
					+ "inner join facturi_emise on fisa_plati.id_factura_emisa = facturi_emise.id "
					+ "where regcasa.data >= ? and regcasa.data < ? group by facturi_emise.id_client", start, stop);
			while (rs.next()) {
				ClientTotal t = new ClientTotal();
				t.clientId = rs.getInt(1);
				t.total = rs.getDouble(2);
				t.amount = t.total;
				t.count = rs.getInt(3);
				result.put(Integer.valueOf(rs.getInt(1)), t);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return result;
	}

	private static Hashtable<ClientKey, ClientTotal> readTotals(ResultSet rs) throws SQLException {
		Hashtable<ClientKey, ClientTotal> results = new Hashtable<ClientKey, ClientTotal>();
		while (rs.next()) {
			ClientTotal row = new ClientTotal();
			row.clientId = rs.getInt("id_client");
			row.total = rs.getDouble("total_plati");
			row.amount = row.total;
			ClientKey key = new ClientKey();
			key.clientId = row.clientId;
			key.value = MathUtils.round(rs.getDouble("cota_tva"), 2);
			results.put(key, row);
		}
		rs.close();
		return results;
	}

	/** The collections on the issued invoices of [start, stop) by client and VAT rate, for the category (-1: all). */
	public final Hashtable<ClientKey, ClientTotal> loadPaymentsByVat(Timestamp start, Timestamp stop, int categoryId) throws SQLException {
		RegCasaDao dao = getRegCasaDao();
		bind(dao.totalsByCategory, start, stop, categoryId, categoryId);
		return readTotals(dao.totalsByCategory.executeQuery());
	}

	/** As loadPaymentsByVat, counting only the collections made before stopDate. */
	public final Hashtable<ClientKey, ClientTotal> computeAgingBuckets(Timestamp start, Timestamp stop, int categoryId, Timestamp stopDate)
			throws SQLException {
		RegCasaDao dao = getRegCasaDao();
		bind(dao.totalsByCategoryBefore, start, stop, stopDate, categoryId, categoryId);
		return readTotals(dao.totalsByCategoryBefore.executeQuery());
	}

	/** The collections made in [start, stop) by client and VAT rate. */
	public static Hashtable<ClientKey, ClientTotal> loadCollectionsByVat(NirService service, Timestamp start, Timestamp stop, int categoryId) {
		try {
			RegCasaDao dao = service.getRegCasaDao();
			bind(dao.totalsByCategoryRegCasa, start, stop, categoryId, categoryId);
			return readTotals(dao.totalsByCategoryRegCasa.executeQuery());
		} catch (SQLException e) {
			Logger.logException(service, e);
			return new Hashtable<ClientKey, ClientTotal>();
		}
	}

	// ------------------------------------------------------------------ summary reports

	/** The collections by issued-invoice category and VAT, one InvoicedCollectedCategoriesRow per month of the year. */
	public final Vector queryByCategories(Hashtable criteria, DebtorsSource source) {
		Vector rows = new Vector();
		try {
			String year = String.valueOf(criteria.get("An"));
			int clientId = intParam(criteria, DisplayKeys.clientKey, -1);
			Timestamp[][] ranges = DateUtils.getMonthRanges(year);
			for (int i = 0; i < ranges.length; i++) {
				Hashtable<ClientKey, ClientTotal> totals = source.fetchEntries(ranges[i][0], ranges[i][1], -1);
				double cost = 0;
				double tax = 0;
				Vector values = new Vector();
				for (Iterator<ClientKey> it = totals.keySet().iterator(); it.hasNext();) {
					ClientKey key = it.next();
					if (clientId > 0 && key.clientId != clientId)
						continue;
					double total = totals.get(key).total;
					cost += total;
					tax += key.value > 0 ? total * key.value / (1 + key.value) : 0;
					values.add(Double.valueOf(total));
				}
				rows.add(new InvoicedCollectedCategoriesRow(DateUtils.formatMonthYear(i, Integer.parseInt(year)), MathUtils.round(cost, 2),
						MathUtils.round(tax, 2), values));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	/**
	 * The clients' debts at the date, by age of the unpaid invoices (0-30, 31-60, 61-90, 91-120 and
	 * over 120 days), one AgedDebtorRow per client; the collections come from the source.
	 */
	public final Vector computeDebtReport(Date stopDate, DebtorsSource source) {
		Vector rows = new Vector();
		try {
			Timestamp stop = ts(stopDate);
			Hashtable<Integer, double[]> byClient = new Hashtable<Integer, double[]>();
			ResultSet rs = query("select id_client, dateadd, coalesce(total_general, 0) from facturi_emise where status = 1 and dateadd < ? order by id_client, dateadd",
					stop);
			while (rs.next()) {
				int clientId = rs.getInt(1);
				long days = (stop.getTime() - rs.getTimestamp(2).getTime()) / (24L * 3600 * 1000);
				double[] buckets = byClient.get(clientId);
				if (buckets == null) {
					buckets = new double[6];
					byClient.put(clientId, buckets);
				}
				int b = days <= 30 ? 0 : days <= 60 ? 1 : days <= 90 ? 2 : days <= 120 ? 3 : 4;
				buckets[b] += rs.getDouble(3);
			}
			rs.close();
			Hashtable<ClientKey, ClientTotal> paid = source.fetchEntries(new Timestamp(0), stop, -1);
			for (Iterator<ClientKey> it = paid.keySet().iterator(); it.hasNext();) {
				ClientKey key = it.next();
				double[] buckets = byClient.get(key.clientId);
				if (buckets == null)
					continue;
				// collections pay the oldest invoices first
				double left = paid.get(key).total;
				for (int b = 4; b >= 0 && left > 0; b--) {
					double part = Math.min(buckets[b], left);
					buckets[b] -= part;
					left -= part;
				}
			}
			for (Iterator<Integer> it = byClient.keySet().iterator(); it.hasNext();) {
				Integer clientId = it.next();
				double[] b = byClient.get(clientId);
				double total = b[0] + b[1] + b[2] + b[3] + b[4];
				if (NumberUtils.isZero(total))
					continue;
				Vector<Double> values = new Vector<Double>();
				for (int i = 0; i < 5; i++)
					values.add(Double.valueOf(MathUtils.round(b[i], 2)));
				rows.add(new AgedDebtorRow(supplierName(clientId), MathUtils.round(total, 2), 0, values, b[0], b[3], b[0], b[1], b[2], b[4]));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	/** Invoiced and collected totals of each year up to the current one (InvoicedCollectedRow). */
	public final Vector buildYearlyVatReport(Hashtable criteria) {
		Vector rows = new Vector();
		try {
			int clientId = intParam(criteria, DisplayKeys.clientKey, -1);
			ResultSet rs = query("select y.an, y.facturat, coalesce(p.incasat, 0) from "
					+ "(select extract(year from dateadd) as an, sum(coalesce(total_general, 0)) as facturat from facturi_emise "
					+ "where status = 1 and (id_client = ? or ? = -1) group by 1) y left outer join "
					+ "(select extract(year from f2.dateadd) as an, sum(fp.suma) as incasat from fisa_plati fp "
					+ "inner join facturi_emise f2 on fp.id_factura_emisa = f2.id where f2.status = 1 and (f2.id_client = ? or ? = -1) group by 1) p "
					+ "on p.an = y.an order by 1",
					clientId, clientId, clientId, clientId);
			while (rs.next()) {
				rows.add(new InvoicedCollectedRow(rs.getDouble(2), rs.getDouble(3), String.valueOf(rs.getInt(1))));
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	/** The products sold on the issued invoices of the period, by client and agent (ProfitRow). */
	public final Vector buildSupplierDebtSummary(Hashtable criteria, int whatToPrint) {
		Vector rows = new Vector();
		try {
			int clientId = intParam(criteria, DisplayKeys.clientKey, -1);
			int agentId = intParam(criteria, "Agent", -1);
			ResultSet rs = query("select i.id_product, coalesce(max(i.produs_factura), ''), sum(i.quantity), sum(i.quantity * i.sell_price), "
					+ "sum(coalesce(i.valoare_tva, 0)) from facturi_emise_items i inner join facturi_emise f on i.id_factura = f.id "
					+ "where f.status = 1 and f.dateadd >= ? and f.dateadd < ? and (f.id_client = ? or ? = -1) and (f.id_agent = ? or ? = -1) "
					+ "group by i.id_product order by 2",
					start(criteria), stop(criteria), clientId, clientId, agentId, agentId);
			while (rs.next()) {
				ProfitRow row = new ProfitRow();
				row.code = String.valueOf(rs.getInt(1));
				row.name = rs.getString(2);
				row.unit = "";
				row.quantity = rs.getDouble(3);
				row.amount = MathUtils.round(rs.getDouble(4), 2);
				TaxAmounts tax = new TaxAmounts();
				tax.vat = MathUtils.round(rs.getDouble(5), 2);
				tax.gross = row.amount;
				tax.net = MathUtils.round(row.amount - tax.vat, 2);
				row.taxes = new Vector();
				row.taxes.add(tax);
				rows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	/**
	 * The partners' situation (PartnerSituationRow): balance before the period, invoiced and paid
	 * in the period and the final balance; suppliers on credit, clients on debit.
	 */
	public final Vector buildStockReport(Hashtable criteria, int whatToPrint) {
		Vector rows = new Vector();
		try {
			Timestamp start = start(criteria);
			Timestamp stop = stop(criteria);
			Vector<Client> partners = ClientManager.getInstance().getAllClients();
			for (int i = 0; i < partners.size(); i++) {
				Client c = partners.elementAt(i);
				double[] v = partnerTotals(c.getId(), start, stop);
				if (NumberUtils.isZero(Math.abs(v[0]) + Math.abs(v[1]) + Math.abs(v[2]) + Math.abs(v[3])))
					continue;
				PartnerSituationRow row = new PartnerSituationRow();
				row.partnerName = c.toString();
				row.initialBalance = MathUtils.round(v[0], 2);
				row.debitTurnover = MathUtils.round(v[1], 2);
				row.creditTurnover = MathUtils.round(v[2], 2);
				row.finalBalance = MathUtils.round(v[0] + v[1] - v[2], 2);
				row.debit = row.finalBalance > 0 ? row.finalBalance : 0;
				row.credit = row.finalBalance < 0 ? -row.finalBalance : 0;
				rows.add(row);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	/** [initial balance, debit turnover, credit turnover, invoices count] of the partner. */
	private double[] partnerTotals(int partnerId, Timestamp start, Timestamp stop) throws SQLException {
		String debit = "coalesce((select sum(total_general) from facturi_emise where status = 1 and id_client = ? and dateadd >= ? and dateadd < ?), 0) "
				+ "+ coalesce((select sum(fp.suma) from fisa_plati fp inner join facturi f on fp.id_factura = f.id inner join regcasa r on fp.id_regcasa = r.id "
				+ "where f.id_furnizor = ? and r.data >= ? and r.data < ?), 0)";
		String credit = "coalesce((select sum(totalgeneral_nou) from facturi where status = 1 and id_furnizor = ? and dateadd >= ? and dateadd < ?), 0) "
				+ "+ coalesce((select sum(fp.suma) from fisa_plati fp inner join facturi_emise f on fp.id_factura_emisa = f.id inner join regcasa r on fp.id_regcasa = r.id "
				+ "where f.id_client = ? and r.data >= ? and r.data < ?), 0)";
		ResultSet rs = query("select " + debit + ", " + credit + ", " + debit + ", " + credit,
				partnerId, new Timestamp(0), start, partnerId, new Timestamp(0), start,
				partnerId, new Timestamp(0), start, partnerId, new Timestamp(0), start,
				partnerId, start, stop, partnerId, start, stop,
				partnerId, start, stop, partnerId, start, stop);
		double[] v = new double[4];
		if (rs.next()) {
			v[0] = rs.getDouble(1) - rs.getDouble(2);
			v[1] = rs.getDouble(3);
			v[2] = rs.getDouble(4);
		}
		rs.close();
		return v;
	}

	/**
	 * The financial summary at the stop date (TextRow lines): cash in the registers, what the
	 * clients owe, what is owed to the suppliers and the stock value.
	 */
	public final Vector buildRiskReport(Hashtable criteria) {
		Vector rows = new Vector();
		try {
			Timestamp stop = stop(criteria);
			rows.add(textRow("Sold registre de casa", scalar("select coalesce(sum(incasare - plata), 0) from regcasa where data < ?", stop)));
			rows.add(textRow("Creante clienti", scalar("select coalesce(sum(total_general), 0) - coalesce((select sum(fp.suma) from fisa_plati fp "
					+ "inner join regcasa r on fp.id_regcasa = r.id where fp.id_factura_emisa is not null and r.data < ?), 0) "
					+ "from facturi_emise where status = 1 and dateadd < ?", stop, stop)));
			rows.add(textRow("Datorii furnizori", scalar("select coalesce(sum(totalgeneral_nou), 0) - coalesce((select sum(fp.suma) from fisa_plati fp "
					+ "inner join regcasa r on fp.id_regcasa = r.id where fp.id_factura is not null and r.data < ?), 0) "
					+ "from facturi where status = 1 and dateadd < ?", stop, stop)));
			rows.add(textRow("Valoare stoc", scalar("select coalesce(sum(val_intrata_pa - val_iesita_pa), 0) from fisa_magazie where time_document < ?", stop)));
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return rows;
	}

	private double scalar(String sql, Object... params) throws SQLException {
		ResultSet rs = query(sql, params);
		double v = rs.next() ? rs.getDouble(1) : 0;
		rs.close();
		return v;
	}

	private static TextRow textRow(String label, double value) {
		TextRow row = new TextRow();
		row.addCell(label);
		row.addCell(AppUtils.formatMoney2(value));
		for (int i = 2; i < 9; i++)
			row.addCell(" ");
		return row;
	}

	// ------------------------------------------------------------------ printing

	/** Shows an FO document (rendered to PDF and opened). */
	private void showFo(String fo) {
		try {
			new FoRenderer().render(new File(fo));
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (org.apache.fop.apps.FOPException e) {
			Logger.logException(this, e);
		} catch (javax.xml.transform.TransformerException e) {
			Logger.logException(this, e);
		}
	}

	/** Renders an FO document to PDF and sends it to the default printer; without printing support it is shown. */
	private void printFo(String fo, String pdfName) throws IOException {
		File pdf = new File(FileUtils.getTempDir(), pdfName);
		LoggerFactory$1.printPdf(fo, pdf.getAbsolutePath());
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT))
			Desktop.getDesktop().print(pdf);
		else
			showFo(fo);
	}

	/** One FO label block for each copy of each NIR line: name, barcode, sale price with VAT and unit. */
	private static String labelBlocks(Vector entries, int copies, String breakAfter) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			NirEntryFull e = (NirEntryFull) entries.elementAt(i);
			for (int c = 0; c < copies; c++) {
				cells.append("<fo:block border=\"0.5pt solid black\" padding=\"1mm\" space-after=\"2mm\" keep-together=\"always\"")
						.append(breakAfter).append(">")
						.append("<fo:block font-weight=\"bold\">").append(AppUtils2.escapeXml(e.getDenumireProdus())).append("</fo:block>")
						.append("<fo:block>").append(AppUtils2.escapeXml(e.getCodBare() == null ? "" : e.getCodBare())).append("</fo:block>")
						.append("<fo:block font-size=\"14pt\">").append(AppUtils.formatMoney2(e.getPpuvtva())).append(" / ")
						.append(AppUtils2.escapeXml(e.getUm() == null ? "" : e.getUm())).append("</fo:block></fo:block>");
			}
		}
		return cells.toString();
	}

	private static String labelsFo(String pageHeight, String pageWidth, String margin, int columns, String blocks) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
				+ "<fo:layout-master-set><fo:simple-page-master master-name=\"p\" page-height=\"" + pageHeight + "\" page-width=\""
				+ pageWidth + "\" margin=\"" + margin + "\"><fo:region-body column-count=\"" + columns + "\"/></fo:simple-page-master></fo:layout-master-set>"
				+ "<fo:page-sequence master-reference=\"p\"><fo:flow flow-name=\"xsl-region-body\">" + blocks
				+ "<fo:block/></fo:flow></fo:page-sequence></fo:root>";
	}

	/** Shows the NIR as the configured FO template. */
	public final void printNirReport(Component parent, int nirId, Vector entries, String societate) {
		try {
			Nir nir = getNiruriDao().getById(nirId);
			if (nir == null)
				return;
			Factura factura = getFactura(nir.getIdFactura());
			Client client = ClientManager.getInstance().getClientById(factura.getIdFurnizor());
			String fo = LoggerFactory$1.makeFoFile(entries, "nir", ConfigManager.getInstance(), nir, factura, client, this, societate,
					new GroupKeyFunction() {
						public String keyOf(NirEntryFull entry) {
							return entry.getMagazie();
						}
					});
			showFo(fo);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
			if (parent != null)
				DialogUtils.showError(parent, e.getMessage(), UiStrings.eroare);
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** Prints the shelf labels of the NIR lines, one 50 x 30 mm label a page, on the default printer. */
	public final void printLabelsFor(Component parent, Vector entries, int copies) {
		try {
			String path = FileUtils.getTempDir() + File.separator + "etichete_raft.fo";
			FileUtils.writeTextToFile(path, labelsFo("30mm", "50mm", "1mm", 1, labelBlocks(entries, copies, " break-after=\"page\"")));
			printFo(path, "etichete_raft.pdf");
		} catch (IOException e) {
			Logger.logException(this, e);
			if (parent != null)
				DialogUtils.showError(parent, e.getMessage(), UiStrings.eroare);
		}
	}

	/** Prints the shelf labels of the invoice's NIR on the label printer. */
	public final void printLabels(int idFactura, Component parent, int copies) {
		Nir nir = getNirSafe(idFactura);
		if (nir != null)
			printLabelsFor(parent, loadNirEntriesSafe(nir.getId()), copies);
	}

	/** Prints the labels of the invoice's NIR on A4 paper, as a FO page of label cells. */
	public final void printPlainPaperLabels(int idFactura, Component parent, int copies) {
		Nir nir = getNirSafe(idFactura);
		if (nir == null)
			return;
		String path = FileUtils.getTempDir() + File.separator + "etichete.fo";
		try {
			FileUtils.writeTextToFile(path, labelsFo("29.7cm", "21cm", "1cm", 3, labelBlocks(loadNirEntriesSafe(nir.getId()), copies, "")));
		} catch (IOException e) {
			Logger.logException(this, e);
			return;
		}
		showFo(path);
	}

	// ------------------------------------------------------------------ exports and imports

	private void appendNirXml(StringBuffer sb, Factura factura, Nir nir) throws SQLException {
		sb.append("<document>\n");
		AppUtils2.appendXml(nir, sb, "nir", "");
		Client supplier = ClientManager.getInstance().getClientById(factura.getIdFurnizor());
		String cui = supplier instanceof ClientPersJuridica ? ((ClientPersJuridica) supplier).getCui() : "";
		AppUtils2.appendXml(factura, sb, "factura", "cui_furnizor=\"" + AppUtils2.escapeXml(cui == null ? "" : cui) + "\"");
		Vector<NirEntryFull> entries = loadNirEntries(nir.getId());
		for (int i = 0; i < entries.size(); i++) {
			NirEntryFull e = entries.elementAt(i);
			Stock stock = stockLogic.getStock(e.getIngredientId());
			String code = stock == null ? "" : stock.getUniqueCode();
			AppUtils2.appendXml(e, sb, "nir_entry", "codUnic=\"" + AppUtils2.escapeXml(code == null ? "" : code) + "\"");
		}
		sb.append("</document>\n");
	}

	/** Writes the NIR of the invoice in the xml format read by importNirXml. */
	public final void exportNirXml(String path, Factura factura, Nir nir) {
		try {
			StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			appendNirXml(sb, factura, nir);
			FileUtils.writeTextToFile(path, sb.toString());
		} catch (SQLException | IOException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** Writes the NIRs of the listed invoices (Invoice3) in one xml file. */
	public final void exportFacturiXml(Vector invoices, String path) {
		try {
			StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<niruri>\n");
			for (int i = 0; i < invoices.size(); i++) {
				Invoice3 invoice = (Invoice3) invoices.elementAt(i);
				Factura factura = getFactura(invoice.getIdFactura());
				Nir nir = getNirRaw(invoice.getIdFactura());
				if (factura != null && nir != null)
					appendNirXml(sb, factura, nir);
			}
			sb.append("</niruri>\n");
			FileUtils.writeTextToFile(path, sb.toString());
		} catch (SQLException | IOException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	/** The invoices as a json array of their headers; true when the file was written. */
	public final boolean exportJson(Vector invoices, String from, String to) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < invoices.size(); i++) {
			Invoice3 inv = (Invoice3) invoices.elementAt(i);
			Factura f = getFacturaSafe(inv.getIdFactura());
			if (f == null)
				continue;
			if (sb.length() > 1)
				sb.append(",");
			sb.append("{\"id\":").append(f.getId()).append(",\"serie\":\"").append(jsonText(f.getSerieFactura()))
					.append("\",\"furnizor\":\"").append(jsonText(supplierName(f.getIdFurnizor()))).append("\",\"data\":\"")
					.append(f.getDateadd() == null ? "" : Formatters.DATE_FORMAT_RO.format(f.getDateadd())).append("\",\"total\":")
					.append(f.getTotal()).append(",\"tva\":").append(f.getTotalTva()).append(",\"total_general\":").append(f.getTotalGeneral())
					.append("}");
		}
		sb.append("]");
		String path = FileUtils.getTempDir() + File.separator + "facturi_" + from + "_" + to + ".json";
		try {
			FileUtils.writeTextToFile(path, sb.toString(), "UTF-8");
			return true;
		} catch (IOException e) {
			Logger.logException(this, e);
			return false;
		}
	}

	/**
	 * The issued invoices of the period as a json array (number, date, client, values); the shown
	 * rows are the invoices of that period. True when the file was written.
	 */
	public final boolean exportEmiseJson(Vector invoices, Date start, Date stop) {
		StringBuilder sb = new StringBuilder("[");
		try {
			ResultSet rs = query("select id, serie_factura, numar, dateadd, id_client, coalesce(valoare, 0), coalesce(total_tva, 0), "
					+ "coalesce(total_general, 0) from facturi_emise where status <> 0 and dateadd >= ? and dateadd < ? order by dateadd, id",
					ts(start), ts(stop));
			while (rs.next()) {
				if (sb.length() > 1)
					sb.append(",");
				Timestamp d = rs.getTimestamp(4);
				sb.append("{\"id\":").append(rs.getInt(1)).append(",\"serie\":\"").append(jsonText(rs.getString(2)))
						.append("\",\"numar\":\"").append(jsonText(rs.getString(3))).append("\",\"data\":\"")
						.append(d == null ? "" : Formatters.DATE_FORMAT_RO.format(d)).append("\",\"client\":\"")
						.append(jsonText(supplierName(rs.getInt(5)))).append("\",\"valoare\":").append(rs.getDouble(6))
						.append(",\"tva\":").append(rs.getDouble(7)).append(",\"total\":").append(rs.getDouble(8)).append("}");
			}
			rs.close();
			sb.append("]");
			String path = FileUtils.getTempDir() + File.separator + "facturi_emise_" + Formatters.DATE_FORMAT_RO.format(start) + "_"
					+ Formatters.DATE_FORMAT_RO.format(stop) + ".json";
			FileUtils.writeTextToFile(path, sb.toString(), "UTF-8");
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} catch (IOException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			commitQuietly();
			transaction.release();
		}
	}

	private static String jsonText(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Writes the NIR lines of the invoice to an Excel file, one sheet; returns its path or null. */
	public final String exportNirWithFormulas(int idFactura) {
		File file = new File(FileUtils.getTempDir(), "nir_" + idFactura + ".xls");
		return exportNirLines(idFactura, file) ? file.getAbsolutePath() : null;
	}

	public final void exportNirToXlsPerWarehouse(int idFactura, File file) {
		exportNirLines(idFactura, file);
	}

	private boolean exportNirLines(int idFactura, File file) {
		try {
			Nir nir = getNirRaw(idFactura);
			Factura factura = getFactura(idFactura);
			if (nir == null || factura == null)
				return false;
			Vector<NirEntryFull> lines = loadNirEntries(nir.getId());
			String[] headers = { "Nr", "Denumire", "UM", "Cantitate", "Pret achizitie", "Valoare achizitie", "TVA", "Adaos %",
					"Pret vanzare", "Pret vanzare cu TVA", "Valoare vanzare", "Magazie" };
			jxl.write.WritableWorkbook wb = jxl.Workbook.createWorkbook(file);
			jxl.write.WritableSheet sheet = wb.createSheet(supplierName(factura.getIdFurnizor()) + " " + factura.getSerieFactura(), 0);
			for (int c = 0; c < headers.length; c++)
				sheet.addCell(new jxl.write.Label(c, 0, headers[c]));
			for (int i = 0; i < lines.size(); i++) {
				NirEntryFull e = lines.elementAt(i);
				int r = i + 1;
				sheet.addCell(new jxl.write.Number(0, r, r));
				sheet.addCell(new jxl.write.Label(1, r, e.getDenumireProdus()));
				sheet.addCell(new jxl.write.Label(2, r, e.getUm()));
				sheet.addCell(new jxl.write.Number(3, r, e.getCant()));
				sheet.addCell(new jxl.write.Number(4, r, e.getPpuc()));
				sheet.addCell(new jxl.write.Formula(5, r, "D" + (r + 1) + "*E" + (r + 1)));
				sheet.addCell(new jxl.write.Number(6, r, e.getTvaFurnizorTotal()));
				sheet.addCell(new jxl.write.Number(7, r, e.getAdaosProcent()));
				sheet.addCell(new jxl.write.Number(8, r, e.getPpuv()));
				sheet.addCell(new jxl.write.Number(9, r, e.getPpuvtva()));
				sheet.addCell(new jxl.write.Formula(10, r, "D" + (r + 1) + "*J" + (r + 1)));
				sheet.addCell(new jxl.write.Label(11, r, e.getMagazie()));
			}
			wb.write();
			wb.close();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (jxl.write.WriteException e) {
			Logger.logException(this, e);
		} finally {
			commitQuietly();
			transaction.release();
		}
		return false;
	}

	/**
	 * Reads the NIRs of an xml file written by exportNirXml/exportFacturiXml and saves each one
	 * (supplier found by CUI, stocks by unique code); with a warehouse all lines go into it.
	 */
	private void importNirs(String filename, final StockItem3 warehouse) throws Exception {
		final Vector<Object[]> documents = new Vector<Object[]>();
		org.xml.sax.helpers.DefaultHandler handler = new org.xml.sax.helpers.DefaultHandler() {
			Nir nir;
			Factura factura;
			Vector<NirEntryFull> entries;
			boolean known;

			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) {
				try {
					if (qName.equalsIgnoreCase("document")) {
						nir = new Nir();
						factura = new Factura();
						entries = new Vector<NirEntryFull>();
						known = true;
					} else if (qName.equalsIgnoreCase("nir")) {
						AppUtils2.populateFromAttributes(nir, attributes);
					} else if (qName.equalsIgnoreCase("factura")) {
						Vector<ClientPersJuridica> suppliers = ClientManager.getInstance().loadPersJuridice(attributes.getValue("cui_furnizor"));
						AppUtils2.populateFromAttributes(factura, attributes);
						if (suppliers.size() > 0)
							factura.setIdFurnizor(suppliers.get(0).getId());
						else
							known = false;
					} else if (qName.equalsIgnoreCase("nir_entry")) {
						Stock stock = stockLogic.findByUniqueCode(attributes.getValue("codUnic"));
						if (stock == null) {
							known = false;
							return;
						}
						NirEntryFull e = new NirEntryFull();
						AppUtils2.populateFromAttributes(e, attributes);
						e.setIngredientId(stock.getId());
						if (warehouse != null)
							e.setIdMagazie(warehouse.getId());
						entries.add(e);
					}
				} catch (Exception e) {
					Logger.logException(NirService.this, e);
					known = false;
				}
			}

			public void endElement(String uri, String localName, String qName) {
				if (qName.equalsIgnoreCase("document") && known)
					documents.add(new Object[] { nir, factura, entries });
			}
		};
		javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().parse(new File(filename), handler);
		for (int i = 0; i < documents.size(); i++) {
			Nir n = (Nir) documents.elementAt(i)[0];
			Factura f = (Factura) documents.elementAt(i)[1];
			Vector entries = (Vector) documents.elementAt(i)[2];
			int idNir = createNir(f.getSerieFactura(), f.getAuto(), f.getDateadd(), f.getIdFurnizor(),
					n.getNumarNir() > 0 ? n.getNumarNir() : nextNirNumber(f.getIdSocietateProprie(), false, -1), entries, f.isTransferBased(),
					new Vector(), true, f.getIdSocietateProprie(), f.getTipFactura(), f.getComandaType(), f.getDataScadenta(), f.getIdValuta(),
					f.getCurs(), f.isReverseCharge());
			updateTotals(idNir, n.getTotal(), n.getTotalTva(), n.getTotalGeneral(), f.getTotal(), f.getTotalTva(), f.getTotalGeneral());
		}
	}

	public final void importNirXml(String filename) {
		try {
			importNirs(filename, null);
			transaction.commit();
		} catch (Exception e) {
			Logger.logException(this, e);
			rollbackQuietly();
		} finally {
			transaction.release();
		}
	}

	public final void importNirFromXml(String filename, StockItem3 warehouse, Component parent) {
		try {
			importNirs(filename, warehouse);
			transaction.commit();
		} catch (Exception e) {
			Logger.logException(this, e);
			rollbackQuietly();
			if (parent != null)
				DialogUtils.showError(parent, e.getMessage(), UiStrings.eroare);
		} finally {
			transaction.release();
		}
	}

	/**
	 * Reads a supplier invoice xml and hands its lines to dest (the NIR form) instead of saving
	 * them; the lines take the warehouse that dest gives.
	 */
	public final void importNirFromXml(String filename, StockListener dest, StockItem3 warehouse) {
		try {
			javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().parse(new File(filename), new NirXmlHandler(dest, stockLogic, -1));
		} catch (Exception e) {
			Logger.logException(this, e);
		}
	}
}
