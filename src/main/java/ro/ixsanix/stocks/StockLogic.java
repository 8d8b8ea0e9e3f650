package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.db.StocksDao;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ArticleInfo;
import unnamed.ArticleType;
import unnamed.ConnectionPool;
import unnamed.ReportLine;
import unnamed.TotalLine;
import unnamed.ListenerRegistry;
import unnamed.PooledConnection;
import unnamed.PriceChange;
import unnamed.StockItem3;
import unnamed.StockKey;
import unnamed.StockLevelRow;
import unnamed.Warehouse;

/**
 * The stock ledger: the stocks (stocks) and their link to the products sold (produse_finite), the
 * warehouses (magazii), the movements of each stock in each warehouse (fisa_magazie, one row per
 * entry or exit with its quantity and its value at purchase price and at sale price), the purchase
 * lots still available (fise_active), transfers (stock_transfer, transfer_items), consumption
 * vouchers (bonuri_consum), inventories (faptic, corectii), sale price changes (modificari_pret) and
 * supply requests (cereri_aprovizionare).
 *
 * Listeners registered with addListener are told with code 26 when stock data changes and with 27
 * when the warehouses change. The connection fields all name the connection pool: a caller commits,
 * rolls back and releases the calling thread's connection through them.
 */
public final class StockLogic extends ListenerRegistry {

	/**
	 * The state of the stock a movement books: done (efectuat), reserved by a firm order, or
	 * temporary. A quantity asked for a state counts the movements of that state and of the states
	 * above it (comanda_type >= id).
	 */
	public enum COMANDA_TYPE {
		EFECTUAT(2, "Efectuat"),
		COMANDA_FERMA(1, "Comanda ferma"),
		TEMPORARA(0, "Temporara");

		private final int idTip;
		private final String label;

		COMANDA_TYPE(int idTip, String label) {
			this.idTip = idTip;
			this.label = label;
		}

		public int getIdTip() {
			return idTip;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * The steps of a supply request (cereri_aprovizionare.status holds the ordinal).
	 */
	public enum APROVIZIONARE_STATUS {
		NOUA,
		ALES_FURNIZOR,
		APROBATA,
		COMANDATA,
		RECEPTIONATA_PARTIAL,
		RECEPTIONATA,
		ANULATA;

		/** The code stored in cereri_aprovizionare.status. */
		public int getCod() {
			return ordinal();
		}
	}

	/**
	 * How an imported stock meets the existing ones: always added, matched by name and price, or
	 * matched by name.
	 */
	public enum STOCK_IMPORT_TYPE {
		ADD_ALWAYS,
		UPDATE_BY_NAME_AND_PRICE,
		UPDATE_BY_NAME
	}

	/** Listener code: the stock data changed. */
	public static final int STOCK_CHANGED = 26;
	/** Listener code: the warehouses changed. */
	public static final int WAREHOUSES_CHANGED = 27;

	/** The transfer kinds, by their code in stock_transfer.tip. */
	private static final String[] TRANSFER_TYPES = { "Transfer", "Transfer", "Transfer productie", "Retur", "Transfer intern" };

	private static StockLogic instance = null;

	ConnectionPool pool;

	/** The pool, under the names the callers use for committing and releasing their work. */
	public ConnectionPool transaction, db, connection, transactions, dbSession;

	/** The objects the application start wires in (the main logic). */
	public Object owner, documentLogic;
	public ro.ixsanix.restaurant.logic.RestLogic restLogic;

	/** The open transfer and consumption forms, set by the stocks panel. */
	public ro.ixsanix.stocks.gui.AddTransferPanel transferPanel;
	public ro.ixsanix.stocks.gui.AddBonConsumPanel bonConsumPanel;

	/** The stock of each product, as a view of this ledger. */
	public final StockIndex stockIndex = new StockIndex();
	public final StockIndex productStocks = stockIndex;

	/** The sale price history of the stocks. */
	public final PriceHistory history = new PriceHistory();
	public final PriceHistory priceHistory = history;

	private StockLogic() {
		pool = ConnectionPool.peekInstance();
		transaction = db = connection = transactions = dbSession = pool;
	}

	public static synchronized StockLogic getInstance() {
		if (instance == null) {
			instance = new StockLogic();
		}
		return instance;
	}

	public static StockLogic instance() {
		return getInstance();
	}

	// ------------------------------------------------------------------ data access

	/**
	 * The stocks DAO on the calling thread's connection; the connection stays taken until the
	 * caller releases it.
	 */
	public final synchronized StocksDao getDao() {
		PooledConnection conn = pool.getConnection();
		StocksDao dao = null;
		while (dao == null) {
			dao = (StocksDao) pool.getStatement(StocksDao.class, conn);
			if (dao == null) {
				pool.registerStatements(StocksDao.class.getName(), conn);
			}
		}
		return dao;
	}

	public final StocksDao getStocksDao() {
		return getDao();
	}

	public final StocksDao getStockDao() {
		return getDao();
	}

	public static StocksDao getDao(StockLogic logic) {
		return logic.getDao();
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = pool.getConnection().prepare(sql);
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof Date && !(p instanceof Timestamp)) {
				p = new Timestamp(((Date) p).getTime());
			}
			if (p == null) {
				ps.setNull(i + 1, java.sql.Types.NULL);
			} else {
				ps.setObject(i + 1, p);
			}
		}
		return ps;
	}

	private int update(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Runs an insert into a table with a serial id and returns the new id. */
	private int insert(String sql, Object... params) throws SQLException {
		update(sql, params);
		return pool.getConnection().lastInsertId();
	}

	/** The first column of the first row, or null. */
	private Object single(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			Object result = rs.next() ? rs.getObject(1) : null;
			rs.close();
			return result;
		} finally {
			ps.close();
		}
	}

	private double singleDouble(String sql, Object... params) throws SQLException {
		Object o = single(sql, params);
		return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
	}

	private int singleInt(String sql, Object... params) throws SQLException {
		Object o = single(sql, params);
		return o instanceof Number ? ((Number) o).intValue() : -1;
	}

	private void release() {
		pool.releaseConnection();
	}

	// ------------------------------------------------------------------ command types

	public static COMANDA_TYPE getComandaType(int idTip) {
		for (COMANDA_TYPE type : COMANDA_TYPE.values()) {
			if (type.getIdTip() == idTip) {
				return type;
			}
		}
		return COMANDA_TYPE.EFECTUAT;
	}

	public static Vector<COMANDA_TYPE> getComandaTypes() {
		Vector<COMANDA_TYPE> result = new Vector<>();
		for (COMANDA_TYPE type : COMANDA_TYPE.values()) {
			result.add(type);
		}
		return result;
	}

	/** The name of a transfer kind. */
	public static String getTransferType(int tip) {
		return tip >= 0 && tip < TRANSFER_TYPES.length ? TRANSFER_TYPES[tip] : TRANSFER_TYPES[0];
	}

