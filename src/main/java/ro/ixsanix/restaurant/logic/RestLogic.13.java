package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import unnamed.SyncRecord;
import unnamed.TableEventListener;
import unnamed.BarcodeLookup;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.RecordingStockUpdate;
import unnamed.CompanyDirectoryClient;
import unnamed.CallHandler;
import unnamed.ReturoConfigHolder;
import unnamed.MovementListener;
import unnamed.ConsumRecord;
import unnamed.SortKey;
import unnamed.Exportable;
import unnamed.StockMovement2;
import unnamed.TimedEntry;
import unnamed.VectorLoader;
import unnamed.QuantityPoint;
import unnamed.RecordLabelProvider;
import unnamed.UserManager;
import unnamed.AbstractDbManager;
import unnamed.AmountHolder;
import unnamed.ReportParams;
import unnamed.StatementBinder;
import unnamed.DateUtils;
import unnamed.IntToDoubleFunction;
import unnamed.ValueSetListener;
import unnamed.Document2;
import unnamed.ReportSource;
import unnamed.DbSessionManager;
import unnamed.RowItemAccessor;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.NumberParser;
import unnamed.ClientHistoryService;
import unnamed.DaoSession;
import unnamed.ReportRow3;
import unnamed.ReportRowComparator;
import unnamed.FiscalPrinter;
import unnamed.EFacturaService;
import unnamed.ActionsImpl;
import unnamed.ProductRepository;
import unnamed.TableService;
import unnamed.DocumentGenerator;
import unnamed.PromotionFactory;
import unnamed.OrderLine;
import unnamed.RowFilter;
import unnamed.PriceInfo;
import unnamed.AppSettings2;

public class RestLogic extends AbstractDbManager implements CallHandler, MovementListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, TableService {
	private static RestLogic instance = null;
	public LookupProvider lookupProvider = new NullLookupProvider();
	public CompanyDirectoryClient companyDirectoryClient;
	public ReturoConfigHolder returoConfig;
	public PromotionFactory promotionFactory;
	public StockLogic stockLogic;
	private DaoSession daoSession;
	public ValueSetListener valueSetListener;
	public FiscalPrinter fiscalPrinter;
	public DocumentGenerator documentGenerator;
	public UserManager userManager;
	public ProductRepository productRepository;
	public NewProductieLogic productionLogic;
	public BarcodeLookup barcodeLookup;
	public DbSessionManager dbManager;
	public Vector<MovementListener> movementListeners = new Vector<>();
	public Vector<CallHandler> callHandlers = new Vector<>();
	private Hashtable cache = new Hashtable<>();
	private Hashtable<Integer, Double> valueCache = new Hashtable<>();
	public static boolean firstRun = false;
	public static boolean closing = false;
	public static boolean offline = false;
	public static boolean readOnly = false;
	private Vector<TableEventListener> tableEventListeners = new Vector<>();

