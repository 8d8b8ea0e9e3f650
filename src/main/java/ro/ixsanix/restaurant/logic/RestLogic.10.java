package ro.ixsanix.restaurant.logic;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import org.mortbay.jetty.Server;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.productie.db.ProductieDao;
import ro.ixsanix.restaurant.store.cl.BonImpl;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.ModPreparareDao;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.RestProductsImpl;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.RecipeProduct;
import unnamed.PaymentRepository;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.CallHandler;
import unnamed.ClientManager;
import unnamed.ReturoConfigHolder;
import unnamed.LogicListener;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.StockRow2;
import unnamed.StockRecord;
import unnamed.RecordLabelProvider;
import unnamed.AccessManager;
import unnamed.ListenerRegistry;
import unnamed.ListItem2;
import unnamed.StringListener;
import unnamed.DocumentLine;
import unnamed.DisplayKeys;
import unnamed.StatementBinder;
import unnamed.ConfigManager;
import unnamed.IntToDoubleFunction;
import unnamed.DateRange3;
import unnamed.ValueSetListener;
import unnamed.AppUtils;
import unnamed.ReportSource;
import unnamed.AppSettings2;
import unnamed.ConnectionPool;
import unnamed.DialogUtils;
import unnamed.PromoBase;
import unnamed.UiStrings;
import unnamed.RowItemAccessor;
import unnamed.SqlUtils;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.StringUtils;
import unnamed.ClientHistoryService;
import unnamed.FiscalPrinter;
import unnamed.SalesStore;
import unnamed.ActionsImpl;
import unnamed.ProductManager;
import unnamed.TableService;
import unnamed.KitchenProductionManager;
import unnamed.PrinterManager;
import unnamed.PromotionFactory;
import unnamed.Promotion;
import unnamed.KeyValue2;
import unnamed.DatedItem;
import unnamed.AppSettings3;
import unnamed.StockEntry2;
import unnamed.ProductDocument;
import unnamed.PriceEntry2;
import unnamed.LocationPickerDialog;

public class RestLogic extends ListenerRegistry implements CallHandler, LogicListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, TableService {

	private static RestLogic instance = null;

	public LookupProvider config = new NullLookupProvider();

	public ReturoConfigHolder orderPrinter;

	public PromotionFactory promotionFactory;

	public ValueSetListener reportSender;

	public FiscalPrinter receiptPrinter;

	public FiscalPrinter secondaryPrinter;

	private AppSettings2 dayService;

	public PrinterManager printerManager;

	public AccessManager orderItemSource;

	public ProductManager productCatalog;

	public SalesStore orderItemsStore;

	public KitchenProductionManager bonManager;

	public NewProductieLogic productionLogic;

	private Server httpServer;

	public ConnectionPool transactionManager;

	public StringListener refreshListener;

	public Vector<LogicListener> listeners = new Vector<>();

	private Hashtable orderIdCache = new Hashtable<>();

	private Hashtable<Integer, Double> priceCache = new Hashtable<>();

	public static boolean printEnabled = false;

	public static boolean autoCreateCategories = false;

	public static boolean autoAddProducts = false;