	/** The code of a transfer kind from its name; -1 for "All" or an unknown name. */
	public static int transferTypeCode(String name) {
		for (int i = 1; i < TRANSFER_TYPES.length; i++) {
			if (TRANSFER_TYPES[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Fills a combo with the transfer kinds, after "All" when asked. */
	public static void fillCombo(JComboBox combo, boolean addAll) {
		combo.removeAllItems();
		if (addAll) {
			combo.addItem("All");
		}
		for (int i = 1; i < TRANSFER_TYPES.length; i++) {
			combo.addItem(TRANSFER_TYPES[i]);
		}
	}

	public static void setupTransferTypeCombo(JComboBox combo, boolean addAll) {
		fillCombo(combo, addAll);
	}

	/** Marks a stock level row whose quantity fell under its levels in its text. */
	public static void applyLevels(StockLevelRow row) {
		if (row.quantity <= row.criticalLevel) {
			row.label = row.label + " (critic)";
		} else if (row.quantity <= row.warningLevel) {
			row.label = row.label + " (avertizare)";
		}
	}

	// ------------------------------------------------------------------ stocks

	static Stock readStock(ResultSet rs) throws SQLException {
		Stock s = new Stock();
		s.setId(rs.getInt("id"));
		s.setLabel(rs.getString("label"));
		s.setIdUnit(rs.getInt("id_unit"));
		s.setStatus(rs.getInt("status"));
		s.setWarningLevel(rs.getDouble("warning_level"));
		s.setCriticalLevel(rs.getDouble("critical_level"));
		s.setUniqueCode(rs.getString("unique_code"));
		s.setIdTipArticol(rs.getInt("id_tip_articol"));
		s.setDescarcaStoc(rs.getInt("descarca_stoc") == 1);
		return s;
	}

	private Vector<Stock> queryStocks(String sql, Object... params) throws SQLException {
		Vector<Stock> result = new Vector<>();
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(readStock(rs));
			}
			rs.close();
		} finally {
			ps.close();
		}
		return result;
	}

	private Stock queryStock(String sql, Object... params) throws SQLException {
		Vector<Stock> found = queryStocks(sql, params);
		return found.isEmpty() ? null : found.get(0);
	}

	/** All stocks, active only unless asked, ordered by name. */
	public final Vector<Stock> listStocks(boolean includeInactive) throws SQLException {
		return queryStocks("select * from stocks where status = 1 or ? order by label", includeInactive);
	}

	public final Vector<Stock> getStocks(boolean includeInactive) {
		try {
			return listStocks(includeInactive);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	/** The active stocks, for the search combos. */
	public final Vector<PowerSearchStock> getStocks() {
		Vector<PowerSearchStock> result = new Vector<>();
		for (Stock s : getStocks(false)) {
			result.add(new PowerSearchStock(s, new Vector<String>()));
		}
		return result;
	}

	public final Vector<PowerSearchStock> getPowerSearchStocks() {
		return getStocks();
	}

	public final Vector<PowerSearchStock> getStockList() {
		return getStocks();
	}

	public final Vector<Stock> getAllStocks() {
		return getStocks(false);
	}

	public final PowerSearchStock getPowerSearchStock(int stockId) {
		Stock s = getStock(stockId);
		return s == null ? null : new PowerSearchStock(s, new Vector<String>());
	}

	/** The stock with this id, or null. */
	public final Stock getStock(int stockId) {
		try {
			return queryStock("select * from stocks where id = ?", stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	public final Stock findStock(int stockId) {
		return getStock(stockId);
	}

	public final Stock getStockById(int stockId) {
		return getStock(stockId);
	}

	public final Stock findStockById(int stockId) {
		return getStock(stockId);
	}

	public final Stock getById(int stockId) {
		return getStock(stockId);
	}

	public final Stock getStockItem(int stockId) {
		return getStock(stockId);
	}

	public final Stock findStockItem(int stockId) {
		return getStock(stockId);
	}

	public final Stock getIngredient(int stockId) throws SQLException {
		return queryStock("select * from stocks where id = ?", stockId);
	}

	/** The transfer line with this id (its purchase price is basePrice), or null. */
	public final StockTransferItem getTransferItem(int itemId) throws SQLException {
		StocksDao dao = getDao();
		dao.transferItemByIdStmt.setInt(1, itemId);
		ResultSet rs = dao.transferItemByIdStmt.executeQuery();
		StockTransferItem item = rs.next() ? StocksDao.readTransferItem(rs) : null;
		rs.close();
		return item;
	}

	/** A stock file from ScannerTool: its layout is not known, so the user is told the function is missing. */
	public final void importFile(java.io.File file, unnamed.FapticNameRecorder recorder) {
		unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, unnamed.UiStrings.functieNeimplementata, unnamed.UiStrings.nuPotContinua);
	}

	/**
	 * A product JSON file from InventoryScanTool: the products as the bar code server hands them to
	 * the scanners (a list of ProductBarcodeBean), added as addProducts adds them, priced from time.
	 */
	public final boolean importJsonFile(String fileName, Timestamp time) {
		try {
			ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean[] beans = new com.google.gson.Gson().fromJson(
					new String(java.nio.file.Files.readAllBytes(new java.io.File(fileName).toPath()), java.nio.charset.StandardCharsets.UTF_8),
					ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean[].class);
			addProducts(beans == null ? null : java.util.Arrays.asList(beans), time);
			return beans != null;
		} catch (java.io.IOException | RuntimeException e) {
			Logger.logException(this, e);
			return false;
		}
	}

	/** An initial-stock JSON file from deverBarcodeApp: its layout is not known; no lines are read. */
	public final Vector<ro.ixsanix.contabilitate.NirEntryFull> importStockBackup(String fileName, Timestamp time, Vector invoiceActions) {
		unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, unnamed.UiStrings.functieNeimplementata, unnamed.UiStrings.nuPotContinua);
		return new Vector<>();
	}

	/**
	 * Production entries ("pui" / "piese" tags) for the NIR form: nothing in the project gives the
	 * rules they are built by, so the user is told the function is not available.
	 */
	public final Vector buildStockEntries(java.util.Date nextProductionStart, java.util.Date productionEnd, Hashtable<Integer, TotalLine> totalLines, Vector tagPiese, Vector tagPui, ArticleInfo warehouse) {
		unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, unnamed.UiStrings.functieNeimplementata, unnamed.UiStrings.nuPotContinua);
		return new Vector();
	}

	/** Adds a plain stock (no product) with its unit, levels and sale price; returns its id. */
	public final int insertStock(String label, int unitId, double warningLevel, double criticalLevel, double price, boolean descarcaStoc) {
		try {
			int stockId = insertStockRow(label, unitId, warningLevel, criticalLevel, price, descarcaStoc);
			pool.commitConnection();
			return stockId;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	/** The active stock with this name (case ignored), or null. */
	public final Stock findStockByName(String name) {
		try {
			return queryStock("select * from stocks where status = 1 and upper(label) = upper(?) order by id", name);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}

	public final Stock findByName(String name) {
		return findStockByName(name);
	}

	/** The active stock with this unique code, else with this name. */
	public final Stock findStockByCode(String code) throws SQLException {
		Stock s = queryStock("select * from stocks where status = 1 and unique_code = ? order by id", code);
		return s != null ? s : queryStock("select * from stocks where status = 1 and upper(label) = upper(?) order by id", code);
	}

	public final Stock findByUniqueCode(String code) throws SQLException {
		return queryStock("select * from stocks where status = 1 and unique_code = ? order by id", code);
	}

	/** Adds a stock and returns its id. */
	public final int createStock(String label, int unitId, double warningLevel, double criticalLevel, double sellPrice, boolean descarcaStoc) {
		try {
			int id = insertStockRow(label, unitId, warningLevel, criticalLevel, sellPrice, descarcaStoc);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			return id;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	private int insertStockRow(String label, int unitId, double warningLevel, double criticalLevel, double sellPrice, boolean descarcaStoc) throws SQLException {
		return insert("insert into stocks (label, id_unit, warning_level, critical_level, sell_price, status, descarca_stoc, eta, last_updated) values (?, ?, ?, ?, ?, 1, ?, 0, CURRENT_TIMESTAMP)",
				label, unitId, warningLevel, criticalLevel, sellPrice, descarcaStoc ? 1 : 0);
	}

	/** Adds a stock without a product, within the caller's transaction. */
	public final int insertSimpleStock(String label, int unitId, double warningLevel, double criticalLevel, double sellPrice, boolean descarcaStoc) {
		try {
			return insertStockRow(label, unitId, warningLevel, criticalLevel, sellPrice, descarcaStoc);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		}
	}

	public final void addStockProduct(String label, int unitId, double warningLevel, double criticalLevel, double sellPrice, boolean descarcaStoc) throws SQLException {
		insertStockRow(label, unitId, warningLevel, criticalLevel, sellPrice, descarcaStoc);
	}

	/** Changes the name, unit, levels and stock discharge of a stock, within the caller's transaction. */
	public final void updateStockBasic(int stockId, String label, int unitId, double warningLevel, double criticalLevel, boolean descarcaStoc) {
		try {
			update("update stocks set label = ?, id_unit = ?, warning_level = ?, critical_level = ?, descarca_stoc = ?, last_updated = CURRENT_TIMESTAMP where id = ?",
					label, unitId, warningLevel, criticalLevel, descarcaStoc ? 1 : 0, stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	public final void updateStockEntry(int stockId, String label, int unitId, double warningLevel, double criticalLevel) {
		try {
			update("update stocks set label = ?, id_unit = ?, warning_level = ?, critical_level = ?, last_updated = CURRENT_TIMESTAMP where id = ?",
					label, unitId, warningLevel, criticalLevel, stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	/** Sets the sale price of a stock from a moment, keeping the change in the price history. */
	public final void updateStock(int stockId, double sellPrice, Timestamp from, boolean notify) {
		try {
			updatePrice(stockId, sellPrice, from);
			pool.commitConnection();
			if (notify) {
				notifyListeners(STOCK_CHANGED);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Sets the article type of a stock (the id of a tip_articol row). */
	public final void setStockType(int stockId, int articleTypeId) {
		try {
			update("update stocks set id_tip_articol = ?, last_updated = CURRENT_TIMESTAMP where id = ?", articleTypeId, stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	public final void setStockType(int stockId, StockKey articleType) {
		setStockType(stockId, articleType == null ? -1 : articleType.id);
	}

	/** Sets the currency the prices of a stock are kept in. */
	public final void setCurrency(int stockId, int currencyId) {
		try {
			update("update stocks set id_valuta = ?, last_updated = CURRENT_TIMESTAMP where id = ?", currencyId, stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	public final Integer getCurrencyId(int stockId) {
		try {
			Object o = single("select id_valuta from stocks where id = ?", stockId);
			return o instanceof Number ? Integer.valueOf(((Number) o).intValue()) : null;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	/** The current sale price of a stock. */
	public final double getPrice(int stockId) {
		try {
			return singleDouble("select sell_price from stocks where id = ?", stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	public final double getPriceWithTva(int stockId) {
		return getPrice(stockId);
	}

	public final double getCurrentPrice(int stockId) {
		return getPrice(stockId);
	}

	public final boolean hasPrice(int stockId) {
		return getPrice(stockId) > 0.0;
	}

	/** Sets the sale price now, without history. */
	public final void setStockPrice(int stockId, double price) throws SQLException {
		update("update stocks set sell_price = ?, last_updated = CURRENT_TIMESTAMP where id = ?", price, stockId);
	}

	public final void updateSalePrice(int stockId, double price) throws SQLException {
		setStockPrice(stockId, price);
	}

	public final void updateStockPrice(int stockId, double price) throws SQLException {
		setStockPrice(stockId, price);
	}

	/**
	 * Sets the sale price of a stock from a moment: the change is kept in modificari_pret with the
	 * old price, and the stock's current price follows it.
	 */
	public final void updatePrice(int stockId, double price, Timestamp from) throws SQLException {
		double old = singleDouble("select sell_price from stocks where id = ?", stockId);
		update("insert into modificari_pret (id_stock, pret_vz, dateadd, old_price) values (?, ?, ?, ?)", stockId, price,
				from == null ? new Timestamp(System.currentTimeMillis()) : from, old);
		setStockPrice(stockId, price);
	}

	public final void updateSellingPrice(int stockId, double price, Timestamp from, boolean notify) {
		updateStock(stockId, price, from, notify);
	}

	public final void savePriceHistory(int stockId, double price, Timestamp from) throws SQLException {
		double old = singleDouble("select sell_price from stocks where id = ?", stockId);
		update("insert into modificari_pret (id_stock, pret_vz, dateadd, old_price) values (?, ?, ?, ?)", stockId, price, from, old);
	}

	/** The sale price a stock had at a moment: the last change before it, else the current price. */
	public final double getPriceAt(int stockId, Date at) throws SQLException {
		Object o = single("select pret_vz from modificari_pret where id_stock = ? and dateadd <= ? order by dateadd desc, id desc limit 1", stockId, at);
		return o instanceof Number ? ((Number) o).doubleValue() : singleDouble("select sell_price from stocks where id = ?", stockId);
	}

	public final double getPriceBefore(int stockId, Date at) throws SQLException {
		return getPriceAt(stockId, at);
	}

	public final double getSellingPrice(int stockId, Date at) throws SQLException {
		return getPriceAt(stockId, at);
	}

	public final double getValueAtDate(int stockId, Date at) throws SQLException {
		return getPriceAt(stockId, at);
	}

	public final Double getStockValueAt(int stockId, Date at) throws SQLException {
		return getPriceAt(stockId, at);
	}

	public final double getSalePrice(int stockId, Timestamp at) {
		try {
			return getPriceAt(stockId, at);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	/** The sale price changes in a period, for one stock (id_stock) or all (-1). */
	public final Vector<PriceChange> queryPriceChanges(Hashtable criteria) {
		try {
			return getPriceChanges(criteria);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	public final Vector<PriceChange> getPriceChanges(Hashtable criteria) throws SQLException {
		return getDao().listPriceChanges(criteria);
	}

	// ------------------------------------------------------------------ purchase prices

	/** The purchase price of the last entry of a stock, from its lots. */
	public final double getLastPurchasePrice(int stockId) {
		try {
			return getPurchasePrice(stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	public final double getPurchasePrice(int stockId) throws SQLException {
		Object o = single("select buy_price from fisa_magazie where id_stock = ? and intrata > 0 order by time_document desc, id desc limit 1", stockId);
		return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
	}

	public final double getStockUnitPrice(int stockId) {
		return getLastPurchasePrice(stockId);
	}

	public final double getUnitCost(int stockId) {
		return getLastPurchasePrice(stockId);
	}

	/**
	 * The purchase price of the oldest lot of a stock still available in a warehouse at a moment
	 * (first in, first out), else of its last entry.
	 */
	public final double getLotPurchasePrice(Timestamp at, int stockId, int warehouseId) {
		try {
			Object o = single("select buy_price from fise_active where id_stock = ? and (id_magazie = ? or ? = -1) and add_time <= ? and disponibil > 0 order by add_time, id_fisa limit 1",
					stockId, warehouseId, warehouseId, at);
			return o instanceof Number ? ((Number) o).doubleValue() : getPurchasePrice(stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ quantities

	/** The quantity of a stock in a warehouse (-1: all) counting the movements of this state and those above. */
	public final Double getStockQuantity(int stockId, COMANDA_TYPE type, int warehouseId) {
		try {
			Object o = single("select sum(intrata) - sum(iesita) from fisa_magazie where id_stock = ? and comanda_type >= ? and (id_magazie = ? or ? = -1)",
					stockId, type.getIdTip(), warehouseId, warehouseId);
			return o instanceof Number ? Double.valueOf(((Number) o).doubleValue()) : null;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	/** The quantity of a stock in a warehouse (-1: all). */
	public final double getStockQuantity(int stockId, int warehouseId) {
		Double d = getStockQuantity(stockId, COMANDA_TYPE.EFECTUAT, warehouseId);
		return d == null ? 0.0 : d.doubleValue();
	}

	public final double getStockQuantity(int stockId) {
		return getStockQuantity(stockId, -1);
	}

	/** The quantity of a stock in all warehouses at a moment. */
	public final double getStockQuantity(int stockId, Date at) {
		try {
			return singleDouble("select sum(intrata) - sum(iesita) from fisa_magazie where id_stock = ? and comanda_type = ? and time_document <= ?",
					stockId, COMANDA_TYPE.EFECTUAT.getIdTip(), at);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	public final double getStockBalance(int stockId) {
		return getStockQuantity(stockId);
	}

	/** The purchase value of the stock of a stock in all warehouses. */
	public final double getStockValue(int stockId) {
		try {
			return singleDouble("select sum(val_intrata_pa) - sum(val_iesita_pa) from fisa_magazie where id_stock = ? and comanda_type = ?",
					stockId, COMANDA_TYPE.EFECTUAT.getIdTip());
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	/** The purchase value per unit of the stock of a stock at a moment. */
	public final double getStockValue(int stockId, Date at) {
		try {
			PreparedStatement ps = prepare("select sum(intrata) - sum(iesita), sum(val_intrata_pa) - sum(val_iesita_pa) from fisa_magazie where id_stock = ? and comanda_type = ? and time_document <= ?",
					stockId, COMANDA_TYPE.EFECTUAT.getIdTip(), at);
			ResultSet rs = ps.executeQuery();
			double result = 0.0;
			if (rs.next() && rs.getDouble(1) > 0.0) {
				result = rs.getDouble(2) / rs.getDouble(1);
			}
			rs.close();
			ps.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		} finally {
			release();
		}
	}

	/** The quantity that left a warehouse for each stock between two moments. */
	public final Hashtable<Integer, Double> getRulaj(String stockIdList, int warehouseId, Timestamp from, Date to) {
		List<Integer> stockIds = parseIds(stockIdList);
		Hashtable<Integer, Double> result = new Hashtable<>();
		try {
			PreparedStatement ps = prepare("select id_stock, sum(iesita) from fisa_magazie where id_stock = ANY(?) and id_magazie = ? and time_document >= ? and time_document <= ? and comanda_type = ? group by id_stock");
			ps.setArray(1, pool.getConnection().createArrayOf("int", stockIds.toArray()));
			ps.setInt(2, warehouseId);
			ps.setTimestamp(3, from);
			ps.setTimestamp(4, new Timestamp(to.getTime()));
			ps.setInt(5, COMANDA_TYPE.EFECTUAT.getIdTip());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.put(rs.getInt(1), rs.getDouble(2));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	// ------------------------------------------------------------------ ledger (fisa_magazie)

	/**
	 * Books an entry of a stock into a warehouse: a fisa_magazie row and the purchase lot it opens
	 * (fise_active). Returns the id of the fisa row.
	 */
	public final int recordStockEntry(int stockId, int warehouseId, int documentType, String document, Timestamp time, double unitPrice, double quantity,
			double purchaseValue, double saleValue, String supplierName, String barcode, boolean fiscal, COMANDA_TYPE type, int itemId, int documentId) throws SQLException {
		int fisaId = insert("insert into fisa_magazie (id_stock, id_magazie, type_document, document, time_document, buy_price, intrata, iesita, val_intrata_pa, val_intrata_pv, val_iesita_pa, val_iesita_pv, denumire_la_furnizor, cod_bare, fiscal, comanda_type, id_document_item, id_document) values (?, ?, ?, ?, ?, ?, ?, 0, ?, ?, 0, 0, ?, ?, ?, ?, ?, ?)",
				stockId, warehouseId, documentType, document, time, unitPrice, quantity, purchaseValue, saleValue, supplierName, barcode, fiscal ? 1 : 0,
				type.getIdTip(), itemId > 0 ? itemId : null, documentId > 0 ? documentId : null);
		if (quantity > 0.0) {
			update("insert into fise_active (buy_price, id_stock, disponibil, add_time, type_document, id_magazie, id_fisa) values (?, ?, ?, ?, ?, ?, ?)",
					unitPrice, stockId, quantity, time, documentType, warehouseId, fisaId);
		}
		return fisaId;
	}

	/** Books an entry of a stock into a warehouse (see recordStockEntry). */
	public final int recordMovement(int stockId, int warehouseId, int documentType, String document, Timestamp time, double unitPrice, double quantity,
			double purchaseValue, double saleValue, String supplierName, String barcode, boolean fiscal, COMANDA_TYPE type, int itemId, int documentId) throws SQLException {
		return recordStockEntry(stockId, warehouseId, documentType, document, time, unitPrice, quantity, purchaseValue, saleValue, supplierName, barcode, fiscal, type, itemId, documentId);
	}

	/**
	 * Books an exit of a stock from a warehouse at a purchase price (the lot it leaves) and a sale
	 * price; returns the id of the fisa row.
	 */
	public final int recordFisa(int stockId, int documentId, int documentType, String document, Timestamp time, double quantity, double unitPrice, double salePrice,
			String supplierName, String barcode, boolean fiscal, int itemId, COMANDA_TYPE type, int warehouseId) throws SQLException {
		return insert("insert into fisa_magazie (id_stock, id_magazie, type_document, document, time_document, buy_price, intrata, iesita, val_intrata_pa, val_intrata_pv, val_iesita_pa, val_iesita_pv, denumire_la_furnizor, cod_bare, fiscal, comanda_type, id_document_item, id_document) values (?, ?, ?, ?, ?, ?, 0, ?, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?)",
				stockId, warehouseId, documentType, document, time, unitPrice, quantity, quantity * unitPrice, quantity * salePrice, supplierName, barcode, fiscal ? 1 : 0,
				type.getIdTip(), itemId > 0 ? itemId : null, documentId > 0 ? documentId : null);
	}

	/**
	 * Takes a quantity of a stock out of a warehouse, first in first out: the oldest available lots
	 * give it, each one an exit row at its purchase price, linked to its lot in stock_consum. Returns
	 * the purchase value taken.
	 */
	public final double consumeFifo(int stockId, int warehouseId, double quantity, int documentType, String document, Timestamp time, double salePrice,
			boolean fiscal, COMANDA_TYPE type, int itemId, int documentId) throws SQLException {
		double left = quantity;
		double value = 0.0;
		PreparedStatement ps = prepare("select id, buy_price, disponibil, id_fisa from fise_active where id_stock = ? and id_magazie = ? and disponibil > 0 and add_time <= ? order by add_time, id_fisa",
				stockId, warehouseId, time);
		ResultSet rs = ps.executeQuery();
		Vector<double[]> lots = new Vector<>();
		while (rs.next()) {
			lots.add(new double[] { rs.getInt(1), rs.getDouble(2), rs.getDouble(3), rs.getInt(4) });
		}
		rs.close();
		ps.close();
		for (double[] lot : lots) {
			if (left <= 0.0) {
				break;
			}
			double taken = Math.min(left, lot[2]);
			int exitId = recordFisa(stockId, documentId, documentType, document, time, taken, lot[1], salePrice, null, null, fiscal, itemId, type, warehouseId);
			update("update fise_active set disponibil = disponibil - ? where id = ?", taken, (int) lot[0]);
			update("insert into stock_consum (id_fisa_sursa, quantity, time_consum, id_fisa_consum) values (?, ?, ?, ?)", (int) lot[3], taken, time, exitId);
			value += taken * lot[1];
			left -= taken;
		}
		if (left > 0.0) {
			// Nothing left in any lot: the rest leaves at the last purchase price.
			double price = getPurchasePrice(stockId);
			recordFisa(stockId, documentId, documentType, document, time, left, price, salePrice, null, null, fiscal, itemId, type, warehouseId);
			value += left * price;
		}
		return value;
	}

	/** Deletes the ledger rows and lots booked before a moment (closing an old period). */
	public final void deleteBefore(Timestamp before) {
		try {
			update("delete from stock_consum where time_consum < ?", before);
			update("delete from fise_active where add_time < ? and disponibil <= 0", before);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Deletes the lots used up before a moment. */
	public final void clearFlushed(Timestamp before) {
		try {
			update("delete from fise_active where add_time < ? and disponibil <= 0", before);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Deletes the ledger rows booked at or after a moment, within the caller's transaction. */
	public final void deleteStockSheet(Timestamp from) throws SQLException {
		update("delete from stock_consum where time_consum >= ?", from);
		update("delete from fise_active where add_time >= ?", from);
		update("delete from fisa_magazie where time_document >= ?", from);
	}

	/** Before an inventory of a moment is deleted: the rows it booked go with it. */
	public final void beforeInventoryDelete(Timestamp inventoryDate) throws SQLException {
		update("delete from fisa_magazie where time_document = ? and type_document = 9", inventoryDate);
	}

	/** Deletes every ledger row and lot of a stock. */
	public final void removeStockEntries(int stockId) throws SQLException {
		update("delete from fise_active where id_stock = ?", stockId);
		update("delete from fisa_magazie where id_stock = ?", stockId);
	}

	/** Empties a warehouse's counted quantities (faptic). */
	public final void clearStock(int warehouseId) throws SQLException {
		update("delete from faptic where id_magazie = ?", warehouseId);
	}

	/** Adds a counted quantity of a stock in a warehouse; when asked, the count replaces the earlier one. */
	public final void addFapticQuantity(int stockId, int warehouseId, double quantity, boolean replace) throws SQLException {
		if (replace) {
			update("delete from faptic where id_stock = ? and id_magazie = ?", stockId, warehouseId);
		}
		int nr = singleInt("select coalesce(max(nr_crt), 0) + 1 from faptic where id_magazie = ?", warehouseId);
		update("insert into faptic (id_stock, nr_crt, id_magazie, quantity) values (?, ?, ?, ?)", stockId, nr, warehouseId, quantity);
	}

	/** Sets the counted quantity of a stock in a warehouse. */
	public final void setStockQuantity(int stockId, int warehouseId, double quantity, boolean replace) throws SQLException {
		addFapticQuantity(stockId, warehouseId, quantity, replace);
	}

	// ------------------------------------------------------------------ warehouses

	private static Warehouse readWarehouse(ResultSet rs) throws SQLException {
		return StocksDao.readWarehouse(rs);
	}

	private Vector<Warehouse> queryWarehouses(String sql, Object... params) {
		Vector<Warehouse> result = new Vector<>();
		try {
			PreparedStatement ps = prepare(sql, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(readWarehouse(rs));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The active warehouses, ordered by name. */
	public final Vector<ArticleInfo> getAllArticles() {
		return new Vector<ArticleInfo>(queryWarehouses("select * from magazii where status = 1 order by label"));
	}

	public final Vector<StockItem3> getWarehouses() {
		return new Vector<StockItem3>(queryWarehouses("select * from magazii where status = 1 order by label"));
	}

	public final Vector<StockItem3> getMagazii() {
		return getWarehouses();
	}

	public final Vector<StockItem3> getStockItems() {
		return getWarehouses();
	}

	public final Vector<StockItem3> getMagazines() {
		return getWarehouses();
	}

	public final Vector<StockItem3> listWarehouses() {
		return getWarehouses();
	}

	public final Vector<StockItem3> getStores() {
		return getWarehouses();
	}

	public final Vector<StockItem3> getItems() {
		return getWarehouses();
	}

	public final Vector<StockItem3> getOptions() {
		return getWarehouses();
	}

	public final Vector<ArticleInfo> getArticles() {
		return getAllArticles();
	}

	/** The active warehouses, for the warehouses panel. */
	public final Vector<StockItem3> getMagaziiRows() {
		return getWarehouses();
	}

	/** The names of the active warehouses. */
	public final Vector<String> getNames() {
		Vector<String> result = new Vector<>();
		for (ArticleInfo a : getAllArticles()) {
			result.add(a.name);
		}
		return result;
	}

	/** The warehouse with this id, or null. */
	public final Warehouse getWarehouse(int warehouseId) {
		Vector<Warehouse> found = queryWarehouses("select * from magazii where id = ?", warehouseId);
		return found.isEmpty() ? null : found.get(0);
	}

	public final Warehouse findWarehouse(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	public final Warehouse getGestiune(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	public final Warehouse getItemById(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	public final Warehouse loadItem(int warehouseId) throws SQLException {
		return getWarehouse(warehouseId);
	}

	/** The warehouse with this name, or null. */
	public final Warehouse findWarehouseByName(String name) {
		Vector<Warehouse> found = queryWarehouses("select * from magazii where upper(label) = upper(?) order by status desc, id", name);
		return found.isEmpty() ? null : found.get(0);
	}

	public final Warehouse findStockItem(String name) {
		return findWarehouseByName(name);
	}

	public final Warehouse findByCode(String name) {
		return findWarehouseByName(name);
	}

	public final Warehouse findItemByName(String name) throws SQLException {
		return findWarehouseByName(name);
	}

	/** The warehouse with this id, or null (the production form's warehouse). */
	public final Warehouse findMagazie(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	/** Adds a warehouse with its accounts and returns its id. */
	public final int addItem(String name, String rawMaterialsAccount, String goodsAccount, String vatAccount, String marginAccount, boolean goods, String costCenter,
			String profitCenter) throws SQLException {
		int id = insertMagazie(name, rawMaterialsAccount, goodsAccount, vatAccount, marginAccount, goods, costCenter, profitCenter);
		pool.commitConnection();
		notifyListeners(WAREHOUSES_CHANGED);
		return id;
	}

	/** Removes a warehouse: it is deactivated (status 0), so the active lists leave it out. */
	public final void deleteMagazie(int warehouseId) {
		try {
			update("update magazii set status = 0 where id = ?", warehouseId);
			pool.commitConnection();
			notifyListeners(WAREHOUSES_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Adds a warehouse within the caller's transaction and returns its id. */
	public final int insertMagazie(String name, String rawMaterialsAccount, String goodsAccount, String vatAccount, String marginAccount, boolean goods, String costCenter,
			String profitCenter) throws SQLException {
		return insert("insert into magazii (label, cont_materii_prime, cont_marfuri, cont_tva_neexigibil, cont_adaos_comercial, is_marfa, status, centru_cost, centru_profit) values (?, ?, ?, ?, ?, ?, 1, ?, ?)",
				name, rawMaterialsAccount, goodsAccount, vatAccount, marginAccount, goods ? 1 : 0, costCenter, profitCenter);
	}

	// ------------------------------------------------------------------ products of stocks

	static Product readProduct(ResultSet rs) throws SQLException {
		Product p = new Product();
		p.setId(rs.getInt("id"));
		p.setName(rs.getString("label"));
		p.setIdCategorie(rs.getInt("id_subcategory"));
		p.setCod(rs.getInt("cod"));
		p.setStatus(rs.getInt("status"));
		p.setCodSync(rs.getString("cod_sync"));
		p.setLiber1(rs.getString("liber1"));
		p.setLiber2(rs.getString("liber2"));
		p.setUzIntern(rs.getInt("uz_intern") == 1);
		p.setExportCantar(rs.getInt("export_cantar") == 1);
		p.setCantarOrder(rs.getInt("cantar_order"));
		p.setLastUpdated(rs.getTimestamp("last_updated"));
		return p;
	}

	/** The product a stock is sold as (its active produse_finite link), or null. */
	public final Product getProduct(int stockId) {
		try {
			PreparedStatement ps = prepare("select products.* from products inner join produse_finite on produse_finite.id_product = products.id and produse_finite.status = 1 where produse_finite.id_stock = ? order by products.status desc, products.id limit 1",
					stockId);
			ResultSet rs = ps.executeQuery();
			Product result = rs.next() ? readProduct(rs) : null;
			rs.close();
			ps.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	public final Product findProduct(int stockId) {
		return getProduct(stockId);
	}

	public final Product getProductOf(int stockId) {
		return getProduct(stockId);
	}

	public final Product getProductForStock(int stockId) throws SQLException {
		return getProduct(stockId);
	}

	public final Product getLinkedProduct(int stockId) throws SQLException {
		return getProduct(stockId);
	}

	public final Product findProductForStock(int stockId) {
		return getProduct(stockId);
	}

	public final Product findProductByStock(int stockId) {
		return getProduct(stockId);
	}

	/** The id of the product a stock is sold as, or -1. */
	public final int getProductId(int stockId) {
		Product p = getProduct(stockId);
		return p == null ? -1 : p.getId();
	}

	/** True when the stock is sold as a product (finished product or goods). */
	public final boolean isFinishedProduct(int stockId) throws SQLException {
		return singleInt("select count(*) from produse_finite where id_stock = ? and status = 1", stockId) > 0;
	}

	public final boolean isForSale(int stockId) {
		try {
			return isFinishedProduct(stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			release();
		}
	}

	/** True when the stock is goods (marfa): bought and sold as it is. */
	public final boolean isGoods(int stockId) {
		try {
			return isMerchandise(stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
		} finally {
			release();
		}
	}

	public final boolean isMarfa(int stockId) {
		return isGoods(stockId);
	}

	/** True when the stock's article type books it as goods. */
	public final boolean isMerchandise(int stockId) throws SQLException {
		ArticleType type = fetchArticleType(singleInt("select id_tip_articol from stocks where id = ?", stockId));
		if (type != null && type.stockDeverType != null && type.stockDeverType != TIP_STOCK_DEVER.NESETAT) {
			return type.stockDeverType == TIP_STOCK_DEVER.MARFA;
		}
		return isFinishedProduct(stockId);
	}

	/** True when sales discharge the stock (descarca_stoc). */
	public final boolean isStockTracked(int stockId) throws SQLException {
		return singleInt("select descarca_stoc from stocks where id = ?", stockId) == 1;
	}

	/** The stock a product is sold from, or -1. */
	public final int getStockIdByProduct(int productId) throws SQLException {
		return singleInt("select id_stock from produse_finite where id_product = ? and status = 1 order by id limit 1", productId);
	}

	public final int getStockIdForProduct(int productId) throws SQLException {
		return getStockIdByProduct(productId);
	}

	public final int findStockIdByProduct(int productId) {
		try {
			return getStockIdByProduct(productId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			release();
		}
	}

	/** The stock of a product, given a product id; a stock id is returned as it is. */
	public final int findStockId(int stockOrProductId) throws SQLException {
		int stockId = getStockIdByProduct(stockOrProductId);
		return stockId > 0 ? stockId : stockOrProductId;
	}

	/** The stock of each of the given products (product id to stock id). */
	public final Map<Integer, Integer> getStockMapByIds(Collection<Integer> productIds) throws SQLException {
		Map<Integer, Integer> result = new LinkedHashMap<>();
		PreparedStatement ps = prepare("select id_product, id_stock from produse_finite where id_product = ANY(?) and status = 1");
		ps.setArray(1, pool.getConnection().createArrayOf("int", productIds.toArray()));
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			result.put(rs.getInt(1), rs.getInt(2));
		}
		rs.close();
		ps.close();
		return result;
	}

	public final Map<Integer, Integer> getStockIdsForProducts(Integer[] productIds) {
		try {
			return getStockMapByIds(java.util.Arrays.asList(productIds));
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new LinkedHashMap<>();
		} finally {
			release();
		}
	}

	/** Links a stock to the product it is sold as. */
	public final void linkProduct(int stockId, int productId) throws SQLException {
		update("update produse_finite set status = 0 where id_product = ?", productId);
		update("insert into produse_finite (id_stock, id_product, status) values (?, ?, 1)", stockId, productId);
	}

	public final void linkStockToProduct(int stockId, int productId) throws SQLException {
		linkProduct(stockId, productId);
	}

	/** Marks a stock active or not. */
	public final void setStockFlag(int stockId, boolean inactive) throws SQLException {
		update("update stocks set status = ?, last_updated = CURRENT_TIMESTAMP where id = ?", inactive ? 0 : 1, stockId);
	}

	/** Removes a stock: it is deactivated and unlinked from its products. */
	public final void removeStock(int stockId) throws SQLException {
		update("update produse_finite set status = 0 where id_stock = ?", stockId);
		update("update stocks set status = 0, last_updated = CURRENT_TIMESTAMP where id = ?", stockId);
	}

	public final void deactivateStock(int stockId) {
		try {
			removeStock(stockId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ article types

	/** The article type with this id, or null. */
	public final ArticleType fetchArticleType(int id) throws SQLException {
		PreparedStatement ps = prepare("select * from tip_articol where id = ?", id);
		ResultSet rs = ps.executeQuery();
		ArticleType result = rs.next() ? readArticleType(rs) : null;
		rs.close();
		ps.close();
		return result;
	}

	public final ArticleType getArticleType(int id) throws SQLException {
		return fetchArticleType(id);
	}

	private static ArticleType readArticleType(ResultSet rs) throws SQLException {
		ArticleType type = new ArticleType();
		type.id = rs.getInt("id");
		type.name = rs.getString("nume");
		type.label = type.name;
		java.sql.ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String col = md.getColumnName(i);
			if ("cod".equals(col)) {
				type.code = rs.getString(i);
			} else if ("cont".equals(col)) {
				type.account = rs.getString(i);
			} else if ("cont_debit".equals(col)) {
				type.debitAccount = type.unit = rs.getString(i);
			} else if ("cont_consum".equals(col)) {
				type.consumptionAccount = type.category = rs.getString(i);
			} else if ("tip_stock_dever".equals(col) && rs.getString(i) != null) {
				type.stockDeverType = type.deviceType = TIP_STOCK_DEVER.valueOf(rs.getString(i));
			}
		}
		return type;
	}

	/** The article types as keys, for the stock form. */
	public final Vector<StockKey> getArticleTypes() {
		Vector<StockKey> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select * from tip_articol order by nume");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(toKey(readArticleType(rs)));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	private static StockKey toKey(ArticleType type) {
		StockKey key = new StockKey();
		key.id = type.id;
		key.code = type.code;
		key.name = type.name;
		key.label = type.name;
		key.unit = type.debitAccount;
		key.category = type.consumptionAccount;
		key.deviceType = type.stockDeverType;
		return key;
	}

	public final StockKey findArticleType(int id) {
		try {
			ArticleType type = fetchArticleType(id);
			return type == null ? null : toKey(type);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	/** The article type with this name, as a key, or null. */
	public final StockKey getStockKey(String name) throws SQLException {
		PreparedStatement ps = prepare("select * from tip_articol where upper(nume) = upper(?) order by id limit 1", name);
		ResultSet rs = ps.executeQuery();
		StockKey result = rs.next() ? toKey(readArticleType(rs)) : null;
		rs.close();
		ps.close();
		return result;
	}

	// ------------------------------------------------------------------ transfers

	/** The lines of a transfer. */
	public final Vector<StockTransferItem> getTransferItems(int transferId) {
		try {
			return getDao().listTransferItems(transferId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	public final Vector<StockTransferItem> loadTransferLines(int transferId) throws SQLException {
		return getDao().listTransferItems(transferId);
	}

	// ------------------------------------------------------------------ consumption vouchers

	/** The consumption vouchers of a warehouse in a period, for a reason (-1: all). */
	public final Vector<unnamed.StockMovement> getConsumptions(Hashtable criteria) throws SQLException {
		Date from = (Date) criteria.get(unnamed.DisplayKeys.startKey);
		Date to = (Date) criteria.get(unnamed.DisplayKeys.stopKey);
		Object warehouse = criteria.get("id_magazie");
		Object reason = criteria.get("id_motiv");
		return getDao().listConsumptionVouchers(warehouse instanceof Number ? ((Number) warehouse).intValue() : -1,
				new Timestamp(from.getTime()), new Timestamp(to.getTime()), reason instanceof Number ? ((Number) reason).intValue() : -1);
	}

	public final Vector getBonuriConsum(Hashtable criteria) {
		try {
			return getConsumptions(criteria);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			release();
		}
	}

	/** The lines of a consumption voucher. */
	public final Vector loadConsumptionLines(int voucherId) throws SQLException {
		return getDao().listConsumptionItems(voucherId);
	}

	public final Vector getConsumptionItems(int voucherId) throws SQLException {
		return getDao().listConsumptionItems(voucherId);
	}

	public final Vector buildItems(int voucherId) {
		try {
			return getDao().listConsumptionItems(voucherId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ supply requests

	/** Saves the state of a supply request. */
	public final void updateRequest(unnamed.StockReport request) {
		try {
			update("update cereri_aprovizionare set status = ?, id_supervizor = ?, id_furnizor = ?, cantitate_ceruta = ?, pret_negociat = ? where id = ?", request.state.getCod(),
					request.unitId > 0 ? request.unitId : null, request.maxStock > 0 ? request.maxStock : null, request.averageCost, request.lastCost, request.id);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	public final void updateStockReport(unnamed.StockReport request) {
		updateRequest(request);
	}

	// ------------------------------------------------------------------ document types

	/** The kinds of documents that move stock (fisa_magazie.type_document). */
	public final DocumentTypes tipDocumente = new DocumentTypes();
	public final DocumentTypes tipDocumentDao = tipDocumente;
	public final DocumentTypes typeRegistry = tipDocumente;
	public final DocumentTypes documentTypes = tipDocumente;

	public static final class DocumentTypes {
		/** Every kind of document. */
		public final Vector<unnamed.TipDocument> findAll() {
			Vector<unnamed.TipDocument> v = new Vector<>();
			v.add(new unnamed.TipDocument(2, "Intrare"));
			v.add(new unnamed.TipDocument(3, "Vanzare"));
			v.add(new unnamed.TipDocument(13, "Vanzare protocol"));
			v.add(new unnamed.TipDocument(4, "Bon consum"));
			v.add(new unnamed.TipDocument(5, "Productie"));
			v.add(new unnamed.TipDocument(6, "Modif pret"));
			v.add(new unnamed.TipDocument(7, "Transfer"));
			v.add(new unnamed.TipDocument(8, "Factura emisa"));
			v.add(new unnamed.TipDocument(9, "Corectie"));
			return v;
		}

		public final Vector<unnamed.TipDocument> getAll() {
			return findAll();
		}

		public final Vector<unnamed.TipDocument> getTypes() {
			return findAll();
		}

		/** The kinds of documents that take stock out. */
		public final Vector<unnamed.TipDocument> listTipDocumente() {
			Vector<unnamed.TipDocument> v = new Vector<>();
			v.add(new unnamed.TipDocument(3, "Vanzare"));
			v.add(new unnamed.TipDocument(13, "Vanzare protocol"));
			v.add(new unnamed.TipDocument(4, "Bon consum"));
			v.add(new unnamed.TipDocument(5, "Productie"));
			v.add(new unnamed.TipDocument(7, "Transfer"));
			v.add(new unnamed.TipDocument(8, "Factura emisa"));
			v.add(new unnamed.TipDocument(9, "Corectie"));
			return v;
		}
	}

	// ------------------------------------------------------------------ reports

	private static Timestamp ts(Object date) {
		return date == null ? new Timestamp(System.currentTimeMillis()) : new Timestamp(((Date) date).getTime());
	}

	private static int intParam(Hashtable criteria, String key, int defaultValue) {
		Object o = criteria.get(key);
		return o instanceof Number ? ((Number) o).intValue() : defaultValue;
	}

	/** "(1,2,3)" for a list of ids; "(-1)" for none. */
	static String idList(Collection<?> ids) {
		StringBuilder sb = new StringBuilder("(");
		for (Object id : ids) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(Integer.parseInt(String.valueOf(id).trim()));
		}
		return sb.append(sb.length() > 1 ? ")" : "-1)").toString();
	}

	/** The document type codes of the criteria ("3,4,7"), only digits and commas kept. */
	private static String documentCodes(Hashtable criteria) {
		Object o = criteria.get("tip_document");
		String codes = o == null ? "" : String.valueOf(o).replaceAll("[^0-9,]", "");
		return codes.replaceAll("^,+|,+$", "").length() == 0 ? "-1" : codes.replaceAll("^,+|,+$", "");
	}

	/**
	 * The stocks a report covers: active ones unless "Include produse sterse", sold as products
	 * (finit_ingredient 2) or not (1), with the tag of the criteria ("" key) when one is set.
	 */
	private String reportStockIds(Hashtable criteria) throws SQLException {
		Object tag = criteria.get("");
		Hashtable<Integer, Integer> ids = StocksDao.listStockIdsFiltered(criteria.get("Include produse sterse") != null, intParam(criteria, "finit_ingredient", -1),
				pool.getConnection().connection, tag instanceof unnamed.TagEntry ? (unnamed.TagEntry) tag : null, null);
		return idList(ids.keySet());
	}

	/** The outgoing quantities and values of each stock of a warehouse in a period, as rows (name, unit, quantity, values). */
	public final Vector<unnamed.StockRow> queryConsumuri(Hashtable criteria, boolean sorted, int vatCond) {
		Vector<unnamed.StockRow> result = new Vector<>();
		try {
			int warehouseId = intParam(criteria, "id_magazie", -1);
			Timestamp from = ts(criteria.get(unnamed.DisplayKeys.startKey)), to = ts(criteria.get(unnamed.DisplayKeys.stopKey));
			String ids = reportStockIds(criteria);
			Hashtable<Integer, unnamed.StockMovementTotals> totals = StocksDao.movementTotalsByStock(ids, warehouseId, from, to, documentCodes(criteria), vatCond,
					pool.getConnection().connection);
			Hashtable<Integer, unnamed.StockLabel> labels = StocksDao.listStockLabels(pool.getConnection().connection);
			boolean withoutMovements = criteria.get("Include produse fara tranzactii") != null;
			java.util.Set<Integer> stockIds = new java.util.TreeSet<>(withoutMovements ? parseIds(ids) : totals.keySet());
			for (Integer stockId : stockIds) {
				unnamed.StockMovementTotals t = totals.get(stockId);
				unnamed.StockLabel label = labels.get(stockId);
				unnamed.StockRow row = new unnamed.StockRow();
				row.stockId = stockId;
				row.code = label == null ? String.valueOf(stockId) : label.name;
				row.name = label == null ? "" : label.unitName;
				row.reference = label == null ? null : label.barcodes;
				if (t != null) {
					row.quantity = t.quantityOut;
					row.purchaseValue = t.valueOutPa;
					row.saleValue = t.valueOutPv;
					row.setBalance(0, 0, 0, t.quantityIn, t.valueInPa, t.valueInPv, t.quantityOut, t.valueOutPa, t.valueOutPv);
				}
				result.add(row);
			}
			if (sorted) {
				java.util.Collections.sort(result, (a, b) -> String.valueOf(a.code).compareToIgnoreCase(String.valueOf(b.code)));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	private static List<Integer> parseIds(String idList) {
		List<Integer> result = new ArrayList<>();
		for (String s : idList.replaceAll("[()]", "").split(",")) {
			if (s.trim().length() > 0 && !"-1".equals(s.trim())) {
				result.add(Integer.valueOf(s.trim()));
			}
		}
		return result;
	}

	/**
	 * The stock balance of a warehouse in a period, one row per stock: the opening stock at the
	 * start, what entered and left until the stop (of the chosen document kinds) and the closing stock.
	 */
	public final Vector<unnamed.StockRow> queryRows(Hashtable criteria, boolean onlyWithStock, int vatCond) {
		Vector<unnamed.StockRow> result = new Vector<>();
		try {
			int warehouseId = intParam(criteria, "id_magazie", -1);
			Timestamp from = ts(criteria.get(unnamed.DisplayKeys.startKey)), to = ts(criteria.get(unnamed.DisplayKeys.stopKey));
			java.sql.Connection c = pool.getConnection().connection;
			String ids = reportStockIds(criteria);
			Hashtable<Integer, unnamed.CostRecord> opening = StocksDao.stockBalanceAt(ids, warehouseId, from, vatCond, c);
			Hashtable<Integer, unnamed.StockMovementTotals> totals = StocksDao.movementTotalsByStock(ids, warehouseId, from, to, documentCodes(criteria), vatCond, c);
			Hashtable<Integer, unnamed.StockLabel> labels = StocksDao.listStockLabels(c);
			java.util.Set<Integer> stockIds = new java.util.TreeSet<>(opening.keySet());
			stockIds.addAll(totals.keySet());
			if (criteria.get("Include produse fara tranzactii") != null) {
				stockIds.addAll(parseIds(ids));
			}
			for (Integer stockId : stockIds) {
				unnamed.CostRecord o = opening.get(stockId);
				unnamed.StockMovementTotals t = totals.get(stockId);
				unnamed.StockLabel label = labels.get(stockId);
				unnamed.StockRow row = new unnamed.StockRow();
				row.stockId = stockId;
				row.code = label == null ? (o == null ? String.valueOf(stockId) : o.note) : label.name;
				row.name = label == null ? "" : label.unitName;
				row.reference = label == null ? null : label.barcodes;
				row.setBalance(o == null ? 0 : o.cost, o == null ? 0 : o.total, o == null ? 0 : o.margin,
						t == null ? 0 : t.quantityIn, t == null ? 0 : t.valueInPa, t == null ? 0 : t.valueInPv,
						t == null ? 0 : t.quantityOut, t == null ? 0 : t.valueOutPa, t == null ? 0 : t.valueOutPv);
				row.quantity = row.closeQuantity;
				row.purchaseValue = row.closePrice;
				row.saleValue = row.closeValue;
				if (!onlyWithStock || Math.abs(row.closeQuantity) > 0.0001) {
					result.add(row);
				}
			}
			java.util.Collections.sort(result, (a, b) -> String.valueOf(a.code).compareToIgnoreCase(String.valueOf(b.code)));
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The stock of a warehouse per stock, as rows with the closing balance at a moment. */
	public final Vector<unnamed.StockRow> listSummaries(Hashtable criteria, boolean onlyWithStock, int vatCond) {
		if (criteria.get(unnamed.DisplayKeys.startKey) == null) {
			criteria.put(unnamed.DisplayKeys.startKey, new Date(0));
		}
		return queryRows(criteria, onlyWithStock, vatCond);
	}

	/**
	 * The value of a warehouse day by day: a first row with the opening value, then one row per
	 * day with what entered and left (as purchase and sale values), each placed after the value
	 * before it.
	 */
	public final Vector<unnamed.PlacedItem> fetchRows(Hashtable criteria, int vatCond) {
		Vector<unnamed.PlacedItem> result = new Vector<>();
		try {
			int warehouseId = intParam(criteria, "id_magazie", -1);
			Timestamp from = ts(criteria.get(unnamed.DisplayKeys.startKey)), to = ts(criteria.get(unnamed.DisplayKeys.stopKey));
			java.sql.Connection c = pool.getConnection().connection;
			String ids = reportStockIds(criteria);
			double[] opening = StocksDao.stockValueBefore(ids, warehouseId, from, vatCond, c);
			unnamed.PlacedItem first = new unnamed.PlacedItem("Sold initial", opening[0], 0.0, opening[1], 0.0, from);
			first.place(0.0, 0.0);
			result.add(first);
			double pa = first.posX, pv = first.posY;
			for (Object o : StocksDao.dailyTotals(ids, warehouseId, from, to, documentCodes(criteria), vatCond, c)) {
				unnamed.PlacedItem day = (unnamed.PlacedItem) o;
				day.place(pa, pv);
				pa = day.posX;
				pv = day.posY;
				result.add(day);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/**
	 * The stock card (fisa de magazie) of the stocks of the criteria (id_stock_key: one id or a
	 * list) in a warehouse (-1: all) for a period: an opening row per stock, then each movement
	 * with the running stock after it.
	 */
	public final Vector<unnamed.FisaMagazieRow> queryFisaRecords(Hashtable criteria, int vatCond) {
		Vector<unnamed.FisaMagazieRow> result = new Vector<>();
		try {
			Object key = criteria.get("id_stock_key");
			List<Integer> ids = new ArrayList<>();
			if (key instanceof Collection) {
				for (Object o : (Collection) key) {
					ids.add(Integer.valueOf(String.valueOf(o)));
				}
			} else if (key != null) {
				ids.add(Integer.valueOf(String.valueOf(key)));
			}
			Object type = criteria.get("Comanda Type");
			Vector rows = getDao().listFisaFiltered(ids.isEmpty() ? null : ids, intParam(criteria, "id_magazie", -1), ts(criteria.get(unnamed.DisplayKeys.startKey)),
					ts(criteria.get(unnamed.DisplayKeys.stopKey)), vatCond, pool.getConnection().connection, type instanceof COMANDA_TYPE ? (COMANDA_TYPE) type : null);
			for (Object o : rows) {
				unnamed.FisaMagazieRow row = (unnamed.FisaMagazieRow) o;
				row.fill();
				result.add(row);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The stock card of the stock a product is sold from, for the last year, in all warehouses. */
	public final Vector<unnamed.FisaEntry> getFisaRecords(Product product) {
		Vector<unnamed.FisaEntry> result = new Vector<>();
		// no product chosen yet (the order screen opening): no records
		int stockId = product == null ? -1 : findStockIdByProduct(product.getId());
		if (stockId > 0) {
			Hashtable criteria = new Hashtable();
			criteria.put("id_stock_key", stockId);
			criteria.put("id_magazie", -1);
			criteria.put(unnamed.DisplayKeys.startKey, new Date(System.currentTimeMillis() - 365L * 24 * 3600 * 1000));
			criteria.put(unnamed.DisplayKeys.stopKey, new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
			result.addAll(queryFisaRecords(criteria, 4));
		}
		return result;
	}

	/** The stock card rows booked at a moment. */
	public final Vector getFisaEntries(Timestamp time) throws SQLException {
		Vector rows = getDao().listFisaByTime(time);
		for (Object o : rows) {
			((unnamed.FisaEntry) o).fill();
		}
		return rows;
	}

	/** The stock of each stock of a warehouse, with its warning and critical levels. */
	public final Vector<unnamed.LocationRecord> getStocksInMagazie(int warehouseId) {
		try {
			return getDao().listStockLevels(warehouseId);
		} finally {
			release();
		}
	}

	public final Collection<unnamed.LocationRecord> getLocations(int warehouseId) {
		return getStocksInMagazie(warehouseId);
	}

	/** The transfers of a period between two warehouses (-1: any), of a kind (-1: all). */
	public final Vector<unnamed.StockMovement2> query(Hashtable params) {
		try {
			return getTransfers(params);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	public final Vector<unnamed.StockMovement2> getTransfers(Hashtable params) throws SQLException {
		return getDao().listTransfers(intParam(params, "id_magazie", -1), intParam(params, "id_magazie_destinatie", -1), ts(params.get(unnamed.DisplayKeys.startKey)),
				ts(params.get(unnamed.DisplayKeys.stopKey)), intParam(params, "Tip transfer", -1));
	}

	/** The consumption reasons in use. */
	public final Vector<unnamed.CodeKey> getConsumReasons() {
		Vector<unnamed.CodeKey> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select * from consumption_reason where status = 1 order by label");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(StocksDao.readWarehouseLabel(rs));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	public final Vector<unnamed.CodeKey> getConsumptionReasons() {
		return getConsumReasons();
	}

	public final unnamed.CodeKey findConsumReason(int reasonId) {
		for (unnamed.CodeKey key : getConsumReasons()) {
			if (key.code == reasonId) {
				return key;
			}
		}
		return null;
	}

	/** What the stocks of a warehouse (-1: all) consumed in a period, by purchase price. */
	public final Vector getConsum(Date from, Date to, int warehouseId, int groupId) {
		try {
			return getDao().listConsumptionSummary(from, to, 1, warehouseId, pool.getConnection().connection);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ printed reports (XSL-FO)

	private static String xml(Object o) {
		return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String money(double d) {
		return String.format(java.util.Locale.US, "%.2f", d);
	}

	private static String qty(double d) {
		return String.format(java.util.Locale.US, "%.3f", d);
	}

	/** Writes an A4 XSL-FO document with a title, lines of text and a table; returns its path. */
	private String writeFo(String fileName, String title, List<String> lines, String[] headers, List<String[]> rows) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>")
				.append("<fo:simple-page-master master-name=\"A4\" page-height=\"29.7cm\" page-width=\"21cm\" margin=\"1cm\"><fo:region-body/></fo:simple-page-master>")
				.append("</fo:layout-master-set><fo:page-sequence master-reference=\"A4\"><fo:flow flow-name=\"xsl-region-body\" font-size=\"8pt\">");
		sb.append("<fo:block font-size=\"12pt\" font-weight=\"bold\" space-after=\"3mm\">").append(xml(title)).append("</fo:block>");
		for (String line : lines) {
			sb.append("<fo:block>").append(xml(line)).append("</fo:block>");
		}
		sb.append("<fo:table table-layout=\"fixed\" width=\"100%\" space-before=\"3mm\"><fo:table-header><fo:table-row>");
		for (String h : headers) {
			sb.append("<fo:table-cell border=\"0.1mm solid\"><fo:block font-weight=\"bold\">").append(xml(h)).append("</fo:block></fo:table-cell>");
		}
		sb.append("</fo:table-row></fo:table-header><fo:table-body>");
		if (rows.isEmpty()) {
			sb.append("<fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>");
		}
		for (String[] row : rows) {
			sb.append("<fo:table-row>");
			for (String cell : row) {
				sb.append("<fo:table-cell border=\"0.1mm solid\"><fo:block>").append(xml(cell)).append("</fo:block></fo:table-cell>");
			}
			sb.append("</fo:table-row>");
		}
		sb.append("</fo:table-body></fo:table></fo:flow></fo:page-sequence></fo:root>\n");
		java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), fileName);
		try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
			w.write(sb.toString());
		} catch (java.io.IOException e) {
			Logger.logException(this, e);
			return null;
		}
		return file.getAbsolutePath();
	}

	/** The consumption report of a warehouse (rows of queryConsumuri), at purchase (2) or sale price. */
	public final String generateConsumuriReport(Vector data, String warehouseName, String period, int priceMode) {
		List<String[]> rows = new ArrayList<>();
		double total = 0.0;
		for (Object o : data) {
			unnamed.StockRow r = (unnamed.StockRow) o;
			double value = priceMode == 2 ? r.purchaseValue : r.saleValue;
			total += value;
			rows.add(new String[] { r.code, r.name, qty(r.quantity), money(value) });
		}
		rows.add(new String[] { "Total", "", "", money(total) });
		List<String> lines = new ArrayList<>();
		lines.add("Magazie: " + warehouseName);
		lines.add(period);
		lines.add("Pret: " + (priceMode == 2 ? "Achizitie" : "Vanzare"));
		return writeFo("consumuri.fo", "Raport consumuri", lines, new String[] { "Produs", "UM", "Cant iesita", "Val iesita" }, rows);
	}

	/** The stock balance report (rows of queryRows) with its totals, at purchase (2) or sale price. */
	public final String buildPrintText(Hashtable printCriteria, Vector data, String warehouseName, double opening, double in, double out, double closing, int priceType) {
		List<String[]> rows = new ArrayList<>();
		for (Object o : data) {
			unnamed.StockRow r = (unnamed.StockRow) o;
			boolean pa = priceType == 2;
			rows.add(new String[] { r.code, r.name, qty(r.openQuantity), money(pa ? r.openPrice : r.openValue), qty(r.inQuantity), money(pa ? r.inPrice : r.inValue),
					qty(r.outQuantity), money(pa ? r.outPrice : r.outValue), qty(r.closeQuantity), money(pa ? r.closePrice : r.closeValue) });
		}
		rows.add(new String[] { "Total", "", "", money(opening), "", money(in), "", money(out), "", money(closing) });
		List<String> lines = new ArrayList<>();
		lines.add("Magazie: " + warehouseName);
		for (Object key : printCriteria.keySet()) {
			lines.add(key + ": " + printCriteria.get(key));
		}
		return writeFo("balanta.fo", "Balanta", lines, new String[] { "Produs", "UM", "Stoc initial", "Valoare", "Intrari", "Valoare", "Iesiri", "Valoare", "Stoc final", "Valoare" },
				rows);
	}

	/** Writes the stock of a warehouse at a moment (rows of queryRows) as XML; returns the path written. */
	public final String writeXmlFile(String path, Date date, Vector data, int warehouseId) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<stoc magazie=\"").append(warehouseId).append("\" data=\"").append(xml(new Timestamp(date.getTime()))).append("\">\n");
		for (Object o : data) {
			unnamed.StockRow r = (unnamed.StockRow) o;
			sb.append("\t<produs id=\"").append(r.stockId).append("\" denumire=\"").append(xml(r.code)).append("\" um=\"").append(xml(r.name)).append("\" cantitate=\"")
					.append(qty(r.closeQuantity)).append("\" valoare_achizitie=\"").append(money(r.closePrice)).append("\" valoare_vanzare=\"").append(money(r.closeValue))
					.append("\"/>\n");
		}
		sb.append("</stoc>\n");
		String file = path.toLowerCase().endsWith(".xml") ? path : path + ".xml";
		try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
			w.write(sb.toString());
		} catch (java.io.IOException e) {
			Logger.logException(this, e);
		}
		return file;
	}

	// ------------------------------------------------------------------ stock levels view

	private static double defaultVatRate() {
		double percent = unnamed.ConfigManager.getInstance().getDoubleQuiet("tvaProcent");
		return percent > 1.0 ? percent / 100.0 : percent;
	}

	/** The stock ids a supplier delivered (its entries' invoices). */
	private List<Integer> supplierStockIds(int supplierId) throws SQLException {
		List<Integer> result = new ArrayList<>();
		PreparedStatement ps = prepare("select distinct fm.id_stock from fisa_magazie fm inner join facturi f on fm.id_document = f.id where fm.type_document = 2 and f.id_furnizor = ?",
				supplierId);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			result.add(rs.getInt(1));
		}
		rs.close();
		ps.close();
		return result;
	}

	private static unnamed.StockRow2 toRow(StockLevelRow r) {
		unnamed.StockRow2 row = new unnamed.StockRow2();
		row.id = r.stockId;
		row.name = r.label;
		row.supplier = r.unitName;
		row.quantity = r.unitId;
		row.code = r.vatPercent;
		row.name2 = r.warehouseName;
		row.barcode = r.barcodes;
		row.unitPrice2 = r.quantity;
		row.saleTotal = r.sellPrice;
		row.purchaseTotal = r.buyValue;
		row.unitName = r.sellValueText;
		row.marginValue = r.margin;
		row.marginTotal = r.marginPercent;
		row.stockValue = r.latestBuyPrice;
		row.typeName = r.latestSupplier;
		row.unitPrice = r.warningLevel;
		row.unitCost = r.criticalLevel;
		row.warehouseId = r.warehouseId;
		row.warehouseName = r.warehouseName;
		row.purchaseValue = r.buyValue;
		row.saleValue = r.sellValue;
		row.profit = r.margin;
		return row;
	}

	/**
	 * The stock of each stock in a warehouse (null or -1: all) at a moment, with its values and
	 * margin: for the given stocks, subcategory, supplier and kind (1 ingredients, 2 sold, 3
	 * prepared), counting the movements of the given order types ("(2,1)") when set.
	 */
	public final Vector<unnamed.StockRow2> loadStockRows(Integer warehouseId, List stockIds, Integer subcategoryId, Integer supplierId, Integer kind, int vatCond,
			String comandaTypes, Date until) {
		Vector<unnamed.StockRow2> result = new Vector<>();
		lastRowsQuery = new Object[] { warehouseId, stockIds, subcategoryId, supplierId, kind, Integer.valueOf(vatCond), comandaTypes, until };
		try {
			List<Integer> ids = new ArrayList<>();
			if (stockIds != null) {
				for (Object o : stockIds) {
					ids.add(Integer.valueOf(String.valueOf(o).trim()));
				}
			}
			if (supplierId != null && supplierId.intValue() > 0) {
				List<Integer> supplied = supplierStockIds(supplierId.intValue());
				if (ids.isEmpty()) {
					ids = supplied;
				} else {
					ids.retainAll(supplied);
				}
				if (ids.isEmpty()) {
					return result;
				}
			}
			String types = comandaTypes == null ? null : comandaTypes.replaceAll("[^0-9,()]", "");
			for (StockLevelRow r : StocksDao.listStockLevelRows(warehouseId == null ? -1 : warehouseId.intValue(), ids, subcategoryId == null ? -1 : subcategoryId.intValue(), false,
					vatCond, null, kind == null ? -1 : kind.intValue(), pool.getConnection().connection, defaultVatRate(), types, ts(until))) {
				result.add(toRow(r));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The stock rows of one stock in a warehouse (-1: all), now. */
	public final Vector<unnamed.StockRow2> loadStockRow(int warehouseId, int stockId, int subcategoryId, int vatCond) {
		List<Integer> ids = new ArrayList<>();
		ids.add(stockId);
		Object[] last = lastRowsQuery;
		Vector<unnamed.StockRow2> rows = loadStockRows(warehouseId, ids, subcategoryId, null, -1, vatCond, null, new Date());
		lastRowsQuery = last;
		return rows;
	}

	/** The stock balances, as the stock levels view asks them. */
	public final StockLogic getBalanceDao() {
		return this;
	}

	/** The whole movement of a stock: what it had before any entry, what entered and what left. */
	public final unnamed.StockBalance getBalance(int stockId) {
		unnamed.StockBalance balance = new unnamed.StockBalance();
		try {
			PreparedStatement ps = prepare("select coalesce(sum(intrata), 0), coalesce(sum(iesita), 0) from fisa_magazie where id_stock = ? and comanda_type = ?", stockId,
					COMANDA_TYPE.EFECTUAT.getIdTip());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				balance.inQty = rs.getDouble(1);
				balance.outQty = rs.getDouble(2);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		return balance;
	}

	// ------------------------------------------------------------------ documents that move stock

	/** The quantity of a stock in a warehouse at a moment (book stock, scriptic). */
	private double bookQuantity(int stockId, int warehouseId, Timestamp at) throws SQLException {
		return singleDouble("select coalesce(sum(intrata) - sum(iesita), 0) from fisa_magazie where id_stock = ? and id_magazie = ? and comanda_type = ? and time_document <= ?",
				stockId, warehouseId, COMANDA_TYPE.EFECTUAT.getIdTip(), at);
	}

	/**
	 * Moves stock from one warehouse to another: the transfer (stock_transfer) with its lines
	 * (transfer_items), each line leaving the source first in first out and entering the destination
	 * at the value it left with. Returns the id of the transfer.
	 */
	public final int saveTransfer(int sourceId, int destinationId, Timestamp time, Vector items, double totalSale, double totalPurchase, int type, boolean fixedPurchasePrice,
			int number, Object session) {
		try {
			int transferId = insert("insert into stock_transfer (id_sursa, id_dest, time_transfer, total_pv, val_pa, tip, pret_acz_fix, nr_bon) values (?, ?, ?, ?, ?, ?, ?, ?)",
					sourceId, destinationId, time, totalSale, totalPurchase, type, fixedPurchasePrice ? 1 : 0, number);
			double value = bookTransfer(transferId, sourceId, destinationId, time, items, fixedPurchasePrice, number);
			update("update stock_transfer set val_pa = ? where id = ?", value, transferId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			return transferId;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	public final int insertTransfer(int sourceId, int destinationId, Timestamp time, Vector items, double totalSale, double totalPurchase, int type, boolean fixedPurchasePrice,
			int number, Object session) {
		return saveTransfer(sourceId, destinationId, time, items, totalSale, totalPurchase, type, fixedPurchasePrice, number, session);
	}

	/** Changes a transfer: its lines and ledger rows are booked again with the new data. */
	public final void updateTransfer(int transferId, Object number, int sourceId, int destinationId, Timestamp time, Vector items, double totalSale, double totalPurchase,
			int type, boolean fixedPurchasePrice, java.awt.Component parent) {
		try {
			removeDocumentRows(7, transferId);
			update("delete from transfer_items where id_transfer = ?", transferId);
			update("update stock_transfer set id_sursa = ?, id_dest = ?, time_transfer = ?, total_pv = ?, val_pa = ?, tip = ?, pret_acz_fix = ? where id = ?", sourceId,
					destinationId, time, totalSale, totalPurchase, type, fixedPurchasePrice ? 1 : 0, transferId);
			int nr = singleInt("select nr_bon from stock_transfer where id = ?", transferId);
			double value = bookTransfer(transferId, sourceId, destinationId, time, items, fixedPurchasePrice, nr);
			update("update stock_transfer set val_pa = ? where id = ?", value, transferId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** The stock, quantity, sale price and purchase price of a transfer line, whichever names it was filled under. */
	private static double[] transferLine(StockTransferItem item) {
		int stockId = item.stockId > 0 ? item.stockId : item.multiplier;
		double quantity = item.quantity != 0.0 ? item.quantity : item.cantitate != 0.0 ? item.cantitate : item.turnoverQuantity;
		double salePrice = item.pretVanzare != 0.0 ? item.pretVanzare : item.unitPrice != 0.0 ? item.unitPrice : item.turnoverPrice;
		double purchasePrice = item.pretAchizitie != 0.0 ? item.pretAchizitie : item.basePrice;
		return new double[] { stockId, quantity, salePrice, purchasePrice };
	}

	private double bookTransfer(int transferId, int sourceId, int destinationId, Timestamp time, Vector items, boolean fixedPurchasePrice, int number) throws SQLException {
		double total = 0.0;
		String document = "Transfer " + number;
		for (Object o : items) {
			StockTransferItem item = (StockTransferItem) o;
			double[] line = transferLine(item);
			int stockId = (int) line[0];
			String name = item.name != null ? item.name : item.label;
			update("insert into transfer_items (id_stock, id_transfer, buy_price, quantity, sell_price, product_name) values (?, ?, ?, ?, ?, ?)", stockId, transferId, line[3],
					line[1], line[2], name);
			double value;
			if (fixedPurchasePrice) {
				value = line[1] * line[3];
				recordFisa(stockId, transferId, 7, document, time, line[1], line[3], line[2], name, null, true, -1, COMANDA_TYPE.EFECTUAT, sourceId);
			} else {
				value = consumeFifo(stockId, sourceId, line[1], 7, document, time, line[2], true, COMANDA_TYPE.EFECTUAT, -1, transferId);
			}
			double unitPrice = line[1] != 0.0 ? value / line[1] : line[3];
			recordStockEntry(stockId, destinationId, 7, document, time, unitPrice, line[1], value, line[1] * line[2], name, null, true, COMANDA_TYPE.EFECTUAT, -1, transferId);
			total += value;
		}
		return total;
	}

	/** Deletes the ledger rows and lots a document booked; what its exits took goes back to their lots. */
	private void removeDocumentRows(int documentType, int documentId) throws SQLException {
		giveBackLots("select id from fisa_magazie where type_document = ? and id_document = ?", documentType, documentId);
		update("delete from fise_active where id_fisa in (select id from fisa_magazie where type_document = ? and id_document = ?)", documentType, documentId);
		update("delete from fisa_magazie where type_document = ? and id_document = ?", documentType, documentId);
	}

	/** Gives the quantities the given exit rows took (stock_consum) back to their lots. */
	private void giveBackLots(String exitRows, Object... params) throws SQLException {
		Object[] twice = new Object[params.length * 2];
		System.arraycopy(params, 0, twice, 0, params.length);
		System.arraycopy(params, 0, twice, params.length, params.length);
		update("update fise_active set disponibil = disponibil + (select sum(sc.quantity) from stock_consum sc where sc.id_fisa_sursa = fise_active.id_fisa and sc.id_fisa_consum in ("
				+ exitRows + ")) where id_fisa in (select id_fisa_sursa from stock_consum where id_fisa_consum in (" + exitRows + "))", twice);
		update("delete from stock_consum where id_fisa_consum in (" + exitRows + ")", params);
	}

	/** The kind of a transfer from its name. */
	public final int turnoverTypeOf(String name) {
		int code = transferTypeCode(name);
		return code < 0 ? 1 : code;
	}

	/**
	 * Takes stock out of a warehouse on a consumption voucher (bonuri_consum): each line (stock id
	 * in count, quantity in cost) leaves first in first out. Returns the voucher's id.
	 */
	public final int saveStockMovement(int warehouseId, Timestamp time, Vector items, boolean fiscal, double total, int number, String note, int reasonId) throws SQLException {
		int voucherId = insert("insert into bonuri_consum (nr_bon_consum, total, id_magazie, consumption_reason_id, dateadd, descarcata, observatii) values (?, ?, ?, ?, ?, 1, ?)",
				number, total, warehouseId, reasonId > 0 ? reasonId : null, time, note);
		double value = bookConsumption(voucherId, warehouseId, time, items, fiscal, number);
		update("update bonuri_consum set total = ? where id = ?", value, voucherId);
		return voucherId;
	}

	/** Books the lines of a consumption voucher (stock id in count, quantity in cost); returns their purchase value. */
	private double bookConsumption(int voucherId, int warehouseId, Timestamp time, Vector items, boolean fiscal, int number) throws SQLException {
		double value = 0.0;
		for (Object o : items) {
			unnamed.StockItem item = (unnamed.StockItem) o;
			double lineValue = consumeFifo(item.count, warehouseId, item.cost, 4, "Bon consum " + number, time, getPriceAt(item.count, time), fiscal, COMANDA_TYPE.EFECTUAT, -1,
					voucherId);
			update("insert into bonuri_consum_items (val_pa, id_stock, id_bon, quantity) values (?, ?, ?, ?)", lineValue, item.count, voucherId, item.cost);
			value += lineValue;
		}
		return value;
	}

	public final int addConsumptionVoucher(int warehouseId, Timestamp time, Vector items, boolean fiscal, double total, int number, String note, int reasonId) throws SQLException {
		return saveStockMovement(warehouseId, time, items, fiscal, total, number, note, reasonId);
	}

	/** Makes a consumption voucher and gives it back as a document (id, number, date, type). */
	public final unnamed.Document2 createDocument(int warehouseId, Timestamp time, Vector items, boolean fiscal, double total, int number, String note, int reasonId)
			throws SQLException {
		unnamed.Document2 document = new unnamed.Document2();
		document.id = saveStockMovement(warehouseId, time, items, fiscal, total, number, note, reasonId);
		document.number = number;
		document.date = time;
		document.name = note;
		document.consum = document.id;
		document.fiscal = fiscal;
		document.comandaType = COMANDA_TYPE.EFECTUAT;
		return document;
	}

	/** Commits a document made by createDocument. */
	public final unnamed.Document2 saveDocument(unnamed.Document2 document) throws SQLException {
		pool.commitConnection();
		notifyListeners(STOCK_CHANGED);
		return document;
	}

	/** The lines of a consumption voucher. */
	public final Vector loadLines(int voucherId) throws SQLException {
		return getDao().listConsumptionItems(voucherId);
	}

	/**
	 * Takes stock out for a sale or an issued invoice: the stock of a product, or the stock itself
	 * when the id is a stock, leaves a warehouse first in first out. Returns the purchase value.
	 */
	public final double addMovement(int productOrStockId, int warehouseId, double quantity, int itemId, Timestamp time, String document, boolean fiscal, boolean unused,
			COMANDA_TYPE type, int documentId) throws SQLException {
		int stockId = findStockId(productOrStockId);
		return consumeFifo(stockId, warehouseId, quantity, 8, document, time, getPriceAt(stockId, time), fiscal, type, itemId, documentId);
	}

	/** Takes a quantity of a stock out of a warehouse for an order; returns the purchase value. */
	public final double updateStock(int stockId, int warehouseId, double quantity, int itemId, Timestamp time, String document, boolean fiscal, boolean unused,
			COMANDA_TYPE type, int documentId) throws SQLException {
		return consumeFifo(stockId, warehouseId, quantity, 3, document, time, getPriceAt(stockId, time), fiscal, type, itemId, documentId);
	}

	/** The sales (issued invoices) of a product (-1: all) to a client (-1: all) in a period. */
	public final Vector<unnamed.OrderRecord2> findIesiri(Hashtable criteria) {
		try {
			Object type = criteria.get("Comanda Type");
			return getDao().listInvoiceSales(intParam(criteria, "Product", -1), intParam(criteria, unnamed.DisplayKeys.clientKey, -1), ts(criteria.get(unnamed.DisplayKeys.startKey)),
					ts(criteria.get(unnamed.DisplayKeys.stopKey)), type instanceof COMANDA_TYPE ? ((COMANDA_TYPE) type).getIdTip() : -1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	/** The transfer lines of a period for a product name ("All": every one), newest first, for the web page. */
	public final Vector<unnamed.ReportRow> getTransfers(String product, Timestamp begin, Timestamp end) {
		Vector<unnamed.ReportRow> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select stocks.label, transfer_items.img_src, stock_transfer.time_transfer, transfer_items.quantity, (select label from magazii where id = stock_transfer.id_sursa) as sursa, (select label from magazii where id = stock_transfer.id_dest) as destinatie, users.login as usr from stock_transfer inner join transfer_items on transfer_items.id_transfer = stock_transfer.id inner join stocks on stocks.id = transfer_items.id_stock left outer join users on users.id = stock_transfer.id_user where stock_transfer.time_transfer >= ? and stock_transfer.time_transfer < ? and (upper(stocks.label) like ? or ? = 'All') order by stock_transfer.time_transfer desc",
					begin, end, "%" + String.valueOf(product).toUpperCase() + "%", product);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				unnamed.ReportRow row = new unnamed.ReportRow();
				row.name = rs.getString("label");
				row.firstName = rs.getString("img_src");
				row.createdAt = rs.getTimestamp("time_transfer");
				row.amount = rs.getDouble("quantity");
				row.lastName = rs.getString("sursa");
				row.phone = rs.getString("destinatie");
				row.email = rs.getString("usr");
				result.add(row);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	// ------------------------------------------------------------------ inventories (corectii)

	/**
	 * The stocks of a warehouse at a moment with their book quantity (cost) and counted quantity
	 * (price): the counts (faptic) kept for the warehouse, or those of a saved inventory. Only the
	 * stocks of a subcategory when one is given (-1: all).
	 */
	public final Vector<unnamed.TotalLine> loadStockDifferences(int warehouseId, Timestamp at, unnamed.TimedEntry inventory, int subcategoryId, int vatCond) {
		Vector<unnamed.TotalLine> result = new Vector<>();
		try {
			Map<Integer, Double> counted = new LinkedHashMap<>();
			PreparedStatement ps = inventory != null ? prepare("select id_stock, sum(quantity) from corectii_items where id_corectie = ? group by id_stock", inventory.code)
					: prepare("select id_stock, sum(quantity) from faptic where id_magazie = ? group by id_stock", warehouseId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				counted.put(rs.getInt(1), rs.getDouble(2));
			}
			rs.close();
			ps.close();
			ps = prepare("select stocks.id, stocks.label, coalesce(sum(fm.intrata - fm.iesita), 0) from stocks left outer join fisa_magazie fm on fm.id_stock = stocks.id and fm.id_magazie = ? and fm.comanda_type = ? and fm.time_document <= ? and (fm.fiscal = ? or ? = -1) where stocks.status = 1 and (? = -1 or stocks.id in (select pf.id_stock from produse_finite pf inner join products p on p.id = pf.id_product where pf.status = 1 and p.id_subcategory = ?)) group by stocks.id, stocks.label order by upper(stocks.label)",
					warehouseId, COMANDA_TYPE.EFECTUAT.getIdTip(), inventory != null ? inventory.timestamp : at, vatCond == 2 ? 1 : vatCond == 3 ? 0 : -1, vatCond == 2 ? 1 : vatCond == 3 ? 0 : -1,
					subcategoryId, subcategoryId);
			rs = ps.executeQuery();
			while (rs.next()) {
				unnamed.TotalLine line = new unnamed.TotalLine();
				line.id = rs.getInt(1);
				line.name = rs.getString(2);
				line.cost = rs.getDouble(3);
				line.count = warehouseId;
				Double c = counted.get(line.id);
				line.price = c == null ? 0.0 : c.doubleValue();
				line.active = c != null;
				line.recomputeMargin();
				result.add(line);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** Replaces the counted quantity of a stock in a warehouse. */
	public final void setStockValue(int stockId, int warehouseId, double quantity) {
		try {
			addFapticQuantity(stockId, warehouseId, quantity, true);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** The inventories of a warehouse (corectii), newest first. */
	public final Vector<unnamed.TimedEntry> getArticleStocks(int warehouseId) {
		try {
			Vector<unnamed.TimedEntry> result = getDao().listCorectii(warehouseId, new Timestamp(0), new Timestamp(System.currentTimeMillis() + 366L * 24 * 3600 * 1000));
			java.util.Collections.sort(result, (a, b) -> b.timestamp.compareTo(a.timestamp));
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			release();
		}
	}

	/** The inventory files received for a warehouse (inventar_files), newest first. */
	public final Vector<InventarNew> findInventories(int warehouseId) {
		Vector<InventarNew> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select * from inventar_files where id_magazie = ? order by dateadded desc", warehouseId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				InventarNew file = new InventarNew();
				file.id = rs.getInt("id");
				file.idFile = rs.getInt("id_file");
				file.status = rs.getInt("status");
				file.idMagazie = rs.getInt("id_magazie");
				file.name = rs.getString("name");
				file.dateAdded = rs.getTimestamp("dateadded");
				file.source = rs.getString("source");
				result.add(file);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/**
	 * Saves an inventory of a warehouse at a moment: the counted quantity of each accepted line
	 * (price) is kept (corectii, corectii_items) and the difference to the book stock is booked,
	 * an entry at the last purchase price or an exit first in first out. The counts kept for the
	 * warehouse are cleared. Returns the id of the inventory.
	 */
	public final int saveInventory(int warehouseId, Vector lines, Timestamp at, boolean includeZero, int vatCond, unnamed.CorrectionFormat format) {
		try {
			int id = insert("insert into corectii (id_magazie, dateadd) values (?, ?)", warehouseId, at);
			bookInventory(id, warehouseId, lines, at, includeZero, format);
			update("delete from faptic where id_magazie = ?", warehouseId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			return id;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	public final int applyCorrection(int warehouseId, Vector lines, Timestamp at, boolean includeZero, int vatCond, unnamed.CorrectionFormat format) {
		return saveInventory(warehouseId, lines, at, includeZero, vatCond, format);
	}

	private void bookInventory(int id, int warehouseId, Vector lines, Timestamp at, boolean includeZero, unnamed.CorrectionFormat format) throws SQLException {
		String document = format == null ? "Corectie " + id : format.describe(id);
		for (Object o : lines) {
			unnamed.TotalLine line = (unnamed.TotalLine) o;
			if ((format != null && !format.accepts(line)) || (!includeZero && line.price == 0.0 && !line.active)) {
				continue;
			}
			update("insert into corectii_items (id_corectie, id_stock, quantity, f_mode) values (?, ?, ?, ?)", id, line.id, line.price, format != null && format.isReversible() ? 1 : 0);
			double diff = line.price - bookQuantity(line.id, warehouseId, at);
			if (diff > 0.0001) {
				double price = getPurchasePrice(line.id);
				recordStockEntry(line.id, warehouseId, 9, document, at, price, diff, diff * price, diff * getPriceAt(line.id, at), null, null, true, COMANDA_TYPE.EFECTUAT, -1, id);
			} else if (diff < -0.0001) {
				consumeFifo(line.id, warehouseId, -diff, 9, document, at, getPriceAt(line.id, at), true, COMANDA_TYPE.EFECTUAT, -1, id);
			}
		}
	}

	/**
	 * Books a saved transfer: each line leaves the source warehouse first in first out and enters
	 * the destination at the purchase value it left with. total receives the purchase value moved.
	 */
	public final void applyTransfer(Vector lines, int sourceId, int destinationId, Timestamp at, unnamed.AmountHolder total, String note, boolean flagged,
			int transferType, COMANDA_TYPE type, int transferId) throws SQLException {
		String document = getTransferType(transferType) + " " + transferId + (note == null ? "" : " " + note);
		for (Object o : lines) {
			StockTransferItem line = (StockTransferItem) o;
			double value = consumeFifo(line.stockId, sourceId, line.quantity, 7, document, at, getPriceAt(line.stockId, at), flagged, type, line.lotCount, transferId);
			double unitPrice = line.quantity != 0.0 ? value / line.quantity : 0.0;
			recordStockEntry(line.stockId, destinationId, 7, document, at, unitPrice, line.quantity, value, line.quantity * getPriceAt(line.stockId, at), null, null, flagged, type,
					line.lotCount, transferId);
			total.amount += value;
		}
	}

	/**
	 * Books a saved consumption voucher: each line (quantity in cost, stock in count, line id in
	 * priority) leaves the warehouse first in first out. total receives the purchase value.
	 */
	public final void applyConsumption(Vector lines, int warehouseId, Timestamp at, String note, boolean flagged, unnamed.AmountHolder total, COMANDA_TYPE type,
			int reasonId) throws SQLException {
		String document = "Bon consum" + (note == null ? "" : " " + note);
		for (Object o : lines) {
			unnamed.StockItem line = (unnamed.StockItem) o;
			total.amount += consumeFifo(line.count, warehouseId, line.cost, 4, document, at, getPriceAt(line.count, at), flagged, type, line.priority, -1);
		}
	}

	/** A saved correction (inventory): its moment, warehouse (index) and id (code); null if unknown. */
	public final unnamed.TimedEntry findTimedEntry(int correctionId) throws SQLException {
		return getDao().findCorectie(correctionId);
	}

	/** The counted lines of a correction, by stock id (stockIds holding -1: all). */
	public final Map<Integer, Map<Integer, unnamed.StockItem>> loadStockMap(int correctionId, List<Integer> stockIds) throws SQLException {
		return getDao().listCorectieItems(correctionId, stockIds);
	}

	/**
	 * Books a saved correction again: each stock is brought to its counted quantity (cost) in the
	 * warehouse at the correction's moment, as bookInventory does.
	 */
	public final void applyMappedStock(Map items, int warehouseId, Timestamp at, String note, boolean flagged, COMANDA_TYPE type, int correctionId) throws SQLException {
		String document = "Corectie " + correctionId + (note == null ? "" : " " + note);
		for (Object o : items.values()) {
			unnamed.StockItem item = (unnamed.StockItem) o;
			int stockId = item.count;
			double diff = item.cost - bookQuantity(stockId, warehouseId, at);
			if (diff > 0.0001) {
				double price = getPurchasePrice(stockId);
				recordStockEntry(stockId, warehouseId, 9, document, at, price, diff, diff * price, diff * getPriceAt(stockId, at), null, null, flagged, type, -1, correctionId);
			} else if (diff < -0.0001) {
				consumeFifo(stockId, warehouseId, -diff, 9, document, at, getPriceAt(stockId, at), flagged, type, -1, correctionId);
			}
		}
	}

	/** Books a saved inventory again with new counts and a new moment. */
	public final void updateInventory(int id, java.awt.Component parent, Timestamp oldTime, Timestamp newTime, Vector lines, boolean includeZero, int vatCond) {
		try {
			int warehouseId = singleInt("select id_magazie from corectii where id = ?", id);
			removeDocumentRows(9, id);
			update("delete from corectii_items where id_corectie = ?", id);
			update("update corectii set dateadd = ? where id = ?", newTime, id);
			bookInventory(id, warehouseId, lines, newTime, includeZero, null);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/**
	 * Values the rows an inventory booked again: at the purchase price without VAT of each row, or
	 * at the stock's sale price with VAT at the inventory's moment.
	 */
	public final void updatePriceType(int id, String companyCode, unnamed.PriceType type) {
		try {
			if (type == unnamed.PriceType.PRET_ACHIZITIE_FARA_TVA) {
				update("update fisa_magazie set val_intrata_pa = intrata * buy_price, val_iesita_pa = iesita * buy_price where type_document = 9 and id_document = ?", id);
			} else {
				update("update fisa_magazie set val_intrata_pv = intrata * coalesce((select m.pret_vz from modificari_pret m where m.id_stock = fisa_magazie.id_stock and m.dateadd <= fisa_magazie.time_document order by m.dateadd desc, m.id desc limit 1), (select s.sell_price from stocks s where s.id = fisa_magazie.id_stock)), val_iesita_pv = iesita * coalesce((select m.pret_vz from modificari_pret m where m.id_stock = fisa_magazie.id_stock and m.dateadd <= fisa_magazie.time_document order by m.dateadd desc, m.id desc limit 1), (select s.sell_price from stocks s where s.id = fisa_magazie.id_stock)) where type_document = 9 and id_document = ?",
						id);
			}
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ stocks sold as products

	/** Listener codes (addObjectListener): a product changed, a product was added. */
	public static final int PRODUCT_UPDATED = 100;
	public static final int PRODUCT_ADDED = 101;

	/** Adds a product for a stock: the products row, its bar codes and the link to the stock. Returns the product id. */
	private int insertProductFor(int stockId, String label, int subcategoryId, int code, boolean exportScale, Vector barcodes) throws SQLException {
		int productId = insert("insert into products (id_subcategory, status, cod, label, export_cantar, uz_intern, last_updated) values (?, 1, ?, ?, ?, 0, CURRENT_TIMESTAMP)",
				subcategoryId, code, label, exportScale ? 1 : 0);
		update("insert into produse_finite (id_stock, id_product, status) values (?, ?, 1)", stockId, productId);
		saveBarcodes(productId, barcodes);
		return productId;
	}

	/** Replaces the bar codes of a product with the given ones. */
	private void saveBarcodes(int productId, Vector barcodes) throws SQLException {
		if (barcodes == null) {
			return;
		}
		update("delete from products_barcodes where id_product = ?", productId);
		for (Object code : barcodes) {
			if (code != null && String.valueOf(code).trim().length() > 0) {
				update("insert into products_barcodes (id_product, quantity_float, barcode) values (?, 1, ?)", productId, String.valueOf(code).trim());
			}
		}
	}

	/**
	 * Adds a stock sold as a product (finished product or goods): the stock with its unit, levels
	 * and stock discharge, its article type, the product in a subcategory with its code and bar
	 * codes, and its sale price from now. With UPDATE_BY_NAME an active stock of the same name is
	 * updated instead (UPDATE_BY_NAME_AND_PRICE: only when its price is the same). Returns the stock id.
	 */
	public final int insertStock(String label, int unitId, int subcategoryId, int code, double warningLevel, double criticalLevel, double price, boolean exportScale,
			String pictureFile, boolean descarcaStoc, int articleTypeId, Vector barcodes, Timestamp time, STOCK_IMPORT_TYPE importType, Vector attributes) {
		try {
			Stock existing = importType == STOCK_IMPORT_TYPE.ADD_ALWAYS ? null
					: queryStock("select * from stocks where status = 1 and upper(label) = upper(?) order by id", label);
			if (existing != null && (importType == STOCK_IMPORT_TYPE.UPDATE_BY_NAME
					|| Math.abs(singleDouble("select sell_price from stocks where id = ?", existing.getId()) - price) < 0.001)) {
				release();
				updateStock(existing.getId(), label, unitId, subcategoryId, code, warningLevel, criticalLevel, price, exportScale, pictureFile, descarcaStoc, time, barcodes, attributes);
				return existing.getId();
			}
			int stockId = addStockAndProduct(label, unitId, subcategoryId, code, warningLevel, criticalLevel, price, exportScale, descarcaStoc, articleTypeId, barcodes, time);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			notifyObjectListeners(PRODUCT_ADDED, getProduct(stockId));
			return stockId;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	/** Adds a stock sold as a product (see insertStock), within the caller's transaction; returns the stock id. */
	private int addStockAndProduct(String label, int unitId, int subcategoryId, int code, double warningLevel, double criticalLevel, double price, boolean exportScale,
			boolean descarcaStoc, int articleTypeId, Vector barcodes, Timestamp time) throws SQLException {
		int stockId = insertStockRow(label, unitId, warningLevel, criticalLevel, price, descarcaStoc);
		setStockType(stockId, articleTypeId);
		insertProductFor(stockId, label, subcategoryId, code, exportScale, barcodes);
		savePriceHistory(stockId, price, time);
		return stockId;
	}

	/**
	 * Changes a stock sold as a product: the stock (name, unit, levels, stock discharge), its
	 * product (name, subcategory, code, scale export, bar codes) and, when it changed, its sale
	 * price from the given moment.
	 */
	public final void updateStock(int stockId, String label, int unitId, int subcategoryId, int code, double warningLevel, double criticalLevel, double price,
			boolean exportScale, String pictureFile, boolean descarcaStoc, Timestamp time, Vector barcodes, Vector attributes) {
		try {
			changeStockAndProduct(stockId, label, unitId, subcategoryId, code, warningLevel, criticalLevel, price, exportScale, descarcaStoc, time, barcodes);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			notifyObjectListeners(PRODUCT_UPDATED, getProduct(stockId));
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Changes a stock sold as a product (see updateStock), within the caller's transaction. */
	private void changeStockAndProduct(int stockId, String label, int unitId, int subcategoryId, int code, double warningLevel, double criticalLevel, double price,
			boolean exportScale, boolean descarcaStoc, Timestamp time, Vector barcodes) throws SQLException {
		update("update stocks set label = ?, id_unit = ?, warning_level = ?, critical_level = ?, descarca_stoc = ?, last_updated = CURRENT_TIMESTAMP where id = ?", label,
				unitId, warningLevel, criticalLevel, descarcaStoc ? 1 : 0, stockId);
		int productId = getStockProductId(stockId);
		if (productId > 0) {
			update("update products set label = ?, id_subcategory = ?, cod = ?, export_cantar = ?, last_updated = CURRENT_TIMESTAMP where id = ?", label, subcategoryId, code,
					exportScale ? 1 : 0, productId);
			saveBarcodes(productId, barcodes);
		} else {
			insertProductFor(stockId, label, subcategoryId, code, exportScale, barcodes);
		}
		if (Math.abs(singleDouble("select sell_price from stocks where id = ?", stockId) - price) > 0.0001) {
			updatePrice(stockId, price, time);
		}
	}

	/** Changes the name, unit, levels and stock discharge of a stock, within the caller's transaction. */
	public final void updateStock(int stockId, String label, int unitId, double warningLevel, double criticalLevel, boolean descarcaStoc) {
		updateStockBasic(stockId, label, unitId, warningLevel, criticalLevel, descarcaStoc);
	}

	/**
	 * Adds a product for an existing stock (or links the product with this id, when it exists) in
	 * a subcategory, with its bar codes. Returns the product id.
	 */
	public final int addProduct(String label, int stockId, int subcategoryId, int productId, boolean exportScale, boolean internalUse, Object picture, String barcode,
			Vector barcodes, boolean notify) throws SQLException {
		Vector codes = new Vector();
		if (barcode != null && barcode.trim().length() > 0) {
			codes.add(barcode);
		}
		if (barcodes != null) {
			codes.addAll(barcodes);
		}
		int id;
		if (productId > 0 && singleInt("select count(*) from products where id = ?", productId) > 0) {
			id = productId;
			linkProduct(stockId, id);
			saveBarcodes(id, codes);
		} else {
			id = insertProductFor(stockId, label, subcategoryId, productId > 0 ? productId : 0, exportScale, codes);
		}
		if (internalUse) {
			update("update products set uz_intern = 1 where id = ?", id);
		}
		if (notify) {
			notifyObjectListeners(PRODUCT_ADDED, getProduct(stockId));
		}
		return id;
	}

	public final int addStockLine(String label, int stockId, int subcategoryId, int productId, boolean exportScale, boolean internalUse, Object picture, String barcode,
			Vector barcodes, boolean notify) throws SQLException {
		return addProduct(label, stockId, subcategoryId, productId, exportScale, internalUse, picture, barcode, barcodes, notify);
	}

	/** The active stock with this unique (sync) code, or null. */
	public final Stock findStock(String uniqueCode) {
		try {
			return findByUniqueCode(uniqueCode);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			release();
		}
	}

	/** Deletes a stock after asking; true when it was deleted. */
	public final boolean deleteStock(int stockId, java.awt.Component parent) {
		deactivateStock(stockId);
		return getStock(stockId) != null && getStock(stockId).getStatus() == 0;
	}

	// ------------------------------------------------------------------ recipes

	/** The names of the products whose recipes use a stock. */
	public final Vector<String> getUsageByStockId(int stockId) {
		Vector<String> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select distinct products.label from recipes inner join products on products.id = recipes.id_product where recipes.id_stock = ? and products.status = 1 order by products.label",
					stockId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.add(rs.getString(1));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	public final Vector<String> getRecipeUsage(int stockId) {
		return getUsageByStockId(stockId);
	}

	/** One product per line, or a note that no recipe uses the stock. */
	public static String formatUsage(Vector<String> products) {
		if (products == null || products.isEmpty()) {
			return "Nu este folosit in nicio reteta";
		}
		return String.join("\n", products);
	}

	public static String formatRecipeUsage(Vector<String> products) {
		return formatUsage(products);
	}

	/** Takes a stock out of every recipe; the products whose recipes changed are added to the messages. */
	public final void removeFromRecipes(int stockId, Vector<String> messages) {
		try {
			messages.addAll(getUsageByStockId(stockId));
			update("delete from recipes where id_stock = ?", stockId);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ levels, imports

	/** Sets the critical (min) and warning (max) levels of the stocks named by the ranges. */
	public static void importRanges(StockLogic logic, Vector<unnamed.LabeledRange> ranges) {
		try {
			for (unnamed.LabeledRange range : ranges) {
				logic.update("update stocks set critical_level = ?, warning_level = ?, last_updated = CURRENT_TIMESTAMP where status = 1 and upper(label) = upper(?)", range.min,
						range.max, range.caption);
			}
			logic.pool.commitConnection();
			logic.notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(logic, e);
			logic.rollback();
		} finally {
			logic.release();
		}
	}

	/** Sets the counted quantity of a stock in the warehouse of an inventory import (inventar_files). */
	public final void setStockLevel(int stockId, int importId, double quantity) {
		try {
			int warehouseId = singleInt("select id_magazie from inventar_files where id = ?", importId);
			addFapticQuantity(stockId, warehouseId, quantity, true);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/**
	 * Sets the quantity of a stock: the difference to its stock in the first warehouse is booked
	 * there now, as an inventory correction.
	 */
	public final void setQuantity(int stockId, double quantity) throws SQLException {
		int warehouseId = singleInt("select id from magazii where status = 1 order by id limit 1");
		Timestamp now = new Timestamp(System.currentTimeMillis());
		double diff = quantity - bookQuantity(stockId, warehouseId, now);
		if (diff > 0.0001) {
			double price = getPurchasePrice(stockId);
			recordStockEntry(stockId, warehouseId, 9, "Corectie", now, price, diff, diff * price, diff * getPriceAt(stockId, now), null, null, true, COMANDA_TYPE.EFECTUAT, -1, -1);
		} else if (diff < -0.0001) {
			consumeFifo(stockId, warehouseId, -diff, 9, "Corectie", now, getPriceAt(stockId, now), true, COMANDA_TYPE.EFECTUAT, -1, -1);
		}
	}

	// ------------------------------------------------------------------ average cost (stock_cmp)

	/** Drops the average cost points from a moment on, before documents from then are processed again. */
	public final void prepareForDate(Timestamp from) throws SQLException {
		update("delete from stock_cmp where time_document >= ?", from);
	}

	/** Rebuilds the average cost points of every stock from a moment on. */
	public final void processDate(Timestamp from) throws SQLException {
		recalculate(null, from);
	}

	/**
	 * Rebuilds the average cost points (stock_cmp) of the given stocks (null: all) from a moment on:
	 * after each moment a stock moved, the quantity and the purchase value it has then.
	 */
	public final void recalculate(Collection stockIds, Date from) throws SQLException {
		List<Integer> ids = new ArrayList<>();
		if (stockIds == null) {
			PreparedStatement ps = prepare("select distinct id_stock from fisa_magazie where time_document >= ?", from);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getInt(1));
			}
			rs.close();
			ps.close();
		} else {
			for (Object o : stockIds) {
				ids.add(Integer.valueOf(String.valueOf(o).trim()));
			}
		}
		for (Integer stockId : ids) {
			update("delete from stock_cmp where id_stock = ? and time_document >= ?", stockId, from);
			PreparedStatement ps = prepare("select coalesce(sum(intrata - iesita), 0), coalesce(sum(val_intrata_pa - val_iesita_pa), 0) from fisa_magazie where id_stock = ? and comanda_type = ? and time_document < ?",
					stockId, COMANDA_TYPE.EFECTUAT.getIdTip(), from);
			ResultSet rs = ps.executeQuery();
			double quantity = 0.0, value = 0.0;
			if (rs.next()) {
				quantity = rs.getDouble(1);
				value = rs.getDouble(2);
			}
			rs.close();
			ps.close();
			ps = prepare("select time_document, sum(intrata - iesita), sum(val_intrata_pa - val_iesita_pa) from fisa_magazie where id_stock = ? and comanda_type = ? and time_document >= ? group by time_document order by time_document",
					stockId, COMANDA_TYPE.EFECTUAT.getIdTip(), from);
			rs = ps.executeQuery();
			List<Object[]> points = new ArrayList<>();
			while (rs.next()) {
				quantity += rs.getDouble(2);
				value += rs.getDouble(3);
				points.add(new Object[] { rs.getTimestamp(1), quantity, value });
			}
			rs.close();
			ps.close();
			for (Object[] point : points) {
				update("insert into stock_cmp (id_stock, time_document, valoare, cantitate) values (?, ?, ?, ?)", stockId, point[0], point[2], point[1]);
			}
		}
	}

	// ------------------------------------------------------------------ merging stocks

	public final Merger productIndex = new Merger();

	public final class Merger {
		/**
		 * Merges stocks into one: their ledger rows, lots, transfer and consumption lines, counts,
		 * recipe lines and product links move to the target, and they are deactivated.
		 */
		public final void mergeProducts(Vector stockIds, int targetId) {
			try {
				for (Object o : stockIds) {
					int id = Integer.parseInt(String.valueOf(o).trim());
					if (id == targetId) {
						continue;
					}
					for (String table : new String[] { "fisa_magazie", "fise_active", "transfer_items", "bonuri_consum_items", "faptic", "corectii_items", "recipes",
							"modificari_pret", "stock_cmp" }) {
						update("update " + table + " set id_stock = ? where id_stock = ?", targetId, id);
					}
					update("update produse_finite set status = 0 where id_stock = ?", id);
					update("update stocks set status = 0, last_updated = CURRENT_TIMESTAMP where id = ?", id);
				}
				pool.commitConnection();
				notifyListeners(STOCK_CHANGED);
			} catch (SQLException e) {
				Logger.logException(StockLogic.this, e);
				rollback();
			} finally {
				release();
			}
		}
	}

	// ------------------------------------------------------------------ prices as the exports read them

	/** The sale prices, as the price correction asks them. */
	public final StockLogic getPriceStore() throws SQLException {
		return this;
	}

	/** Sets the sale price of a stock now, keeping the change in the history. */
	public final void updatePrice(int stockId, double price) throws SQLException {
		updatePrice(stockId, price, new Timestamp(System.currentTimeMillis()));
	}

	/** The sale price changes of a period as amounts: change id (rank), stock (count), date and new price (value). */
	public final Vector<unnamed.DatedAmount> getMovements(Hashtable criteria) {
		Vector<unnamed.DatedAmount> result = new Vector<>();
		Date from = null, to = null;
		for (Object key : criteria.keySet()) {
			Object value = criteria.get(key);
			if (value instanceof Date) {
				String k = String.valueOf(key).toLowerCase();
				if (k.contains("stop") || k.contains("end") || k.contains("sfarsit")) {
					to = (Date) value;
				} else {
					from = (Date) value;
				}
			}
		}
		try {
			PreparedStatement ps = prepare("select modificari_pret.*, stocks.label from modificari_pret inner join stocks on stocks.id = modificari_pret.id_stock where (id_stock = ? or ? = -1) and dateadd >= ? and dateadd < ? order by dateadd, id",
					intParam(criteria, "id_stock_key", -1), intParam(criteria, "id_stock_key", -1), from == null ? new Timestamp(0) : from,
					to == null ? new Timestamp(System.currentTimeMillis()) : to);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				unnamed.DatedAmount a = new unnamed.DatedAmount();
				a.rank = rs.getInt("id");
				a.count = rs.getInt("id_stock");
				a.date = rs.getTimestamp("dateadd");
				a.value = rs.getDouble("pret_vz");
				a.extra = rs.getDouble("old_price");
				a.label = rs.getString("label");
				result.add(a);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The stock rows of the given stocks in a warehouse at a moment (see loadStockRows). */
	public final Vector<unnamed.StockRow2> getStockRows(int warehouseId, List<Integer> stockIds, int subcategoryId, int supplierId, boolean unused, int vatCond, int kind,
			String comandaTypes, Timestamp until) {
		return loadStockRows(warehouseId, stockIds, subcategoryId, supplierId, kind, vatCond, comandaTypes == null || comandaTypes.length() == 0 ? null : comandaTypes, until);
	}

	/** The stock rows of the stocks of an id list ("(1,2)") in all warehouses at a moment, at a VAT percent. */
	public final Vector<unnamed.StockRow2> listStockRows(String stockIdList, double vatPercent, Date until) {
		Vector<unnamed.StockRow2> result = new Vector<>();
		try {
			for (StockLevelRow r : StocksDao.listStockLevelRows(-1, parseIds(stockIdList), -1, false, 4, null, -1, pool.getConnection().connection,
					vatPercent > 1.0 ? vatPercent / 100.0 : vatPercent, null, ts(until))) {
				result.add(toRow(r));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/** The quantity consumed of each stock of an id list ("(1,2)") in a warehouse (-1: all) in a period. */
	public final Hashtable consumptionByProduct(String stockIdList, int warehouseId, Timestamp from, Timestamp to) {
		try {
			return StocksDao.consumptionByStock(idList(parseIds(stockIdList)), warehouseId, from, to, pool.getConnection().connection);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Hashtable();
		} finally {
			release();
		}
	}

	/** The stock rows of a warehouse now, as the stock view lists them (see loadStockRows). */
	public final Vector<unnamed.StockRow2> findItems(int warehouseId, int a, int b, int c) {
		return loadStockRows(warehouseId, null, a, b, c, -1, null, new Date());
	}

	/** Bar codes for products that have none: internal EAN-13 codes (prefix 2) not yet used. */
	public final BarcodeGenerator barcodeGenerator = new BarcodeGenerator();

	public final class BarcodeGenerator {
		public final String nextBarcode() {
			try {
				long next = 1;
				Object max = single("select max(substr(barcode, 2, 11)) from products_barcodes where barcode ~ '^2[0-9]{12}$'");
				if (max != null) {
					next = Long.parseLong(String.valueOf(max)) + 1;
				}
				String body = "2" + String.format("%011d", next);
				int sum = 0;
				for (int i = 0; i < 12; i++) {
					sum += (body.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
				}
				return body + ((10 - sum % 10) % 10);
			} catch (SQLException e) {
				Logger.logException(StockLogic.this, e);
				return null;
			} finally {
				release();
			}
		}
	}

	// ------------------------------------------------------------------ movements booked by the main logic

	/** Books the production of a stock into a warehouse (see recordStockEntry). */
	public final int addStockMovement(int stockId, int warehouseId, int documentType, String document, Timestamp time, double unitPrice, double quantity, double purchaseValue,
			double saleValue, String name, String barcode, boolean fiscal, COMANDA_TYPE type, int itemId, int documentId) throws SQLException {
		return recordStockEntry(stockId, warehouseId, documentType, document, time, unitPrice, quantity, purchaseValue, saleValue, name, barcode, fiscal, type, itemId, documentId);
	}

	/** Takes the stock of a sold product out of a warehouse: the order's discharge hands the stock itself (see addMovement). */
	public final double recordStockMove(int warehouseId, int stockId, double quantity, int courseId, Timestamp time, String document, boolean fiscal, boolean unused,
			COMANDA_TYPE type, int orderId) throws SQLException {
		return consumeFifo(stockId, warehouseId, quantity, 8, document, time, getPriceAt(stockId, time), fiscal, type, -1, orderId);
	}

	/** Deletes the ledger rows (and their lots) booked for a document line, in a state. */
	public final void removeStockItem(int itemId, COMANDA_TYPE type) throws SQLException {
		update("delete from fise_active where id_fisa in (select id from fisa_magazie where id_document_item = ? and comanda_type = ?)", itemId, type.getIdTip());
		update("delete from fisa_magazie where id_document_item = ? and comanda_type = ?", itemId, type.getIdTip());
	}

	/** Tells the listeners the stock of a supplier's order lines changed. */
	public final void refreshOrderLines(int supplierId) throws SQLException {
		notifyListeners(STOCK_CHANGED);
	}

	/** Sets the counted quantity of a stock in the first warehouse. */
	public final void setStockValue(int stockId, double quantity) {
		try {
			setStockValue(stockId, singleInt("select id from magazii where status = 1 order by id limit 1"), quantity);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	/** Books the quantity a stock has at a moment in the first warehouse (see setQuantity). */
	public final void recordStock(int stockId, double quantity, Timestamp time) throws SQLException {
		setQuantity(stockId, quantity);
	}

	// ------------------------------------------------------------------ stocks kept as objects

	/** Saves a stock's name, unit, levels, state, stock discharge, article type and unique code. */
	public final void saveStock(Stock stock) throws SQLException {
		update("update stocks set label = ?, id_unit = ?, warning_level = ?, critical_level = ?, status = ?, descarca_stoc = ?, id_tip_articol = ?, unique_code = ?, last_updated = CURRENT_TIMESTAMP where id = ?",
				stock.getLabel(), stock.getIdUnit(), stock.getWarningLevel(), stock.getCriticalLevel(), stock.getStatus(), stock.isDescarcaStoc() ? 1 : 0, stock.getIdTipArticol(),
				stock.getUniqueCode(), stock.getId());
	}

	/** Adds a stock as an object describes it, with a unique code and a price; returns its id. */
	public final int insertStock(Stock stock, double price, String uniqueCode) throws SQLException {
		int id = insertStockRow(stock.getLabel(), stock.getIdUnit(), stock.getWarningLevel(), stock.getCriticalLevel(), price, stock.isDescarcaStoc());
		update("update stocks set unique_code = ?, id_tip_articol = ? where id = ?", uniqueCode, stock.getIdTipArticol(), id);
		return id;
	}

	/** True when the stock is sold as a product (it has an active product link). */
	public final boolean isProducedItem(int stockId) {
		return isForSale(stockId);
	}

	/** Renames a stock. */
	public final void renameStock(int stockId, String label) {
		try {
			update("update stocks set label = ?, last_updated = CURRENT_TIMESTAMP where id = ?", label, stockId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/**
	 * Adds (or, by the import type, updates) a stock sold as a product, from an import. The first
	 * code is also the product's sync code (the code the source program names it by, as its NIR
	 * and invoice files do: findProductByCodeSafe). Returns the stock id.
	 */
	public final int importProduct(String label, int unitId, int subcategoryId, int code, double price, Vector barcodes, Timestamp time, STOCK_IMPORT_TYPE importType,
			Vector attributes) {
		int stockId = insertStock(label, unitId, subcategoryId, code, 0.0, 0.0, price, false, null, true, -1, barcodes, time, importType, attributes);
		if (stockId > 0 && barcodes != null && !barcodes.isEmpty()) {
			try {
				update("update products set cod_sync = ? where id in (select id_product from produse_finite where id_stock = ? and status = 1)", String.valueOf(barcodes.get(0)), stockId);
				pool.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
				rollback();
			} finally {
				release();
			}
		}
		return stockId;
	}

	/** Marks a stock as waiting for a sync or synchronized (its sync_trigger row), within the caller's transaction. */
	public final void setSyncPending(int stockId, boolean pending) {
		getDao().upsertSyncTrigger(stockId, SYNC_DATA_TYPE.STOCK, pending);
	}

	/** Marks a product as synchronized (its sync_trigger row no longer asks for a sync). */
	public static void markProductSynced(int productId) throws SQLException {
		StockLogic logic = getInstance();
		try {
			logic.getDao().upsertSyncTrigger(productId, SYNC_DATA_TYPE.PRODUCT, false);
			logic.pool.commitConnection();
		} finally {
			logic.release();
		}
	}

	// ------------------------------------------------------------------ records the screens ask for

	/** The warehouse with this id, or null (see getWarehouse). */
	public final Warehouse getRecord(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	public final Warehouse findArticle(int warehouseId) {
		return getWarehouse(warehouseId);
	}

	/** The quantities of products in the warehouses, as the invoice form shows them next to each warehouse. */
	public final ProductQuantities stockDao = new ProductQuantities();

	public final class ProductQuantities {
		/** The stock of a product (its stock's quantity) in a warehouse, as text, under the warehouse id. */
		public final Hashtable<Integer, String> getQuantities(int productId, int warehouseId) {
			Hashtable<Integer, String> result = new Hashtable<>();
			int stockId = findStockIdByProduct(productId);
			if (stockId > 0) {
				result.put(warehouseId, unnamed.AppUtils.formatQuantity(getStockQuantity(stockId, warehouseId)));
			}
			return result;
		}
	}

	/** The active stocks, for the stock combo of the consumption form when the stock data changes. */
	public final Vector<PowerSearchStock> getBonConsum() {
		return getStocks();
	}

	/**
	 * The stock, the quantity and price of each given stock, in the warehouses named (all when the
	 * list is empty), up to a moment, for the stock export.
	 */
	public final Vector<StockMomentanBean> getStockMomentan(java.util.Set<Integer> stockIds, Timestamp until, int decimals, List<String> warehouseNames) {
		try {
			return getDao().listStockMomentan(stockIds, decimals, until, new Vector<String>(warehouseNames));
		} finally {
			release();
		}
	}

	/**
	 * The availability file's lines: each active stock with the quantity it holds at the end of the
	 * period (stock id, whole quantity, end time, label, sale price).
	 */
	public final Vector<ReportLine> getAvailability(java.util.Date start, java.util.Date end) {
		Vector<ReportLine> result = new Vector<>();
		try {
			PreparedStatement ps = prepare("select s.id, s.label, s.sell_price, coalesce(sum(fm.intrata - fm.iesita), 0) from stocks s left outer join fisa_magazie fm on fm.id_stock = s.id and fm.time_document <= ? where s.status = 1 group by s.id, s.label, s.sell_price order by s.id",
					new Timestamp(end.getTime()));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ReportLine line = new ReportLine();
				line.ordinal = rs.getInt(1);
				line.description = rs.getString(2);
				line.amount = rs.getDouble(3);
				line.quantity = (int) Math.round(rs.getDouble(4));
				line.moment = end;
				result.add(line);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	// ------------------------------------------------------------------ firm orders

	/** The quantity each product of an order holds by firm order (the order's COMANDA_FERMA exits), by product id. */
	public final Hashtable<Integer, Double> getOrderReservations(ro.ixsanix.utils.Order order) {
		Hashtable<Integer, Double> result = new Hashtable<>();
		try {
			PreparedStatement ps = prepare("select pf.id_product, coalesce(sum(fm.iesita), 0) from fisa_magazie fm inner join produse_finite pf on pf.id_stock = fm.id_stock and pf.status = 1 where fm.id_document = ? and fm.comanda_type = ? group by pf.id_product",
					order.getId(), COMANDA_TYPE.COMANDA_FERMA.getIdTip());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result.put(rs.getInt(1), rs.getDouble(2));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/**
	 * The stock figures of a product for an order: its stock, the quantity all firm orders hold, and
	 * what the order can still invoice (the stock less what the other orders hold).
	 */
	public final unnamed.StockInfo getStockInfo(int productId, ro.ixsanix.utils.Order order) {
		unnamed.StockInfo info = new unnamed.StockInfo();
		int stockId = findStockIdByProduct(productId);
		if (stockId <= 0) {
			return info;
		}
		try {
			unnamed.CommandTotals totals = getDao().getCommandSummary(stockId);
			info.stock = totals.magazie;
			info.reservedTotal = totals.comenziFerme;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		Double onThisOrder = order == null ? null : getOrderReservations(order).get(productId);
		info.invoiceable = info.stock - (info.reservedTotal - (onThisOrder == null ? 0.0 : onThisOrder.doubleValue()));
		return info;
	}

	// ------------------------------------------------------------------ supply requests (cereri_aprovizionare)

	/**
	 * The supply requests made in a period, with the filters of the report: state, operator
	 * ("user"), supervisor ("user_bo") and supplier ("Furnizor").
	 */
	public final Vector getAprovizionari(Hashtable criteria) {
		Vector result = new Vector();
		Object state = criteria.get(unnamed.DisplayKeys.pendingStatusKey);
		Object operator = criteria.get("user");
		Object supervisor = criteria.get("user_bo");
		Object supplier = criteria.get("Furnizor");
		int stateCode = state instanceof APROVIZIONARE_STATUS ? ((APROVIZIONARE_STATUS) state).getCod() : -1;
		int operatorId = operator instanceof unnamed.StockRecord ? ((unnamed.StockRecord) operator).id : -1;
		int supervisorId = supervisor instanceof unnamed.StockRecord ? ((unnamed.StockRecord) supervisor).id : -1;
		int supplierId = supplier instanceof ro.ixsanix.utils.Client ? ((ro.ixsanix.utils.Client) supplier).getId() : -1;
		try {
			PreparedStatement ps = prepare("select * from cereri_aprovizionare where data_cerere >= ? and data_cerere <= ? and (status = ? or ? = -1) and (id_operator = ? or ? = -1) and (id_supervizor = ? or ? = -1) and (id_furnizor = ? or ? = -1) order by data_cerere, id",
					ts(criteria.get(unnamed.DisplayKeys.startKey)), ts(criteria.get(unnamed.DisplayKeys.stopKey)), stateCode, stateCode, operatorId, operatorId, supervisorId,
					supervisorId, supplierId, supplierId);
			ResultSet rs = ps.executeQuery();
			APROVIZIONARE_STATUS[] states = APROVIZIONARE_STATUS.values();
			while (rs.next()) {
				unnamed.StockReport r = new unnamed.StockReport();
				r.id = rs.getInt("id");
				r.reorderQty = rs.getInt("id_stock");
				r.warehouseId = rs.getInt("id_operator");
				r.unitId = rs.getInt("id_supervizor");
				r.minStock = rs.getInt("id_magazie");
				r.maxStock = rs.getInt("id_furnizor");
				int status = rs.getInt("status");
				r.state = status >= 0 && status < states.length ? states[status] : APROVIZIONARE_STATUS.NOUA;
				r.averageCost = rs.getDouble("cantitate_ceruta");
				r.lastCost = (Double) rs.getObject("pret_negociat");
				r.salePrice = rs.getDouble("nr_zile_comanda");
				r.recommendedMin = rs.getDouble("cantitate_recomandata_minim");
				r.recommendedMax = rs.getDouble("cantitate_recomandata_maxim");
				r.tax = rs.getDouble("cantitate_iesita_referinta");
				r.budget = rs.getDouble("cantitate_intrata_medie_per_comanda_referinta");
				r.target = rs.getDouble("cantitate_existenta_magazie");
				r.margin = rs.getDouble("cantitate_existenta_total");
				r.threshold = rs.getDouble("cantitate_deja_comandata");
				r.createdAt = rs.getTimestamp("referinta_start");
				r.updatedAt = rs.getTimestamp("referinta_stop");
				r.deletedAt = rs.getTimestamp("data_cerere");
				result.add(r);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			release();
		}
		return result;
	}

	/**
	 * Makes a receipt (NIR) order of the requests for a supplier: one line per request (its stock,
	 * quantity, negotiated price and warehouse), handed to the receipt form with the supplier.
	 */
	public final void createOrder(Vector<unnamed.StockReport> requests, ro.ixsanix.utils.Client supplier) {
		Vector lines = new Vector();
		for (unnamed.StockReport request : requests) {
			Stock stock = getStock(request.reorderQty);
			if (stock == null) {
				Logger.logWarning(this, "Cererea " + request.id + " : stocul " + request.reorderQty + " nu exista");
				continue;
			}
			Warehouse warehouse = request.minStock > 0 ? getWarehouse(request.minStock) : null;
			double quantity = request.averageCost == null ? 0.0 : request.averageCost.doubleValue();
			double price = request.lastCost == null ? 0.0 : request.lastCost.doubleValue();
			lines.add(nirEntry(stock, quantity, price, warehouse == null ? -1 : warehouse.id, warehouse == null ? "" : warehouse.name));
		}
		Hashtable order = new Hashtable();
		order.put("NoteView", lines);
		order.put("Furnizor", supplier);
		unnamed.AppSingleton.getInstance().notifyObjectListeners(unnamed.DisplayKeys.ADD_ENTRIES, order);
	}

	/** A receipt line for a stock, with its unit, the VAT of its product's subcategory, its sale price and bar codes. */
	private ro.ixsanix.contabilitate.NirEntryFull nirEntry(Stock stock, double quantity, double unitPrice, int warehouseId, String warehouseName) {
		double vatRate = unnamed.TvaService.getInstance().tvaPercent;
		int vatId = -1;
		String barcodes = "";
		Product product = getProduct(stock.getId());
		if (product != null) {
			unnamed.ColoredItem subcategory = unnamed.ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie());
			if (subcategory != null) {
				unnamed.TvaRate vat = unnamed.TvaService.getInstance().fetchById(subcategory.priority);
				if (vat != null) {
					vatRate = unnamed.MathUtils.percentToRate(vat.value);
					vatId = vat.id;
				}
			}
			barcodes = unnamed.ProductManager.getBarcodesJoined(product.getId());
		}
		unnamed.KeyedItem unit = (unnamed.KeyedItem) unnamed.ObjectCache.getInstance().getCached(unnamed.CacheKeys.UNIT, stock.getIdUnit());
		double vatValue = unnamed.MathUtils.roundHalfUp(vatRate * unitPrice * quantity, 2);
		ro.ixsanix.contabilitate.NirEntryFull entry = new ro.ixsanix.contabilitate.NirEntryFull(-1, -1, stock.getId(), stock.getLabel(), unit == null ? "" : unit.name, quantity,
				unitPrice, -1.0, -1.0, getPrice(stock.getId()), vatValue, stock.getIdUnit(), vatRate, warehouseId, warehouseName, vatId, barcodes);
		entry.compute();
		return entry;
	}

	// ------------------------------------------------------------------ recipes and finished products

	/**
	 * The recipe hook of the main logic (unnamed.Exportable.addToRecipe): a stock sold as a product
	 * becomes a recipe of that product, with the stock as its ingredient or with the stock deleted.
	 */
	public final RecipeHook recipeService = new RecipeHook();
	public final RecipeHook recipeValidator = recipeService;

	public final class RecipeHook {
		public final boolean addToRecipe(int stockId, int productId, double quantity, boolean deleteStock, boolean addStock, java.awt.Component parent) {
			return ((unnamed.Exportable) restLogic).addToRecipe(stockId, productId, quantity, deleteStock, addStock, parent);
		}

		public final boolean validate(int stockId, int productId, double quantity, boolean deleteStock, boolean addStock, java.awt.Component parent) {
			return addToRecipe(stockId, productId, quantity, deleteStock, addStock, parent);
		}
	}

	/** Deletes a stock when its product became a recipe, within the caller's transaction. */
	public final void updateStock(int stockId, java.awt.Component parent) throws SQLException {
		removeStock(stockId);
	}

	/** A stock stops being sold as a product: its product links and products are deactivated. */
	public final void convertToIngredient(int stockId) {
		try {
			getDao().deactivateFiniteProducts(stockId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/** Adds a stock without a product, within the caller's transaction; returns its id. */
	public final int addStockRecord(String label, int unitId, double warningLevel, double criticalLevel, double sellPrice, boolean descarcaStoc) throws SQLException {
		return insertStockRow(label, unitId, warningLevel, criticalLevel, sellPrice, descarcaStoc);
	}

	/** After a recipe became a stock and the work was committed: the listeners are told. */
	public final void finalizeStock(int stockId) {
		notifyListeners(STOCK_CHANGED);
		notifyObjectListeners(PRODUCT_UPDATED, getProduct(stockId));
	}

	/**
	 * Adds a product as goods in a subcategory: a stock in "buc" sold as a product with the next
	 * product code, the sale price from now and the bar codes. Returns the product, or null.
	 */
	public final Product createProduct(unnamed.ColoredItem subcategory, double salePrice, String name, Vector<String> barcodes) {
		int unitId;
		int code;
		try {
			unnamed.KeyedItem unit = unnamed.UnitsService.getInstance().findByName("buc");
			unitId = unit == null ? unnamed.UnitsService.getInstance().insertUnit("buc") : unit.version;
			code = unnamed.ProductManager.getInstance().getNextId();
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return null;
		} finally {
			release();
		}
		int stockId = insertStock(name, unitId, subcategory.id, code, 0.0, 0.0, salePrice, false, null, true, -1, barcodes, new Timestamp(System.currentTimeMillis()),
				STOCK_IMPORT_TYPE.ADD_ALWAYS, null);
		return stockId > 0 ? getProduct(stockId) : null;
	}

	public final void addProductToCategory(unnamed.ColoredItem subcategory, double salePrice, String name, Vector<String> barcodes) {
		createProduct(subcategory, salePrice, name, barcodes);
	}

	/**
	 * Adds the products found by bar code on the bar code server: each in its category and
	 * subcategory (made when missing), with its unit, sale price and bar code.
	 */
	public final void addProducts(List barcodes, Timestamp time) {
		if (barcodes == null) {
			return;
		}
		for (Object o : barcodes) {
			ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean bean = (ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean) o;
			int subcategoryId;
			int unitId;
			int code;
			try {
				unnamed.ProductManager products = unnamed.ProductManager.getInstance();
				unnamed.CategoryItem category = products.findCategoryByName(bean.getSectie());
				int categoryId = category != null ? category.id : products.insertCategory(bean.getSectie(), "", "");
				unnamed.ColoredItem subcategory = products.findSubCategoryByCodes(bean.getCategorie(), bean.getSectie());
				subcategoryId = subcategory != null ? subcategory.id
						: products.createSubCategory(categoryId, bean.getCategorie(), java.awt.Color.WHITE.getRGB(), String.valueOf(categoryId), 1, true, 0.0).id;
				String unitName = bean.getUnitateMasura() == null ? "buc" : bean.getUnitateMasura();
				unnamed.KeyedItem unit = unnamed.UnitsService.getInstance().findByName(unitName);
				unitId = unit == null ? unnamed.UnitsService.getInstance().insertUnit(unitName) : unit.version;
				code = products.getNextId();
				pool.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
				rollback();
				continue;
			} finally {
				release();
			}
			Vector codes = new Vector();
			codes.add(bean.getBarcode());
			int stockId = insertStock(bean.getNumeProdus(), unitId, subcategoryId, code, 0.0, 0.0, bean.getPret(), false, null, true, -1, codes, time,
					STOCK_IMPORT_TYPE.ADD_ALWAYS, null);
			if (stockId > 0) {
				try {
					update("update products set short_label = ?, sectie_label = ? where id in (select id_product from produse_finite where id_stock = ? and status = 1)",
							bean.getNumeCasa(), bean.getNumeSectie(), stockId);
					pool.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
					rollback();
				} finally {
					release();
				}
			}
		}
	}

	/**
	 * Adds a stock sold as a product from an import, or changes the stock of the product matched,
	 * within the caller's transaction: name, unit, subcategory, code, levels, price, bar codes and
	 * the values of the product's attributes.
	 */
	public final void addStockEntry(Product matched, String label, int unitId, int subcategoryId, int code, double warningLevel, double criticalLevel, Double price,
			boolean exportScale, String pictureFile, boolean descarcaStoc, int articleTypeId, Integer count, Vector<String> barcodes, Timestamp time,
			Vector<unnamed.ProductInfo> attributes, boolean notify) throws SQLException {
		double salePrice = price == null ? 0.0 : price.doubleValue();
		int stockId = matched == null ? -1 : getStockIdByProduct(matched.getId());
		if (stockId > 0) {
			changeStockAndProduct(stockId, label, unitId, subcategoryId, code, warningLevel, criticalLevel, salePrice, exportScale, descarcaStoc, time, barcodes);
		} else {
			stockId = addStockAndProduct(label, unitId, subcategoryId, code, warningLevel, criticalLevel, salePrice, exportScale, descarcaStoc, articleTypeId, barcodes, time);
		}
		int productId = getStockProductId(stockId);
		if (productId > 0 && attributes != null) {
			for (unnamed.ProductInfo attribute : attributes) {
				update("delete from mapping_product_attribute where id_product = ? and id_attribute = ?", productId, attribute.id);
				update("insert into mapping_product_attribute (id_product, id_attribute, value) values (?, ?, ?)", productId, attribute.id, attribute.name);
			}
		}
		if (notify) {
			notifyListeners(STOCK_CHANGED);
		}
	}

	private int getStockProductId(int stockId) throws SQLException {
		return singleInt("select id_product from produse_finite where id_stock = ? and status = 1 order by id limit 1", stockId);
	}

	// ------------------------------------------------------------------ consumption vouchers (bonuri_consum)

	/** Saves a consumption voucher and books it; returns its id, or -1 when it could not be saved. */
	public final int addConsum(int warehouseId, Timestamp time, Vector items, boolean fiscal, double total, int number, String note, int reasonId) {
		try {
			int id = saveStockMovement(warehouseId, time, items, fiscal, total, number, note, reasonId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			return id;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return -1;
		} finally {
			release();
		}
	}

	/** Changes a consumption voucher: its lines and ledger rows are booked again with the new data. */
	public final void updateConsum(int voucherId, Timestamp oldTime, int warehouseId, Timestamp time, Vector items, java.awt.Component parent, boolean fiscal, int number,
			double total, String note, int reasonId) {
		try {
			removeConsumptionRows(voucherId, oldTime);
			update("delete from bonuri_consum_items where id_bon = ?", voucherId);
			update("update bonuri_consum set id_magazie = ?, dateadd = ?, total = ?, nr_bon_consum = ?, observatii = ?, consumption_reason_id = ? where id = ?", warehouseId,
					time, total, number, note, reasonId > 0 ? reasonId : null, voucherId);
			double value = bookConsumption(voucherId, warehouseId, time, items, fiscal, number);
			update("update bonuri_consum set total = ? where id = ?", value, voucherId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			unnamed.DialogUtils.showNimbusMessage(parent, "Modificare neefectuata", unnamed.UiStrings.operatieEsuata);
		} finally {
			release();
		}
	}

	/** Deletes a consumption voucher with its lines and the ledger rows it booked. */
	public final void deleteBonConsum(int voucherId, java.awt.Component parent, Timestamp time) {
		try {
			removeConsumptionRows(voucherId, time);
			update("delete from bonuri_consum_items where id_bon = ?", voucherId);
			update("delete from bonuri_consum where id = ?", voucherId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			unnamed.DialogUtils.showNimbusMessage(parent, "Stergere neefectuata", unnamed.UiStrings.operatieEsuata);
		} finally {
			release();
		}
	}

	/**
	 * The ledger rows of a voucher: those booked with its id, and those booked by the main logic for
	 * a voucher (without a document id) at its moment.
	 */
	private void removeConsumptionRows(int voucherId, Timestamp time) throws SQLException {
		removeDocumentRows(4, voucherId);
		if (time != null) {
			giveBackLots("select id from fisa_magazie where type_document = 4 and id_document is null and time_document = ?", time);
			update("delete from fise_active where id_fisa in (select id from fisa_magazie where type_document = 4 and id_document is null and time_document = ?)", time);
			update("delete from fisa_magazie where type_document = 4 and id_document is null and time_document = ?", time);
		}
	}

	/** Prints a consumption voucher (see printTransfer for the price mode). */
	public final void printDocument(Vector items, String title, String warehouseName, String company, Date date, String number, int priceMode, String note, String reason) {
		List<String> lines = new ArrayList<>();
		if (company != null) {
			lines.add(company);
		}
		lines.add("Magazie: " + warehouseName);
		lines.add("Data: " + new Timestamp(date.getTime()));
		if (reason != null && reason.length() > 0) {
			lines.add("Motiv: " + reason);
		}
		if (note != null && note.length() > 0) {
			lines.add(note);
		}
		printItems("bon_consum.fo", "Bon de " + String.valueOf(title).toLowerCase() + " nr " + number, lines, items, priceMode);
	}

	public final void insertConsum(Vector items, String title, String warehouseName, String company, Date date, String number, int priceMode, String note, String reason) {
		printDocument(items, title, warehouseName, company, date, number, priceMode, note, reason);
	}

	// ------------------------------------------------------------------ transfers: deleting, printing, invoicing

	/** Deletes a transfer with its lines and the ledger rows it booked. */
	public final void deleteTransfer(int transferId, java.awt.Component parent, Timestamp time) {
		try {
			removeDocumentRows(7, transferId);
			update("delete from transfer_items where id_transfer = ?", transferId);
			update("delete from stock_transfer where id = ?", transferId);
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			unnamed.DialogUtils.showNimbusMessage(parent, "Stergere neefectuata", unnamed.UiStrings.operatieEsuata);
		} finally {
			release();
		}
	}

	/**
	 * Prints a transfer: its lines at sale price (price mode 1), at purchase price (2) or at both
	 * (3), with the source and destination warehouses.
	 */
	public final void printTransfer(Vector items, String destinationName, String sourceName, String company, Date date, String number, int priceMode, String note) {
		List<String> lines = new ArrayList<>();
		if (company != null) {
			lines.add(company);
		}
		lines.add("Din magazia: " + sourceName);
		lines.add("In magazia: " + destinationName);
		lines.add("Data: " + new Timestamp(date.getTime()));
		if (note != null && note.length() > 0) {
			lines.add(note);
		}
		printItems("transfer.fo", "Transfer nr " + number, lines, items, priceMode);
	}

	public final void printTransfer(Vector items, String destinationName, String sourceName, Date date, int number, int priceMode, String buyerInfo) {
		printTransfer(items, destinationName, sourceName, unnamed.ConfigManager.getInstance().getStringOrDefault("societate", null), date, String.valueOf(number), priceMode,
				buyerInfo);
	}

	/** Prints the lines of a stock document at sale price (1), purchase price (2) or both (3). */
	private void printItems(String fileName, String title, List<String> lines, Vector items, int priceMode) {
		List<String[]> rows = new ArrayList<>();
		double total = 0.0, altTotal = 0.0;
		int nr = 1;
		for (Object o : items) {
			unnamed.ItemSource item = (unnamed.ItemSource) o;
			total += item.getValue();
			altTotal += item.getAltValue();
			String[] qtyCells = { String.valueOf(nr++), item.getName(), item.getUm(), qty(item.getQuantity()) };
			if (priceMode == 1) {
				rows.add(concat(qtyCells, money(item.getPrice()), money(item.getValue())));
			} else if (priceMode == 2) {
				rows.add(concat(qtyCells, money(item.getAltPrice()), money(item.getAltValue())));
			} else {
				rows.add(concat(qtyCells, money(item.getAltPrice()), money(item.getAltValue()), money(item.getPrice()), money(item.getValue())));
			}
		}
		String[] headers;
		if (priceMode == 1) {
			headers = new String[] { "Nr", "Denumire", "UM", "Cantitate", "Pret vanzare", "Valoare vanzare" };
			rows.add(new String[] { "Total", "", "", "", "", money(total) });
		} else if (priceMode == 2) {
			headers = new String[] { "Nr", "Denumire", "UM", "Cantitate", "Pret achizitie", "Valoare achizitie" };
			rows.add(new String[] { "Total", "", "", "", "", money(altTotal) });
		} else {
			headers = new String[] { "Nr", "Denumire", "UM", "Cantitate", "Pret achizitie", "Valoare achizitie", "Pret vanzare", "Valoare vanzare" };
			rows.add(new String[] { "Total", "", "", "", "", money(altTotal), "", money(total) });
		}
		String file = writeFo(fileName, title, lines, headers, rows);
		if (file != null) {
			unnamed.PrinterManager.getInstance().renderFoFile(file);
		}
	}

	private static String[] concat(String[] first, String... rest) {
		String[] result = java.util.Arrays.copyOf(first, first.length + rest.length);
		System.arraycopy(rest, 0, result, first.length, rest.length);
		return result;
	}

	/**
	 * Sends the lines of a transfer to the invoice form, from the source warehouse, at their sale
	 * price with the VAT of each product's subcategory.
	 */
	public final void loadItems(int transferId) {
		ro.ixsanix.facturi.gui.AddFacturaPanel panel = unnamed.InvoiceService.getInstance().invoicePanel;
		if (panel == null) {
			unnamed.DialogUtils.showNimbusMessage(unnamed.UiUtils.mainFrame, unnamed.UiStrings.nuAvetiAccesLaFacturare, unnamed.UiStrings.nuPotContinua);
			return;
		}
		int sourceId;
		Vector<StockTransferItem> items;
		try {
			sourceId = singleInt("select id_sursa from stock_transfer where id = ?", transferId);
			items = getDao().listTransferItems(transferId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return;
		} finally {
			release();
		}
		Warehouse source = getWarehouse(sourceId);
		int decimals = unnamed.AppSettings3.getInstance().priceDecimals;
		for (StockTransferItem item : items) {
			Product product = getProduct(item.stockId);
			if (product == null) {
				Logger.logWarning(this, "Transferul " + transferId + " : stocul " + item.stockId + " nu este produs, linia nu se factureaza");
				continue;
			}
			double vatRate = 0.0;
			unnamed.ColoredItem subcategory = unnamed.ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie());
			if (subcategory != null) {
				unnamed.TvaRate vat = unnamed.TvaService.getInstance().fetchById(subcategory.priority);
				vatRate = vat == null ? 0.0 : unnamed.MathUtils.percentToRate(vat.value);
			}
			double quantity = item.getQuantity();
			double priceWithVat = item.getPrice();
			double priceWithoutVat = unnamed.MathUtils.roundTo(priceWithVat / (1.0 + vatRate), decimals + 1);
			double vatValue = unnamed.MathUtils.roundTo(unnamed.MathUtils.roundTo(priceWithoutVat * quantity, decimals) * vatRate, decimals);
			ro.ixsanix.utils.facturi.FacturaItemView line = unnamed.InvoiceService.createItemView(quantity, sourceId, product.getId(), source == null ? "" : source.name,
					priceWithVat, priceWithoutVat, vatValue, product.getName(), item.getUm(), "", vatRate);
			line.setProdusLine1(product.getName());
			panel.itemsTm.data.add(line);
		}
		panel.itemsTm.fireTableDataChanged();
		panel.recomputeTotals();
	}

	// ------------------------------------------------------------------ counted stock (faptic)

	/** Replaces the counted quantities of the given stocks (stock id to quantity) in a warehouse. */
	public final void saveActualStock(Map quantities, int warehouseId) {
		try {
			PreparedStatement ps = prepare("delete from faptic where id_stock = ANY(?) and id_magazie = ?");
			ps.setArray(1, pool.getConnection().createArrayOf("int", quantities.keySet().toArray()));
			ps.setInt(2, warehouseId);
			ps.executeUpdate();
			ps.close();
			for (Object o : quantities.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				addFapticQuantity(((Number) entry.getKey()).intValue(), warehouseId, ((Number) entry.getValue()).doubleValue(), false);
			}
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/**
	 * Reads a file of counts from an inventory terminal: one count a line, its fields (barcode, name,
	 * qty) separated by ';' in the order the setting terminalInventariereScanFormat gives. Each count
	 * is added to the counted stock by bar code.
	 */
	public final void importStockFile(java.io.File file, unnamed.FapticNameRecorder recorder) {
		List<String> format = java.util.Arrays.asList(unnamed.AppSettings2.getInstance().terminalInventariereScanFormat.split(";"));
		int barcodeIndex = format.indexOf("barcode");
		int nameIndex = format.indexOf("name");
		int qtyIndex = format.indexOf("qty");
		int lineNo = 0;
		try {
			for (String line : java.nio.file.Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
				lineNo++;
				if (line.trim().length() == 0) {
					continue;
				}
				String[] fields = line.split(";", -1);
				if (barcodeIndex < 0 || barcodeIndex >= fields.length || qtyIndex < 0 || qtyIndex >= fields.length) {
					Logger.logWarning(this, "Linia " + lineNo + " din " + file + " nu are formatul " + format);
					continue;
				}
				String qtyText = fields[qtyIndex].trim().replace(',', '.');
				if (!ro.prinezo.utils.noarch.Validators.correctDouble(qtyText)) {
					Logger.logWarning(this, "Linia " + lineNo + " din " + file + " : cantitate incorecta " + fields[qtyIndex]);
					continue;
				}
				String name = nameIndex >= 0 && nameIndex < fields.length ? fields[nameIndex].trim() : "";
				recorder.addFapticByName(fields[barcodeIndex].trim(), Double.valueOf(qtyText), name, false);
			}
		} catch (java.io.IOException | SQLException e) {
			Logger.logException(this, e);
		}
	}

	/** Reads a file of min (critical) and max (warning) levels by stock name: name, min, max on each row. */
	public final boolean importMinMax(String fileName) {
		try {
			unnamed.ExcelExporter.readWorkbook(new java.io.File(fileName), new unnamed.StockImportParser(this));
			return true;
		} catch (Exception e) {
			Logger.logException(this, e);
			return false;
		}
	}

	// ------------------------------------------------------------------ inventories taken on terminals (inventar_files)

	private static com.google.gson.Gson inventoryGson() {
		return new com.google.gson.GsonBuilder().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create();
	}

	/**
	 * Keeps an inventory taken on a terminal for its warehouse, to be imported into the counted stock:
	 * the inventory is stored as a file and listed in inventar_files (status 0: not imported) with
	 * the source it came from.
	 */
	public final boolean saveInventory(InventoryFromTerminalContainer container, String source) {
		try {
			byte[] bytes = inventoryGson().toJson(container).getBytes(java.nio.charset.StandardCharsets.UTF_8);
			String name = "Inventar " + container.getExternalInventoryID();
			int fileId = unnamed.DocumentGenerator.getInstance().saveStream(name, source, "inventar_" + container.getExternalInventoryID() + ".json", source,
					new java.io.ByteArrayInputStream(bytes), bytes.length);
			Date at = container.getInventoryDate() == null ? new Date() : container.getInventoryDate();
			update("insert into inventar_files (id_file, id_magazie, name, dateadded, status, source) values (?, ?, ?, ?, 0, ?)", fileId, container.getMagazieLocalaId(), name,
					new Timestamp(at.getTime()), source);
			pool.commitConnection();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
			return false;
		} finally {
			release();
		}
	}

	/**
	 * Imports an inventory kept by saveInventory: each counted product, found by its code at the
	 * source, is recorded for its stock; the inventory is then marked imported (status 1).
	 */
	public final void importInventory(InventarNew inventory, unnamed.FapticRecorder recorder) {
		InventoryFromTerminalContainer container;
		try {
			java.io.File file = java.io.File.createTempFile("inventar_" + inventory.id + "_", ".json");
			file.deleteOnExit();
			unnamed.DocumentGenerator.getInstance().storeFile(file, inventory.idFile);
			container = inventoryGson().fromJson(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8),
					InventoryFromTerminalContainer.class);
			file.delete();
		} catch (java.io.IOException | RuntimeException e) {
			Logger.logException(this, e);
			return;
		}
		if (container == null) {
			Logger.logWarning(this, "Inventarul " + inventory.name + " nu are continut");
			return;
		}
		List<String> codes = new ArrayList<>();
		for (InventoryFromTerminalItem item : container.getItems()) {
			codes.add(item.getExternalCode());
		}
		Map<String, ro.ixsanix.nomenclatura.db.ProductSyncBean> found = unnamed.ProductSyncService.getInstance().findProducts(inventory.source,
				ro.ixsanix.nomenclatura.ProductSyncResourceType.PRODUCT, codes);
		try {
			for (InventoryFromTerminalItem item : container.getItems()) {
				ro.ixsanix.nomenclatura.db.ProductSyncBean bean = found == null ? null : found.get(item.getExternalCode());
				int stockId = bean == null ? -1 : findStockIdByProduct(bean.getLocalResource());
				if (stockId > 0) {
					recorder.addFaptic(stockId, Double.valueOf(item.getQty()), item.getProductName(), false);
				} else {
					Logger.logWarning(this, "Inventarul " + inventory.name + " : produsul " + item.getProductName() + " (cod " + item.getExternalCode() + ") nu are stoc local");
				}
			}
			update("update inventar_files set status = 1 where id = ?", inventory.id);
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	// ------------------------------------------------------------------ stock rows, as other screens ask them

	/** The stock rows of one stock in a warehouse (-1: all), now (see loadStockRow). */
	public final Vector<unnamed.StockRow2> getStockEntries(int warehouseId, int stockId, int subcategoryId, int vatCond) {
		return loadStockRow(warehouseId, stockId, subcategoryId, vatCond);
	}

	/** The criteria of the last loadStockRows, so the stock view can be reloaded when the stock changes. */
	private Object[] lastRowsQuery;

	/** The stock rows of the last loadStockRows, read again; empty before any. */
	public final Vector<unnamed.StockRow2> getStockRows() {
		Object[] q = lastRowsQuery;
		if (q == null) {
			return new Vector<>();
		}
		return loadStockRows((Integer) q[0], (List) q[1], (Integer) q[2], (Integer) q[3], (Integer) q[4], ((Integer) q[5]).intValue(), (String) q[6], (Date) q[7]);
	}

	/** The suppliers (partners), for the supplier filter of the stock view. */
	public final Suppliers supplierDao = new Suppliers();

	public static final class Suppliers {
		public final Vector getAll() {
			return unnamed.NirService.getSuppliers(1);
		}
	}

	/**
	 * A stock becomes a finished product: a product of its name, with the next product code and no
	 * subcategory yet, is linked to it.
	 */
	public final void createStock(int stockId, String name) {
		try {
			int code = unnamed.ProductManager.getInstance().getNextId();
			insertProductFor(stockId, name, -1, code, false, new Vector());
			pool.commitConnection();
			notifyListeners(STOCK_CHANGED);
			notifyObjectListeners(PRODUCT_ADDED, getProduct(stockId));
		} catch (SQLException e) {
			Logger.logException(this, e);
			rollback();
		} finally {
			release();
		}
	}

	/**
	 * Writes the catalog of the shown stock rows for the inventory terminals: one line per bar code,
	 * with the fields the setting terminalInventariereCatalogFormat names (barcode, name, qty) joined
	 * by ';'. A product without bar codes is written under its product code with the prefix
	 * terminalInventariereCatalogCodInterPrefix, a stock without a product under its id with the
	 * prefix terminalInventariereCatalogMateriiPrimePrefix. False when nothing was written.
	 */
	public final boolean exportFile(java.io.File file, Vector rows) {
		if (rows == null || rows.isEmpty()) {
			return false;
		}
		unnamed.AppSettings2 settings = unnamed.AppSettings2.getInstance();
		String[] format = settings.terminalInventariereCatalogFormat.split(";");
		StringBuilder sb = new StringBuilder();
		for (Object o : rows) {
			unnamed.StockRow2 row = (unnamed.StockRow2) o;
			List<String> codes = new ArrayList<>();
			if (row.barcode != null) {
				for (String code : row.barcode.split(",")) {
					if (code.trim().length() > 0) {
						codes.add(code.trim());
					}
				}
			}
			if (codes.isEmpty()) {
				Product product = getProduct(row.id);
				codes.add(product != null ? settings.terminalInventariereCatalogCodInterPrefix + product.getCod()
						: settings.terminalInventariereCatalogMateriiPrimePrefix + row.id);
			}
			for (String code : codes) {
				for (int i = 0; i < format.length; i++) {
					if (i > 0) {
						sb.append(';');
					}
					String field = format[i].trim();
					if (field.equals("barcode")) {
						sb.append(code);
					} else if (field.equals("name")) {
						sb.append(row.name == null ? "" : row.name.replace(';', ' '));
					} else if (field.equals("qty")) {
						sb.append(qty(row.unitPrice2));
					}
				}
				sb.append('\n');
			}
		}
		try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
			w.write(sb.toString());
			return true;
		} catch (java.io.IOException e) {
			Logger.logException(this, e);
			return false;
		}
	}

	// ------------------------------------------------------------------ misc

	private void rollback() {
		try {
			pool.rollbackConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	/** Tells the listeners the stock data changed. */
	public final void refresh() {
		notifyListeners(STOCK_CHANGED);
	}

	public final void reloadStock() {
		notifyListeners(STOCK_CHANGED);
	}

	/** The stocks sold as products, by product. */
	public final class StockIndex {
		public final int findStockId(int productId) {
			return findStockIdByProduct(productId);
		}

		public final int findStockIndex(int productId) {
			return findStockIdByProduct(productId);
		}

		public final int indexOfProduct(int productId) {
			return findStockIdByProduct(productId);
		}

		public final int getStockId(int productId) {
			return findStockIdByProduct(productId);
		}

		/** Tells the listeners the stock of a product changed. */
		public final void reloadStock(int productId) {
			notifyListeners(STOCK_CHANGED);
		}
	}

	/** The sale price changes of the stocks (modificari_pret). */
	public final class PriceHistory {
		/**
		 * A moment moved by a number of hours, so a change entered for a day takes effect from that
		 * hour of the day.
		 */
		public final Timestamp adjustDate(int hours, Timestamp date) {
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(date);
			c.set(java.util.Calendar.HOUR_OF_DAY, hours);
			c.set(java.util.Calendar.MINUTE, 0);
			c.set(java.util.Calendar.SECOND, 0);
			c.set(java.util.Calendar.MILLISECOND, 0);
			return new Timestamp(c.getTimeInMillis());
		}

		/** Deletes the consumption links booked after a moment, to be booked again. */
		public final void removeAfter(Timestamp from) throws SQLException {
			update("delete from stock_consum where time_consum >= ?", from);
		}

		/** After a price change is edited, its stock's sale price follows the stock's last change up to now. */
		public final void logChange(int changeId, Timestamp at, String note) throws SQLException {
			Logger.logInfo(StockLogic.this, note + " la " + at);
			Object s = single("select id_stock from modificari_pret where id = ?", changeId);
			int stockId = s instanceof Number ? ((Number) s).intValue() : -1;
			Object o = single("select pret_vz from modificari_pret where id_stock = ? and dateadd <= CURRENT_TIMESTAMP order by dateadd desc, id desc limit 1", stockId);
			if (o instanceof Number) {
				setStockPrice(stockId, ((Number) o).doubleValue());
			}
		}

		/** After a change from a moment is deleted, each stock's price follows its remaining changes. */
		public final void refreshFrom(Timestamp from) throws SQLException {
			update("update stocks set sell_price = (select pret_vz from modificari_pret m where m.id_stock = stocks.id and m.dateadd <= CURRENT_TIMESTAMP order by m.dateadd desc, m.id desc limit 1), last_updated = CURRENT_TIMESTAMP where exists (select 1 from modificari_pret m where m.id_stock = stocks.id and m.dateadd <= CURRENT_TIMESTAMP)");
		}
	}
}