	/**
	 * Applies the stock effect of the given document; which kind of document it is
	 * follows from the first of its ids that is set.
	 */
	public final boolean applyMovement(Document2 document) {
		try {
			// Only the first non-zero id is handled; the checks run in this fixed order and each
			// branch returns, so a document with several ids set is treated as an invoice first,
			// then an order, and so on.
			if (document.invoiceId != 0) {
				DaoSession session = DaoSession.getInstance();
				Timestamp timestamp = document.timestamp;
				String note = document.note;
				boolean flagged = document.flagged;
				StockLogic.COMANDA_TYPE type = document.type;
				boolean applied = false;
				Nir nir;
				// A missing NIR returns false; an existing one returns true even when nothing was
				// booked because the invoice is transfer based or no entry touches stock.
				if ((nir = session.getNirRaw(document.invoiceId)) != null) {
					int idFactura = nir.getIdFactura();
					if (!session.getFacturiDao().findFactura(idFactura).isTransferBased()) {
						for (NirEntryFull entry : session.loadNirEntriesSafe(session.getNirDao().findByInvoice(idFactura).getId())) {
							double cant = entry.getCant();
							double purchaseValue = entry.getPpuc() * cant;
							double saleValue = entry.getPpuvtva() * cant;
							if (session.stockLogic.findStockItem(entry.getIngredientId()).isDescarcaStoc()) {
								// Under this stock management mode, an entry dated in the past
								// must update every later quantity point for the ingredient, so
								// rows from the entry date up to now are replayed in date order
								// before the entry itself is recorded.
								if (session.isGestiuneCmp()) {
									int ingredientId = entry.getIngredientId();
									StocksDao dao = session.stockLogic.getStocksDao();
									dao.ingredientDateStatement.setInt(1, ingredientId);
									dao.ingredientDateStatement.setTimestamp(2, timestamp);
									dao.ingredientDateStatement.execute();
									Hashtable filter;
									(filter = new Hashtable<>()).put(ReportParams.FROM_DATE, timestamp);
									filter.put(ReportParams.TO_DATE, DateUtils.now());
									filter.put("id_stock_key", ingredientId);
									filter.put("facturi_furnizor_key", -1);
									Vector rows;
									// The rows are sorted so that running totals accumulate
									// chronologically.
									Collections.sort(rows = session.loadReportRows(filter, 2, false), new ReportRowComparator());
									for (ReportRow3 row : (Vector<ReportRow3>) rows) {
										StockLogic rowLogic = session.stockLogic;
										QuantityPoint point = new QuantityPoint();
										Vector points;
										// The first existing quantity point at the row date is the
										// base; without one the row starts from an empty point.
										if ((points = rowLogic.getStocksDao().findQuantityPoints(ingredientId, row.date)).size() > 0) {
											point = (QuantityPoint) points.get(0);
										}
										// The point accumulates the row quantity and value, e.g. a
										// point of 10 units worth 50 plus a row of 2 units worth
										// 12 becomes 12 units worth 62.
										point.quantity += row.quantity;
										point.value += row.value;
										// Comparing to null with equals is false for any non-null
										// date, so this branch always inserts and continues; the
										// update path below is reached only if equals returns
										// true.
										if (!row.date.equals(null)) {
											StocksDao pointDao = rowLogic.getStocksDao();
											pointDao.insertQuantityPointStatement.setInt(1, ingredientId);
											pointDao.insertQuantityPointStatement.setTimestamp(2, row.date);
											pointDao.insertQuantityPointStatement.setDouble(3, point.value);
											pointDao.insertQuantityPointStatement.setDouble(4, point.quantity);
											pointDao.insertQuantityPointStatement.execute();
											continue;
										}
										StocksDao pointDao = rowLogic.getStocksDao();
										pointDao.updateQuantityPointStatement.setDouble(1, point.quantity);
										pointDao.updateQuantityPointStatement.setDouble(2, point.value);
										pointDao.updateQuantityPointStatement.setInt(3, point.id);
										pointDao.updateQuantityPointStatement.executeUpdate();
									}
								}
								StockLogic entryLogic = session.stockLogic;
								int ingredientId = entry.getIngredientId();
								int idMagazie = entry.getIdMagazie();
								double ppuc = entry.getPpuc();
								entry.getPpuvtva();
								entryLogic.recordStockEntry(ingredientId, idMagazie, 2, note, timestamp, ppuc, entry.getCant(), purchaseValue, saleValue,
										entry.getDenumireProdus(), entry.getCodBare(), flagged, type,
										entry.getIdFacturaEntry(), idFactura);
							}
						}
					}
					applied = true;
				}
				return applied;
			}
			if (document.orderId != 0) {
				Order order;
				// Orders that are still only a comanda do not move stock.
				if ((order = this.findFirstOrder(document.orderId)).isComanda()) {
					return false;
				}
				boolean stockForAllOrders = AppSettings2.getInstance().stockForAllOrders;
				StockLogic.COMANDA_TYPE type = document.type;
				boolean applied = true;
				Vector lines = new Vector<>();
				// Stock moves only for fiscal or protocol orders, unless the setting requests
				// stock for all orders.
				if (order.isFiscal() || order.isProtocol() || stockForAllOrders) {
					PriceInfo priceInfo = this.getPriceInfo(Integer.valueOf(order.getTable()));
					this.getOrders();
					lines.addAll(OrdersImpl.findSalesPrinted(order.getId(), !AppSettings2.getInstance().perLocationStock, -1, -1, this.dbManager.getSession().connection, new RowFilter()));
					Vector records = new Vector<>();
					Map priceMap = this.buildPriceMap(lines);
					for (int i = 0; i < lines.size(); i++) {
						OrderLine line = (OrderLine) lines.elementAt(i);
						boolean itemApplied = this.applyItemToStock(this.productRepository.getCachedProduct(Integer.valueOf(line.getProductId())), line.quantity, line.getDetails(), priceInfo.locationId,
								new Timestamp(order.getStopTime()), document.note, new RecordingStockUpdate(), records, document.flagged, order.isProtocol(), totalModifiers(priceMap));
						// The result is true only if every line was applied; a failed line does
						// not stop the remaining lines.
						applied = applied && itemApplied;
					}
					// Records for the same product and category (and location, when stock is kept per location) are summed up
					Hashtable merged = new Hashtable<>();
					for (int i = 0; i < records.size(); i++) {
						SyncRecord record = (SyncRecord) records.elementAt(i);
						// The key joins product and category ids, e.g. product 12 in category 3
						// gives "12_3", or "12_3_5" at location 5 when stock is kept per location.
						String key = record.productId + "_" + record.categoryId;
						if (AppSettings2.getInstance().perLocationStock) {
							key = key + "_" + record.locationId;
						}
						SyncRecord existing;
						if ((existing = (SyncRecord) merged.get(key)) != null) {
							// The first record for a key is kept and later ones only add their
							// value; its other fields, such as timestamp and name, come from that
							// first record.
							existing.value += record.value;
						} else {
							merged.put(key, record);
						}
					}
					for (SyncRecord record : (Collection<SyncRecord>) merged.values()) {
						this.stockLogic.recordStockMove(record.categoryId, record.productId, record.value, record.locationId, record.timestamp, record.name, record.active, record.enabled, type, order.getId());
					}
				}
				return applied;
			}
			if (document.recordId != 0) {
				StockLogic logic = this.stockLogic;
				int transferId = document.recordId;
				StocksDao dao = logic.getStocksDao();
				StockMovement2 transfer = null;
				dao.findTransferStatement.setInt(1, transferId);
				ResultSet set;
				// An unknown transfer id returns false and leaves stock unchanged.
				if ((set = dao.findTransferStatement.executeQuery()).next()) {
					transfer = StocksDao.mapTransfer(set);
				}
				set.close();
				if (transfer == null) {
					return false;
				}
				Vector transferLines = logic.loadTransferLines(transferId);
				AmountHolder total = new AmountHolder();
				logic.applyTransfer(transferLines, transfer.fromStorageId, transfer.toStorageId, document.timestamp, total, document.note, document.flagged, transfer.typeId, document.type, transferId);
				// The transfer's stored value is overwritten with the total accumulated while
				// applying its lines.
				logic.getStocksDao().updateTransferValue(transferId, total.amount);
				return true;
			}
			if (document.consumptionId != 0) {
				StockLogic logic = this.stockLogic;
				int consumptionId = document.consumptionId;
				StocksDao dao = logic.getStocksDao();
				ConsumRecord consumption = null;
				dao.findConsumptionStatement.setInt(1, consumptionId);
				ResultSet set;
				if ((set = dao.findConsumptionStatement.executeQuery()).next()) {
					consumption = StocksDao.mapConsumption(set);
				}
				set.close();
				// An unknown consumption id returns false, like a missing transfer.
				if (consumption == null) {
					return false;
				}
				Vector consumptionLines = logic.loadConsumptionLines(consumptionId);
				AmountHolder total = new AmountHolder();
				logic.applyConsumption(consumptionLines, consumption.storageId, document.timestamp, document.note, document.flagged, total, document.type, consumption.typeId);
				StocksDao valueDao = logic.getStocksDao();
				valueDao.updateConsumptionValueStatement.setDouble(1, total.amount);
				valueDao.updateConsumptionValueStatement.setInt(2, consumptionId);
				valueDao.updateConsumptionValueStatement.execute();
				return true;
			}
			if (document.productionId != 0) {
				return this.applyProductionToStock(document.productionId, document.note, document.timestamp, document.flagged, document.type);
			}
			if (document.efacturaInvoiceId != 0) {
				return EFacturaService.getInstance().applyStockMovements(document.efacturaInvoiceId, document.timestamp, document.note, document.flagged, document.type);
			}
			if (document.movementId != 0) {
				TimedEntry entry;
				int productId = (entry = this.stockLogic.findTimedEntry(document.movementId)).productId;
				Map stockMap;
				// Stock is applied only when the product has a non-empty mapping; the result is
				// true either way.
				if ((stockMap = (Map) this.stockLogic.loadStockMap(productId, NumberParser.parseIntegers(new Integer[]{Integer.valueOf(-1)})).get(productId)) != null
						&& stockMap.size() > 0) {
					this.stockLogic.applyMappedStock(stockMap, entry.index, entry.timestamp, document.note, document.flagged, document.type, productId);
				}
				return true;
			}
			// A deletion removes the stock item but still reports false.
			if (document.deleteId != 0) {
				this.stockLogic.removeStockItem(document.deleteId, document.type);
			}
			return false;
		} catch (Throwable thrown) {
			// Any failure, including checked SQL exceptions, propagates to the caller instead of
			// returning false.
			throw rethrow(thrown);
		}
	}