	/**
	 * Loads per-client totals for orders closed in the start/stop range, optionally for one
	 * promotion. Returns an empty vector on SQL failure; the connection is committed and released
	 * in every case.
	 */
	public final Vector<DocumentLine> getClientDiscounts(Hashtable params) {
		Vector _vClienti = null;
		String sql;
		try {
			Hashtable params1 = params;
			ClDaoImpl clDaoImpl = getClDao();
			Hashtable hashtable = params1;
			ClDaoImpl dao = clDaoImpl;

			Date startDate = (Date) hashtable
					.get(DisplayKeys.startKey);
			Date stopDate = (Date) hashtable
					.get(DisplayKeys.stopKey);

			String grupare = (String) hashtable
					.get(UiStrings.grupare);

			boolean grupareData = true;

			// The same prefix is used in both the select list and the group by, so removing the
			// date grouping must clear both at once.
			String dateSelect = "date(saledate), ";
			if (grupare != null) {
				// Only the exact text "Dupa client" turns off grouping by date; any other value
				// keeps one row per client per day.
				if (grupare.equals("Dupa client")) {
					grupareData = false;
					dateSelect = "";
				}
			}
			
			sql = "select " + dateSelect + "coalesce(promotii_clienti.card, '-') as card_client, " + SqlUtils.cryptColumn("persoane_fizice.nume", "persoane_fizice", "nume", ",") + " clienti.id as id_client, " + SqlUtils.cryptColumn("persoane_fizice.prenume", "persoane_fizice", "prenume", ",") + "count(DISTINCT orders.id) as nr_mese, sum(quantity_float*ppu) as plata_client, sum(quantity_float*sales.discount) as discount_ from " + "orders inner join sales on sales.id_order = orders.id inner join clienti on orders.id_client = clienti.id inner join persoane_fizice on clienti.idpersfizica = persoane_fizice.id left outer join promotii_clienti on clienti.id = promotii_clienti.id_client where orders.closedate is not null  and orders.closedate >= '" + new Timestamp(startDate.getTime()) + "" + "' and orders.closedate <= '" + new Timestamp(stopDate.getTime()) + "'";

			Object obj = hashtable.get(UiStrings.promotie);
			if (obj != null) {
				PromoBase promotion = (Promotion) obj;
				sql += " and sales.id_promotion = " + promotion.promotionId;
			}

			sql += " group by " + dateSelect + " promotii_clienti.card, persoane_fizice.nume, persoane_fizice.prenume, clienti.id, crypt";

			ResultSet result = SqlUtils.executeQueryOn(sql, dao.db);

			_vClienti = new Vector<>();
			while (result.next()) {
				DocumentLine client = new DocumentLine();

				client.name = result.getString("card_client");
				// The date column exists in the result only when grouping by date, so it is read
				// only then.
				if (grupareData) {
					client.date = result.getDate("date");
				}
				client.description = result.getString("nume");
				client.code = result.getString("prenume");
				client.total = result.getDouble("discount_");
				client.price = result.getDouble("plata_client");
				client.quantity = result.getInt("nr_mese");
				result.getInt("id_client");
				_vClienti.add(client);
			}
			result.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			transactionManager.releaseConnection();

		}
		return _vClienti;
	}

	/**
	 * Prints the totals of closed protocol orders (status 4) per user and product, optionally for
	 * one user and one location id above 0.
	 */
	private void generateProtocolReport(DateRange3 range, StockRecord user, int locatie) throws SQLException {
		ClDaoImpl dao = getClDao();
		String sql = "select users.name as username, sum(sales.quantity_float) as cant, " + "products.label as p_label, sales.discount as discount, sales.id_product from sales " + "inner join orders on sales.id_order = orders.id inner join users on orders.id_user = users.id " + "inner join products on sales.id_product = products.id inner JOIN tables ON orders.id_table = tables.id where orders.protocol = 'true' and orders.status = 4";
		if (user != null) {
			sql += " and orders.id_user = " + user.id;
		}
		if (locatie > 0) {
			sql += " and tables.id_locatie = " + locatie;
		}

		ResultSet rezultate = SqlUtils.executeQueryOn(sql + " group by users.name, id_product, products.label, sales.discount order by " + "user", dao.db);
		Vector<StockEntry2> entries = new Vector<>();
		while (rezultate.next()) {
			String productName = rezultate.getString("p_label");
			entries.add(new StockEntry2(rezultate.getString("username"), productName, rezultate.getDouble("cant"), rezultate.getDouble("discount")));
		}
		rezultate.close();

		double total = 0;
		String text = "";
		for (StockEntry2 entry : entries) {
			// Each line is quantity*price; 3 * 12.50 gives 37.50, and the sum is printed
			// unformatted after TOTAL PROTOCOL.
			double value = entry.quantity * entry.price;
			text += "" + entry.code + " " + entry.name + " " + entry.quantity + " * " + AppUtils.formatDecimal(entry.price) + " = " + AppUtils.formatDecimal(value) + "\n";
			total += value;
		}
		text = text + "\nTOTAL PROTOCOL: " + total + "\n";
		printerManager.printZReport(buildReportHeader(range, UiStrings.protocol), text);
	}

