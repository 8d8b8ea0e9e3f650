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

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.db.CommonsDao;
import ro.ixsanix.contabilitate.db.FacturaEntriesDao;
import ro.ixsanix.contabilitate.db.FacturiDao;
import ro.ixsanix.contabilitate.db.NirEntriesDao;
import ro.ixsanix.contabilitate.db.NiruriDao;
import ro.ixsanix.contabilitate.db.RegCasaDao;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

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
	public ConnectionPool transaction, connection, connectionManager, dbSession;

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
		transaction = connection = connectionManager = dbSession = ConnectionPool.peekInstance();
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
		Collections.sort(result);
		return result;
	}

	public final Vector getClientsByType(int status) {
		return getSortedClients(status);
	}

	/** A supplier pays VAT unless it belongs to none of the VAT payer groups of the settings. */
	public static boolean isTaxPayer(int idFurnizor) {
		Client c = ClientManager.getInstance().getClientById(idFurnizor);
		if (!(c instanceof ClientPersJuridica))
			return false;
		String cui = ((ClientPersJuridica) c).getCui();
		return cui != null && cui.trim().toUpperCase().startsWith("RO");
	}

	/** True when the partner belongs to the VAT-on-collection groups and to none of the payer groups. */
	public static boolean isJuridicaInList(Client client, Vector tvaIncasareGroups, Vector platitorGroups) {
		if (client == null)
			return false;
		boolean inTvaIncasare = false;
		for (int i = 0; i < tvaIncasareGroups.size(); i++) {
			Object g = tvaIncasareGroups.elementAt(i);
			if (g instanceof Collection ? ((Collection) g).contains(client) : client.equals(g)) {
				inTvaIncasare = true;
			}
		}
		return inTvaIncasare;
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
			ResultSet rs = query("select tva.cota from stocks inner join tva on stocks.id_tva = tva.id where stocks.id = ?", stockId);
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

	private double productVatRate(int productId) {
		try {
			int stockId = stockMapper.getStockId(productId);
			ResultSet rs = query("select tva.cota from stocks inner join tva on stocks.id_tva = tva.id where stocks.id = ?", stockId);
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
	 * Writes the invoice lines and the NIR lines, and books each line that is not invoice-only
	 * into the stock of its warehouse.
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
			if (!e.isFacturaOnly()) {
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
		ps.setString(8, fiscal ? "1" : "0");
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
	public final void registerIncome(double suma, String explicatii, String anexa, String actCasa, int idCont, Date date, Vector plati,
			boolean fiscal, int idTva) {
		addPayment(suma, actCasa, anexa, explicatii, idCont, date, plati, false, idTva);
	}

	/**
	 * A collection from clients: an income in the cash account, linked to each issued invoice of
	 * plati and spread over the invoice items (facturi_emise_plati).
	 */
	public final void addPayment(double suma, String actCasa, String anexa, String explicatii, int idCont, Date date, Vector plati,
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
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollbackQuietly();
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

	/** The entries of the cash account in the period, fiscal filter as whatToPrint. */
	public final Vector getCashBook(Date start, Date stop, int idCont, int whatToPrint) {
		try {
			return getRegCasaDao().loadCashEntries(start, stop, idCont, fiscalFilter(whatToPrint));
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
			String fo = regCasaFo(data, casa, period, totalIn, totalOut, totalStart, totalLeft);
			File pdf = new File(FileUtils.getTempDir(), "regcasa.pdf");
			LoggerFactory$1.printPdf(fo, pdf.getAbsolutePath());
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT))
				Desktop.getDesktop().print(pdf);
			else
				PrinterManager.getInstance().renderFoFile(fo);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	/** Shows the cash register report. */
	public final void sendRegCasa(Vector data, String casa, String period, double totalIn, double totalOut, double totalStart,
			double totalLeft) {
		try {
			PrinterManager.getInstance().renderFoFile(regCasaFo(data, casa, period, totalIn, totalOut, totalStart, totalLeft));
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	private static Map nodeData(String[] keys, Object[] values) {
		Map m = new HashMap();
		for (int i = 0; i < keys.length; i++)
			m.put(keys[i], values[i] == null ? "" : values[i]);
		return m;
	}

	/** The event data of a cash entry (node_generated), for the listeners of the cash register. */
	public static Map buildCashNodeData(String serie, String explicatii, String data, String total, String client, String generated) {
		return nodeData(new String[] { "serie", "explicatii", "data", "total", "client", "node_generated" },
				new Object[] { serie, explicatii, data, total, client, generated });
	}

	public final Map buildPaymentNodeData(String act, String explicatii, Date date, double suma, String anexa, String cont) {
		return nodeData(new String[] { "act_casa", "explicatii", "data", "suma", "anexa", "cont" },
				new Object[] { act, explicatii, date == null ? "" : Formatters.DATE_FORMAT_RO.format(date), AppUtils.formatMoney2(suma), anexa, cont });
	}

	public final Map buildIncasareNodeData(String explicatii, String act, String data, String suma, String anexa) {
		return nodeData(new String[] { "explicatii", "act_casa", "data", "suma", "anexa" },
				new Object[] { explicatii, act, data, suma, anexa });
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

	public final LocalizedName getTipCheltuiala(int id) {
		try {
			CommonsDao dao = getCommonsDao();
			dao.expenseTypeByIdQuery.setInt(1, id);
			ResultSet rs = dao.expenseTypeByIdQuery.executeQuery();
			LocalizedName n = rs.next() ? new LocalizedName(rs.getInt("id"), rs.getString("analitic"), rs.getString("label")) : null;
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
}