	@Override
	public final int insertCountAndSync(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertCountStatement.setTimestamp(1, timestamp);
		dao.insertCountStatement.setString(2, note);
		dao.insertCountStatement.setInt(3, id);
		dao.insertCountStatement.setInt(4, flagged ? 1 : 0);
		dao.insertCountStatement.setInt(5, type.getIdTip());
		dao.insertCountStatement.execute();
		// The returned id is the session's last insert id; for the update variants it reflects the
		// most recent insert on that session, not this update.
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void createEntry(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		// Key type 2 selects the document linked to a count; the update and edit variants use 8,
		// 4, 9, 6 and 7. The row must exist, as a missing one fails on the lookup.
		int documentId = this.getIdByKey(2, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, type);
		this.getClDao().markProcessed(documentId);
	}

	private int insertRecordCount(int productId, Timestamp timestamp, String notes, boolean flagged) {
		this.getClDao().insertRecord(productId, timestamp, notes, flagged);
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final int updateCountAndSync(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.updateCountStatement.setTimestamp(1, timestamp);
		dao.updateCountStatement.setString(2, note);
		dao.updateCountStatement.setInt(3, id);
		dao.updateCountStatement.setInt(4, flagged ? 1 : 0);
		dao.updateCountStatement.setInt(5, type.getIdTip());
		dao.updateCountStatement.execute();
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void updateEntry(int id, Timestamp timestamp, String note, boolean flagged, StockLogic.COMANDA_TYPE type) throws SQLException {
		int documentId = this.getIdByKey(8, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, type);
		this.getClDao().markProcessed(documentId);
	}

	@Override
	public final int insertFlaggedCount(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertFlaggedStatement.setTimestamp(1, timestamp);
		dao.insertFlaggedStatement.setString(2, note);
		dao.insertFlaggedStatement.setInt(3, id);
		dao.insertFlaggedStatement.setInt(4, flagged ? 1 : 0);
		dao.insertFlaggedStatement.execute();
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void createFlaggedEntry(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		int documentId = this.getIdByKey(4, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().markProcessed(documentId);
	}

	@Override
	public final int updateFlaggedCount(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.updateFlaggedStatement.setTimestamp(1, timestamp);
		dao.updateFlaggedStatement.setString(2, note);
		dao.updateFlaggedStatement.setInt(3, id);
		dao.updateFlaggedStatement.setInt(4, flagged ? 1 : 0);
		dao.updateFlaggedStatement.execute();
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void updateFlaggedEntry(int id, Timestamp timestamp, String note, boolean flagged) throws SQLException {
		int documentId = this.getIdByKey(9, id);
		this.getClDao().updateDocument(documentId, timestamp, note, flagged, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().markProcessed(documentId);
	}

	@Override
	public final int insertPlainCount(int id, Timestamp timestamp, String note) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.insertPlainStatement.setTimestamp(1, timestamp);
		dao.insertPlainStatement.setString(2, note);
		dao.insertPlainStatement.setInt(3, id);
		// Plain counts are always stored with the flag set to 1.
		dao.insertPlainStatement.setInt(4, 1);
		dao.insertPlainStatement.execute();
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void createPlainEntry(int id, Timestamp timestamp, String note) throws SQLException {
		int documentId = this.getIdByKey(6, id);
		this.getClDao().updateDocument(documentId, timestamp, note, true, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().markProcessed(documentId);
	}

	@Override
	public final int updatePlainCount(int id, Timestamp timestamp, String note) throws SQLException {
		ClDaoImpl dao = this.getClDao();
		dao.updatePlainStatement.setTimestamp(1, timestamp);
		dao.updatePlainStatement.setString(2, note);
		dao.updatePlainStatement.setInt(3, id);
		dao.updatePlainStatement.execute();
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final void updatePlainEntry(int id, Timestamp timestamp, String note) throws SQLException {
		int documentId = this.getIdByKey(7, id);
		this.getClDao().updateDocument(documentId, timestamp, note, true, StockLogic.COMANDA_TYPE.EFECTUAT);
		this.getClDao().markProcessed(documentId);
	}

	private int insertPlainRecordCount(int id, Timestamp timestamp, String note) throws SQLException {
		this.getClDao().insertPlainRecord(id, timestamp, note);
		return this.dbManager.getSession().lastInsertId();
	}

	@Override
	public final boolean isOpen(int type, int id) {
		Map row = (Map) this.getClDao().loadByKeys(type, new Integer[]{Integer.valueOf(id)}).get(Integer.valueOf(id));
		// Any status other than 3 counts as open; a missing row fails with a NullPointerException.
		return ((Integer) row.get(SortKey.status)).intValue() == 3 ? false : true;
	}

	@Override
	public final boolean isBeforeLastRecord(Timestamp beforeTimestamp) throws SQLException {
		boolean result = true;
		Timestamp lastTimestamp = this.getClDao().lastDocumentTimestamp();
		// With no documents yet any timestamp is accepted; otherwise it must be strictly later
		// than the last document.
		if (lastTimestamp != null) {
			if (lastTimestamp.compareTo(beforeTimestamp) < 0) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	public final int getIdByKey(int type, int id) {
		Map row = (Map) this.getClDao().loadByKeys(type, new Integer[]{Integer.valueOf(id)}).get(id);
		return (Integer) row.get(SortKey.id);
	}

	public final Map<Integer, Integer> getIdMap(int tableIds, Integer... keys) {
		Map allTables = this.getClDao().loadByKeys(tableIds, keys);
		Function<Integer, Integer> valueMapper = (k) -> {
			Map row = (Map) allTables.get(k);
			Integer id = (Integer) row.get(SortKey.id);
			return id;
		};
		// Duplicate keys keep the first id found.
		return (Map) allTables.keySet().stream().collect(Collectors.toMap(Function.identity(), valueMapper, (a, b) -> {
			return a;
		}));
	}

	@Override
	public final void flushStockDate(Timestamp pToDate) {
		// Old stock data is deleted before the flushed markers are cleared, both up to the same
		// date.
		StockLogic.getInstance().deleteBefore(pToDate);
		StockLogic.getInstance().clearFlushed(pToDate);
	}

	@Override
	public final Document2 loadRecord(int id) {
		try {
			ClDaoImpl dao = this.getClDao();
			Document2 document = null;
			dao.findDocumentStatement.setInt(1, id);
			ResultSet set;
			if ((set = dao.findDocumentStatement.executeQuery()).next()) {
				document = ClDaoImpl.mapDocument(set);
			}
			set.close();
			return document;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			// The connection is always committed and released, even when the lookup fails and null
			// is returned.
			try {
				this.dbManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.dbManager.releaseConnection();
		}
	}

	@Override
	public final Timestamp mapTypeToTimestamp(int type, Timestamp timestamp) {
		// Each document type gets its own millisecond bucket, so documents of different types
		// stamped in the same second never collide. Types 3 and 13 share bucket 4; any unlisted
		// type falls into bucket 9.
		switch (type) {
			default:
				return this.computeTimestampBucket(9, timestamp);
			case 9:
				return this.computeTimestampBucket(3, timestamp);
			case 8:
				return this.computeTimestampBucket(6, timestamp);
			case 7:
				return this.computeTimestampBucket(1, timestamp);
			case 6:
				return this.computeTimestampBucket(8, timestamp);
			case 5:
				return this.computeTimestampBucket(7, timestamp);
			case 4:
				return this.computeTimestampBucket(5, timestamp);
			case 3:
			case 13:
				return this.computeTimestampBucket(4, timestamp);
			case 2:
				return this.computeTimestampBucket(0, timestamp);
		}
	}

	/**
	 * Looks for a free millisecond within the bucket's range of the given timestamp's second;
	 * when the range is used up, moves the timestamp one step further and tries again.
	 */
	private Timestamp computeTimestampBucket(int bucket, Timestamp timestamp) {
		// Each bucket owns a block of 100 milliseconds within a second, e.g. bucket 4 covers
		// 400..499. Buckets above 9 would give milliseconds past 999.
		int bucketStart = bucket * 100;
		int bucketEnd = (bucket + 1) * 100;
		boolean found = false;

		while (!found) {
			Timestamp from = DateUtils.withMillis(timestamp, bucketStart);
			Timestamp to = DateUtils.withMillis(timestamp, bucketEnd);
			Vector documents = new Vector();

			try {
				// On a query failure the range is treated as empty, so the first slot of the range
				// is returned even if it may be taken.
				documents = this.getClDao().loadDocumentsBetween(from, to, -1);
			} catch (SQLException e) {
				Logger.logException(this, e);
			} finally {
				try {
					this.dbManager.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}

				this.dbManager.releaseConnection();
			}

			// Starting from the range start means an empty range yields bucketStart + 1, never
			// bucketStart itself.
			Timestamp latest = from;

			for (int i = 0; i < documents.size(); ++i) {
				Document2 document = (Document2) documents.elementAt(i);
				if (document.timestamp.compareTo(latest) > 0) {
					latest = document.timestamp;
				}
			}

			int nextMillis;
			// The next free millisecond is one past the latest document already in the range; with
			// no documents it is bucketStart + 1. Example: bucket 3 covers 300..399, latest at
			// .342 gives .343; a latest at .399 gives 400, which is not below bucketEnd, so the
			// range counts as full.
			if ((nextMillis = (int) (latest.getTime() % 1000L) + 1) < bucketEnd) {
				found = true;
				timestamp = DateUtils.withMillis(timestamp, nextMillis);
			} else {
				// A full range moves the timestamp one minute forward and restarts at bucketStart.
				// This mutates the caller's Timestamp object in place before the reassignment
				// below, so the caller sees the shifted time.
				timestamp.setTime(DateUtils.addMinutes((Date) timestamp, 1).getTime());
				timestamp = DateUtils.withMillis(timestamp, bucketStart);
			}
		}

		return timestamp;
	}
}