	/**
	 * Prints one "name: quantity" line per stock row; the vector must hold StockRow2 items or the
	 * cast fails.
	 */
	private void generateStockReport(Vector vStocki, String type, DateRange3 dateRange) {
		Vector vIteman = vStocki;
		String tip = type;
		DateRange3 range = dateRange;
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < vIteman.size(); i++) {
			StockRow2 ir = (StockRow2) vIteman.elementAt(i);
			sb.append(ir.itemName);
			sb.append(':');
			sb.append(' ');
			sb.append(AppUtils.formatQuantity(ir.unitPrice2));
			sb.append('\n');
		}
		String header = buildReportHeader(range, "Stocuri ".concat(String.valueOf(tip)));
		printerManager.printZReport(header, sb.toString());
	}

	private static String buildReportHeader(DateRange3 dateRange, String text) {
		String header = text + " nr: " + dateRange.index + "\n" + "deschidere la: " + Formatters.DATE_AND_TIME_FORMAT.format(dateRange.startDate) + "\ntiparit la: " + AppUtils.formatNow();
		return header;
	}

	private static String buildReportHeaderWithCodes(DateRange3 dateRange, String cardFiscal, String casaFiscala, String numarFiscal, String text) {
		String header = text + "  nr: " + dateRange.index + "\n" + "deschidere la: " + Formatters.DATE_AND_TIME_FORMAT.format(dateRange.startDate) + "\ntiparit la: " + AppUtils.formatNow() + "\n" + cardFiscal + "-" + casaFiscala + "-" + numarFiscal + "\n";
		return header;
	}

	/**
	 * Builds the printed body of a sales report, c chars wide as set by the charsPerLine setting.
	 * Returns the lines, category subtotals and a general total.
	 */
	private static StringBuffer buildSalesLines(Vector vVanzari, String produs, boolean protocol, boolean linie2) {
		int c = ConfigManager.getInstance().getIntQuiet("charsPerLine");
		double total = 0;
		String prevCategory = null;
		double prevTotal = 0;
		StringBuffer sb = new StringBuffer();

		for (ProductDocument prod : ((Vector<ProductDocument>) vVanzari)) {
			String category = prod.code;
			if (linie2) {
				category = category + " - " + prod.name;
			}
			// Category headers and subtotals are printed only when no single product is requested;
			// with a product filter the lines are listed without grouping, though the general
			// total still sums only matching lines.
			if (produs == null) {
				// Subtotals depend on the input being ordered by category (and by name when linie2
				// is set); an unordered vector prints the same category in several blocks.
				if ((prevCategory == null) || (!prevCategory.equals(category))) {
					if (prevCategory != null) {
						sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
						sb.append('\n');
						sb.append(StringUtils.padText(c, "TOTAL ".concat(String.valueOf(prevCategory)), Character.valueOf(' '), false));
						sb.append('\n');
						sb.append(StringUtils.padText(c, AppUtils.formatMoney(prevTotal), Character.valueOf(' '), false));
						sb.append('\n');
						sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
						sb.append('\n');
						sb.append('\n');
						prevTotal = 0;
					}
					sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, category, Character.valueOf(' '), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
					sb.append('\n');
					prevCategory = category;
				}
			}

			// An empty or invalid produs matches every line; otherwise the code is compared
			// ignoring case.
			if (!Validators.correctString(produs) || prod.code.equalsIgnoreCase(produs)) {
				String line = "";
				line = line + AppUtils.formatDecimal(prod.price);
				if (protocol) {
					line = line + "*" + AppUtils.formatDecimal(prod.margin) + " PROTOCOL";
				} else {
					line = line + "*" + AppUtils.formatDecimal(prod.costs);
				}
				double val = 0;
				// Protocol lines are valued as weight*price; normal lines take vat as the line
				// value.
				if (protocol) {
					val = prod.weight * prod.price;
				} else {
					val = prod.vat;
				}
				total += val;
				prevTotal += val;
				line = line + "=" + AppUtils.formatDecimal(val);

				int auxLen = line.length();
				auxLen++;

				String numePreparari = prod.unit;
				// lineCount -1 marks a line with no promotion; any other value appends the
				// promotion remark to the printed name.
				if (prod.lineCount != -1) {
					numePreparari = numePreparari + " _PROMO_ " + prod.remark;
				}

				// Fits on one line when name, a space and the amount line take at most c chars.
				// Example: c=32, line "12.50*2.00=25.00" (16 chars) gives auxLen 17, so a name of
				// up to 15 chars is padded to 15 and the amount follows on the same line.
				if (numePreparari.length() + auxLen <= c) {
					sb.append(StringUtils.padText(c - auxLen, numePreparari, Character.valueOf(' '), false));
					sb.append(' ');
					sb.append(line);
					sb.append('\n');
				} else if (numePreparari.length() <= c) {
					sb.append(StringUtils.padText(c, numePreparari, Character.valueOf(' '), false));
					sb.append('\n');
					sb.append(StringUtils.padText(c, line, Character.valueOf(' '), true));
					sb.append('\n');
				} else {
					// name wider than a line: wrap it and put the amount after the first chunk that fits
					boolean added = false;

					// Number of c-wide chunks, rounded up: a 70-char name with c=32 gives 2 full
					// chunks plus a remainder, so i=3.
					int i = numePreparari.length() / c;
					if ((numePreparari.length() % c) > 0) {
						i++;
					}
					for (int j = 0; j < i; j++) {
						String aux = numePreparari.substring(j * c, Math.min((j + 1) * c, numePreparari.length()));
						// Chunks too wide to share a line with the amount are printed alone; the
						// first chunk short enough takes the amount and ends the loop, so later
						// chunks are not printed.
						if (aux.length() + auxLen > c) {
							sb.append(StringUtils.padText(c, aux, Character.valueOf(' '), false));
							sb.append('\n');
						} else {
							sb.append(StringUtils.padText(c - auxLen, aux, Character.valueOf(' '), false));
							sb.append(' ');
							sb.append(line);
							sb.append('\n');
							added = true;
							break;
						}
					}
					// If no chunk had room (every chunk was wider than c-auxLen), the amount goes
					// on its own line, padded with the flag set to true.
					if (!added) {
						sb.append(StringUtils.padText(c, line, Character.valueOf(' '), true));
						sb.append('\n');
					}
				}
			}
		}
		// Closes the last category block, which the loop only closes when a new category starts.
		if (prevCategory != null) {
			sb.append(StringUtils.padText(c, "", Character.valueOf('-'), false));
			sb.append('\n');
			sb.append(StringUtils.padText(c, "TOTAL ".concat(String.valueOf(prevCategory)), Character.valueOf(' '), false));
			sb.append('\n');
			sb.append(StringUtils.padText(c, AppUtils.formatMoney(prevTotal), Character.valueOf(' '), false));
			sb.append('\n');
			sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
			sb.append('\n');
			sb.append('\n');
		}
		sb.append('\n');
		sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
		sb.append('\n');
		sb.append(StringUtils.padText(c, "TOTAL GENERAL", Character.valueOf(' '), false));
		sb.append('\n');

		sb.append(StringUtils.padText(c, AppUtils.formatMoney(total), Character.valueOf(' '), false));
		sb.append('\n');
		sb.append(StringUtils.padText(c, "", Character.valueOf('*'), false));
		sb.append('\n');
		return sb;
	}

	private void printSalesReport(Vector vVanzari, DateRange3 dateRange, String produs, boolean linie2) {
		StringBuffer buff = buildSalesLines(vVanzari, produs, false, linie2);
		String text = "";
		if (Validators.correctString(produs)) {
			text = " ".concat(String.valueOf(produs));
		}
		String header = buildReportHeader(dateRange, UiStrings.vanzari + text);
		printerManager.printZReport(header, buff.toString());
	}

	/**
	 * Prints income per user for closed orders. plataToate 2 keeps fiscal orders, 3 keeps
	 * non-fiscal or unmarked ones, any other value keeps all.
	 */
	private void generateIncomeReport(int plataToate, DateRange3 dateRange, int idLocatie) throws SQLException {
		ClDaoImpl dao = getClDao();
		String sql = "select users.name as name, sum(sales.ppu * sales.quantity_float) as suma " + " from users " + "inner join orders on users.id = orders.id_user inner join sales on orders.id = sales.id_order " + "inner JOIN tables ON orders.id_table = tables.id where orders.status = 4";

		if (idLocatie > 0) {
			sql = sql + " and tables.id_locatie = " + idLocatie;
		}
		switch (plataToate) {
			case 2:
				sql += " and fiscal='true' ";
				break;
			case 3:
				sql += " and (fiscal='false' or fiscal is null)";
				break;
			default:
				break;
		}

		// Grouping also by fiscal can give two lines for one user when both kinds are included.
		ResultSet rezultate = SqlUtils.executeQueryOn(sql + " group by users.name, orders.fiscal", dao.db);

		Vector<PriceEntry2> entries = new Vector<>();
		while (rezultate.next()) {
			entries.add(new PriceEntry2(rezultate.getString("name"), rezultate.getDouble("suma")));
		}
		rezultate.close();

		String text = "";
		for (PriceEntry2 info : entries) {
			text = text + info.label + " " + AppUtils.formatDecimal(info.amount) + "\n";
		}

		printerManager.printZReport(buildReportHeader(dateRange, "Incasari"), text);
	}

	/**
	 * Runs the end-of-day close: prints the Z report, processes orders, bons and corrections,
	 * starts a new day, closes kitchen production and commits. Returns false on an SQL failure
	 * after rollback.
	 */
	public final boolean closeDay(int zType, DateRange3 dateRange, StockRecord user, Component parent) {
		try {
			receiptPrinter.closeReceipt();
			String sufix = "";
			// zType 1 adds "..", 3 adds "." to the report name; other values print plain "Z".
			switch (zType) {
				case 1:
					sufix = sufix + "..";
					break;
				case 3:
					sufix = sufix + ".";
					break;
				default:
					break;
			}

			if (AppSettings3.getInstance().fiscalReceipts) {
				boolean canEnable = false;
				boolean complexReport = false;
				// With fiscal receipts, a full report needs the group_bo_users group; otherwise
				// the protocol report is used only when protocolReports is on, and with neither
				// nothing is printed.
				if (AccessManager.getInstance().hasGroup(user.id, "group_bo_users")) {
					canEnable = true;
				}
				if (!canEnable && AppSettings3.getInstance().protocolReports) {
					complexReport = true;
				}
				boolean available = false;
				if (complexReport || canEnable) {
					available = true;
				}
				if (available) {
					generateCloseReport("Z".concat(String.valueOf(sufix)), zType, dateRange, user, parent, canEnable, complexReport, false);
				}
			} else {
				int selectedLocation = resolveLocationId(getOrderItems(-1));
				generateSalesReport("Z".concat(String.valueOf(sufix)), zType, dateRange, user, true, selectedLocation, true);
			}

			Logger.logDebug(this, "===== Processing day");
			getOrders().processDayStatement.execute();
			BonImpl bonImpl = getBon();
			bonImpl.archiveStatement.execute();
			bonImpl.processDayStatement.execute();
			getCorrections().processDayStatement.execute();
			Logger.logDebug(this, "===== Day processed");

			// The new day is committed on its own connection, so a failure here is rolled back and
			// logged without stopping the rest of the close.
			try {
				this.dayService.beginDay(1);
				this.dayService.sessionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this.dayService, e);
				try {
					this.dayService.sessionManager.rollbackConnection();
				} catch (SQLException e1) {
					Logger.logException(this.dayService, e);
				}
			} finally {
				this.dayService.sessionManager.releaseConnection();
			}
			this.dayService.endDay();

			notifyListeners(6);

			if (this.bonManager != null) {
				try {
					ProductieDao dao = this.bonManager.openDao();
					dao.closeDayStatement.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
					dao.closeDayStatement.execute();
					this.bonManager.sessionManager.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this.bonManager, e);
					try {
						this.bonManager.sessionManager.rollbackConnection();
					} catch (SQLException e1) {
						Logger.logException(this.bonManager, e1);
					}
				} finally {
					this.bonManager.sessionManager.releaseConnection();
				}
			}
			// The evening shift is logged only when a user is given; the fiscal branch above
			// dereferences user without this check.
			if (user != null) {
				this.orderItemSource.logShift(user.id, "Seara ");
			}
			if (AppSettings3.getInstance().restartSequences) {
				getClDao().restartIdSequences();
			}
			this.transactionManager.commitConnection();
			// The dialog blocks until confirmed so the Z report finishes printing before the
			// client load payment is registered.
			if (AppSettings3.getInstance().reportClientLoads) {
				ClientManager.getInstance();
				Double balance = ClientManager.getLoadedAmount();
				DialogUtils.showError(parent, "APASA OK DUPA CE SE TERMINA DE TIPARIT Z-ul", UiStrings.atentie);
				registerPayment(balance.doubleValue(), "Reportare incarcari cont client");
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e2);
				return false;
			}
		} finally {
			this.transactionManager.releaseConnection();
		}

		return true;
	}

	/**
	 * Returns -1 when there are no locations or location filtering is off; with one location its
	 * id is used without asking, with more a picker dialog chooses.
	 */
	public static int resolveLocationId(Vector userLocations) {
		int idLocatie = -1;

		// locatii
		if (userLocations.size() > 0 && AppSettings3.getInstance().filterByLocation) {
			if (userLocations.size() > 1) {
				LocationPickerDialog dialog = new LocationPickerDialog(userLocations);
				idLocatie = dialog.idLocatie;
			} else {
				int locatieDefault = ((ListItem2) userLocations.get(0)).getId();
				idLocatie = locatieDefault;
			}
		}
		return idLocatie;
	}

	/**
	 * Removes unpaid documents and cleanup rows, then deletes orders whose payment type matches
	 * the configured code, all in one transaction. Returns false after rollback on failure.
	 */
	public final boolean syncStockAndOrders() {
		try {
			getClDao();
			ClDaoImpl.deleteUnpaidDocuments(this.transactionManager.getConnection().connection);
			getSales().cleanupStatement.execute();

			PaymentRepository.getInstance().getStatements().cleanupStatement.execute();
			getOrders().cleanupStatement.execute();

			OrdersImpl ordersDao = getOrders();
			String paymentTypeCode = AppSettings3.getInstance().paymentTypeCode;
			Vector vAdaosID = new Vector<>();
			ordersDao.selectByPaymentType.setString(1, paymentTypeCode);
			ResultSet rs = ordersDao.selectByPaymentType.executeQuery();
			while (rs.next()) {
				vAdaosID.add(Integer.valueOf(rs.getInt(1)));
			}
			rs.close();

			// deleteOrders runs only when there are ids, so an empty list never reaches it.
			if (vAdaosID.size() > 0) {
				getClDao();
				ClDaoImpl.deleteOrders(this.transactionManager.getConnection().connection, vAdaosID);
			}

			this.transactionManager.commitConnection();
		} catch (SQLException e2) {
			Logger.logException(this, e2);
			try {
				this.transactionManager.rollbackConnection();
				return false;
			} catch (SQLException e) {
				Logger.logException(this, e);
				return false;
			}
		} finally {
			this.transactionManager.releaseConnection();
		}

		return true;
	}

	private Vector<DatedItem> loadDays(int type) throws SQLException {
		return getSales().loadDays(type);
	}

	/**
	 * Returns an empty vector on failure; the connection is committed and released either way.
	 */
	public final Vector<DatedItem> getDays(int type) {
		Vector vInput = new Vector<>();
		try {
			return loadDays(type);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return vInput;
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.releaseConnection();
		}
	}

	/**
	 * Commit, release and notify happen only on success; on an exception the connection is not
	 * released here.
	 */
	public final void removeDay(DatedItem element) {
		try {
			getSales().deleteDay(element.id);
			this.transactionManager.commitConnection();
			this.transactionManager.releaseConnection();
			notifyListeners(9);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	public final Vector getModPreparari() {
		Vector vPreparari = null;
		try {
			ModPreparareDao dao = getModPreparare();
			int idCategorie = -1;
			int idSubCategorie = -1;
			vPreparari = new Vector<>();
			// -1 for both category and subcategory is passed to load the methods of preparation
			// without a category filter.
			dao.selectPreparareStatement.setInt(1, idCategorie);
			dao.selectPreparareStatement.setInt(2, idSubCategorie);

			ResultSet resultSet = dao.selectPreparareStatement.executeQuery();
			while (resultSet.next()) {
				vPreparari.add(new KeyValue2(resultSet.getInt("id"), resultSet.getString("mod_preparare")));
			}
			resultSet.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.releaseConnection();
		}
		return vPreparari;
	}

	public final void removeModPreparare(KeyValue2 preparare) {
		try {
			getModPreparare().deletePreparare(preparare.id);
			this.transactionManager.commitConnection();
			this.transactionManager.releaseConnection();
			notifyListeners(7);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	/**
	 * Each id is bound twice, at positions 1–2 and 5–6, and -1 is passed at 3–4; changing the
	 * query means keeping these six parameters in step.
	 */
	public final Vector getRecipeProducts(int category, int subCategory) {
		Vector vI = null;
		try {
			RestProductsImpl dao = getRestProducts();
			int idSubCat = subCategory;
			int idCategory = category;
			vI = new Vector<>();
			dao.selectRecipeProducts.setInt(1, idCategory);
			dao.selectRecipeProducts.setInt(2, idCategory);
			dao.selectRecipeProducts.setInt(3, -1);
			dao.selectRecipeProducts.setInt(4, -1);
			dao.selectRecipeProducts.setInt(5, idSubCat);
			dao.selectRecipeProducts.setInt(6, idSubCat);
			ResultSet rs = dao.selectRecipeProducts.executeQuery();
			while (rs.next()) {
				String categname = rs.getString("subcategory");
				String produs = rs.getString("produs");
				double pret = rs.getDouble("pret");
				int idReteta = rs.getInt("id_reteta");
				int idProdus = rs.getInt("id_produs");
				rs.getInt("cod");
				rs.getString("cod_bare");
				vI.add(new RecipeProduct(categname, produs, pret, idReteta, idProdus, rs.getInt("uz_intern") == 1));
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			} finally {
				this.transactionManager.releaseConnection();
			}
		}
		return vI;
	}

}
