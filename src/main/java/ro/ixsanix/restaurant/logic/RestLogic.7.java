package ro.ixsanix.restaurant.logic;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;
import org.mortbay.jetty.Server;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.base.ZeroPriceNotaPrintEnum;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.SalesImpl;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.OrderSaleSource;
import unnamed.SaleItemsProvider;
import unnamed.PaymentRepository;
import unnamed.ReceiptRecord;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.CompanyDirectoryClient;
import unnamed.CallHandler;
import unnamed.ClientManager;
import unnamed.ReturoConfigHolder;
import unnamed.LogicListener;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.StockRecord;
import unnamed.RecordLabelProvider;
import unnamed.AccessManager;
import unnamed.ListenerRegistry;
import unnamed.AppSingleton;
import unnamed.ListItem2;
import unnamed.StatementBinder;
import unnamed.DateUtils;
import unnamed.IntToDoubleFunction;
import unnamed.AppUtils;
import unnamed.ReportSource;
import unnamed.ConnectionPool;
import unnamed.Payment2;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.Translations;
import unnamed.RowItemAccessor;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.TvaService;
import unnamed.MathUtils;
import unnamed.StringUtils;
import unnamed.ClientHistoryService;
import unnamed.FiscalPrinter;
import unnamed.SalesStore;
import unnamed.ActionsImpl;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.Configurable2;
import unnamed.PrinterManager;
import unnamed.NotaItem;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.LooseItemFinder;
import unnamed.OrderItem2;
import unnamed.IndexOfItemFinder;
import unnamed.ItemFinder;
import unnamed.ItemKey;
import unnamed.OrderCloseInfo;
import unnamed.AppSettings3;
import unnamed.OrderLineData;

public class RestLogic extends ListenerRegistry implements CallHandler, LogicListener, Exportable,
		VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor,
		IntFilter, StringQuery, ClientHistoryService, ActionsImpl,
		Configurable2 {

	private static RestLogic instance = null;

	public LookupProvider config = new NullLookupProvider();

	public CompanyDirectoryClient locationInfo;

	public ReturoConfigHolder orderPrinter;

	public FiscalPrinter dataSource2;

	public PrinterManager clDaoFactory;

	public AccessManager orderItemSource;

	public ProductManager productCatalog;

	public SalesStore orderItemsStore;

	private org.mortbay.jetty.Server httpServer;

	public ConnectionPool transactionManager;

	public Vector<LogicListener> listeners = new Vector<LogicListener>();

	public Vector<CallHandler> listeners2 = new Vector<CallHandler>();

	private Hashtable cache = new Hashtable();

	private Hashtable orderIdCache = new Hashtable();

	private Hashtable<Integer, Double> priceCache = new Hashtable<>();

	public static boolean printEnabled = false;

	public static boolean autoCreateCategories = false;
	public static boolean autoCreateSections = false;
	public static boolean autoAddProducts = false;

	private Vector<Integer> pendingIds = null;

	/**
	 * Creates an order holding one unit of the given product at the given
	 * price and returns its id, or -1 if the product is unknown.
	 * 
	 * @throws SQLException
	 */
	public final int addProductToOrder(final int productIdInput, final double bePrice, final ItemKey printerKey,
			final int locationId, final int clientId, final PaymentType payment, final int tableId) throws SQLException
	{
		Product product = this.productCatalog
				.getCachedProduct(productIdInput);
		if (product == null) {
			return -1;
		}
		// The time is taken before the order is created and is passed as the line's start time.
		long startHr = System.currentTimeMillis();
		Order order = this.createOrder(printerKey.id.intValue(), locationId, false);
		order.setIdClient(clientId);
		this.attachClient(order, clientId, -1);
		OrderItem2 newItem = this.addOrderLineAuto(product, 1.0, "",
				order.getId(), -1, -1, -1, startHr, 0);
		// The product's price is replaced by the given price after the line is created. Both vat
		// and unitPrice hold it, so totals computed from either field agree.
		newItem.vat = bePrice;
		newItem.unitPrice = bePrice;
		this.attachUser(newItem, order.getUser(), -1);
		// table
		if (tableId > 0) {
			this.assignTable(order, tableId);
		}
		if (payment != null) {
			Payment2 paymentInstance = new Payment2(payment.id, bePrice,
					payment.ecrMapping, payment.label, "", 0,
					bePrice);
			PaymentRepository.getInstance()
					.savePaymentItems(order, paymentInstance,
							DateUtils.nowTimestamp());
		}
		this.printBillWithFilter(order, printerKey,
				AppSettings3.getInstance().defaultPrinter, null, false, -1);
		boolean hotelRegime = false;
		String roomLabels = AppSettings3.getInstance().roomLabels;
		if (Validators.correctString(roomLabels)) {
			String[] labels = roomLabels.split(",");
			// Any configured room label that matches the payment label, ignoring case, puts the
			// order in hotel regime. Without a payment, no label can match.
			for (String label : labels) {
				if (null == payment) {
					continue;
				}
				if (label.equalsIgnoreCase(payment.label)) {
					hotelRegime = true;
				}
			}
			if (hotelRegime) {
				this.printSeparateReceipts(order, true);
			}
		}
		// Account-load payments are registered only outside hotel regime, only when the option is
		// enabled, and only when the payment type matches the configured load type or room account
		// type.
		if (!hotelRegime) {
			// register the account load payment when the option allows it
			PaymentType loadPayment = PaymentTypeService
					.getInstance()
					.loadById(AppSettings3.getInstance().accountLoadTypeId);
			if (loadPayment != null) {
				if (null != payment) {
					if (AppSettings3.getInstance().accountLoadEnabled) {
						if (loadPayment.id == payment.id) {
							this.registerPayment(bePrice,
									"Incarcare cont client");
						}
					}
				}
			}
			PaymentType hotelPaymentType = PaymentTypeService.getInstance()
					.loadById(AppSettings3.getInstance().roomAccountTypeId);
			if (hotelPaymentType != null) {
				if (null != payment) {
					if (AppSettings3.getInstance().accountLoadEnabled) {
						if (hotelPaymentType.id == payment.id) {
							this.registerPayment(bePrice,
									"Incarcare cont client cazat");
						}
					}
				}
			}
		}
		// The order is completed only after printing and payment registration, so it is closed
		// with its payment already saved.
		this.completeOrder(order, (Timestamp) null, (OrderCloseInfo) null);
		return order.getId();
	}

	public static double totalPrice(final Collection saleItems) {
		return totalPriceRounded(saleItems);
	}

	/**
	 * Each line is rounded to two decimals before it is added. For example, 3 x 2.499 contributes
	 * 7.50 rather than 7.497.
	 */
	private static double totalPriceRounded(final Collection saleItems) {
		double result = 0;
		Iterator iter = saleItems.iterator();
		while (iter.hasNext()) {
			OrderItem2 item = (OrderItem2) iter.next();
			result += MathUtils.round((item.extraPrice + item.basePrice)
					* item.unitPrice, 2);
		}
		return result;
	}

	/**
	 * Unlike the total price, the cost is not rounded and multiplies basePrice by vat alone,
	 * ignoring extraPrice.
	 */
	private static double totalCost(final Collection saleItems) {
		double result = 0;
		Iterator iter = saleItems.iterator();
		while (iter.hasNext()) {
			OrderItem2 item = (OrderItem2) iter.next();
			result += item.basePrice * item.vat;
		}
		return result;
	}

	/**
	 * Marcheaza comenzile ca procesate.
	 * 
	 * @param items
	 */
	public final void markSalesProcessed(Vector<OrderItem2> items) {
		// All rows are committed once at the end, so a failure on any row rolls back the whole
		// batch. The connection is released in every case.
		try {
			for (OrderItem2 item : items) {
				for (Integer id : item.modifierIds) {
					SalesImpl dao = this.getOrderItemsDao();
					dao.markProcessedStatement.setInt(1, 1);
					dao.markProcessedStatement.setInt(2, id);
					dao.markProcessedStatement.execute();
				}
			}
			this.transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, e);
			}
		} finally {
			this.transactionManager.releaseConnection();
		}
	}

	public final void deleteSales(final Vector<OrderItem2> items) {
		try {
			for (OrderItem2 item : items) {
				for (Integer id : item.modifierIds) {
					this.getOrderItemsDao().markPrinted(id.intValue());
				}
			}
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, e);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	private void clearOrderLines(Order order, ItemKey printerKey) {
		this.printBillItems(order, printerKey, null, false, -1,
				new LooseItemFinder(), 0);
		Vector<OrderItem2> unprinted = this.getOrdersFiltered(order.getId(),
				false, 0, new IndexOfItemFinder());
		// Returning early here skips the commit and release, because no statement was run on this
		// path.
		if (unprinted.size() == 0) {
			return; // there is nothing to do
		}
		try {
			for (int i = 0; i < unprinted.size(); i++) {
				OrderItem2 element = unprinted.elementAt(i);
				int sid = element.firstModifierId();
				// Only the first modifier id of each unprinted line is marked as printed.
				this.getOrderItemsDao().markPrinted(sid); // the first one
			}
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	private void printBill(final Order order, final ItemKey printerKey,
			AbstractPrinter printer, boolean force, int number) {
		this.printBillItems(order, printerKey, printer, force, number,
				new LooseItemFinder(), -1);
	}

	private void printBillWithFilter(final Order order,
			final ItemKey printerKey, AbstractPrinter printer, ItemFinder fil,
			boolean force, int number) {
		this.printBillItems(order, printerKey, printer, force, number, fil, -1);
	}

	private void printBillItems(final Order order, final ItemKey printerKey,
			AbstractPrinter printer, boolean force, int seq,
			final ItemFinder fil, int qty) {
		Hashtable<Integer, Vector<OrderItem2>> bundles = new Hashtable<>();
		// When forced, the lines are split into one bundle per sequence number from 1 to the
		// order's maximum sequence. A positive seq keeps only that one bundle. Otherwise the whole
		// order goes into a single bundle under key -1.
		if (force) {
			Vector<OrderItem2> test = new Vector<>();
			int max = this.getMaxSequence(order, test);
			if (max > 0) {
				for (int i = 1; i <= max; i++) {
					if (seq > 0) {
						if (seq != i) {
							continue;
						}
					}
					Vector<OrderItem2> its = this.getSortedOrders(order.getId(),
							true, qty, fil, i);
					bundles.put(i, its);
				}
			} else {
				Vector<OrderItem2> its = this.getOrdersFiltered(order.getId(),
						true, qty, fil);
				bundles.put(-1, its);
			}
		} else {
			Vector<OrderItem2> its = this.getOrdersFiltered(order.getId(), true,
					qty, fil);
			bundles.put(-1, its);
		}
		this.printBillSections(order, printerKey, printer, force, bundles);
	}

	private void printBillSections(final Order order,
			final ItemKey printerKey, AbstractPrinter printer, boolean force,
			Hashtable<Integer, Vector<OrderItem2>> bundles) {
		StockRecord user = this.orderItemSource
				.findUser(order.getUser());
		boolean fav = order.isProtocol();
		int orderId = order.getId();
		// client information
		String address = "";
		String clientAttr1 = "";
		String clientAttr2 = "";
		String additional1 = "";
		String additional2 = "";
		String additional3 = "";
		Client client = null;
		if (order.getIdClient() > 0) {
			client = ClientManager.getInstance().loadClient(
					order.getIdClient());
			if (AppSettings3.getInstance().useClientAddress) {
				address = order.getAdresaLivrare();
				// The delivery address on the order takes precedence. The client's stored address
				// and city are used only when that address is not a valid string.
				if (false == Validators.correctString(address)) {
					address = client.getAddressAsString() + " "
							+ client.getCity();
				}
			}
			if (AppSettings3.getInstance().printClientName) {
				clientAttr1 = client.toString();
			}
			if (AppSettings3.getInstance().printClientPhone) {
				clientAttr2 = client
						.getTelefoane(", ");
			}
			if (AppSettings3.getInstance().printOrderId) {
				additional1 = "Id: " + order.getId();
			}
			if (client instanceof ClientPersFizica) {
				int idBuletin = ((ClientPersFizica) client).getIdBuletin();
				if (idBuletin > 0) {
					BiCi bCi = ClientManager.getInstance().loadIdentityCard(
							idBuletin);
					if (bCi != null) {
						String cnp = bCi.getCnp();
						if (cnp != null) {
							additional2 = "CNP " + cnp;
						}
						String seria = bCi.getSeria();
						String editorUrl = bCi.getNumarul();
						// Missing series or number parts are replaced with empty strings, so the
						// printed text never contains "null".
						if (seria == null) {
							seria = "";
						}
						if (editorUrl == null) {
							editorUrl = "";
						}
						additional3 = "ACT " + seria + editorUrl;
					}
				}
			} else if (client instanceof ClientPersJuridica) {
				ClientPersJuridica persJuridica = (ClientPersJuridica) client;
				String cui = persJuridica.getCui();
				if (cui == null) {
					cui = "";
				}
				additional2 = "CUI " + cui;
				String j = persJuridica.getJ();
				if (j == null) {
					j = "";
				}
				additional3 = "NrReg " + j;
			}
		}
		String details = "";
		// Details are printed only when the order has its own details text. The order id line is
		// appended to them, and is otherwise dropped.
		if (Validators.correctString(order.getDetalii())) {
			details = order.getDetalii() + " " + additional1;
		}
		Set<Integer> keys = bundles.keySet();
		for (Integer keyValue : keys) {
			Vector<OrderItem2> products = bundles.get(keyValue);
			// Empty bundles are skipped, so no empty note is printed for a sequence that has no
			// lines.
			if (products.size() > 0) {
				int promoId = order.getIdPromotie();
				// The bundle key becomes the sequence, so -1 stands for the whole order rather
				// than one separate part.
				int sequence = keyValue;
				AbstractPrinter finPrinter = printer;
				String doubles = details;
				String mobiles = clientAttr2;
				String phone = clientAttr1;
				int clientId = promoId;
				SaleItemsProvider result = new OrderSaleSource(order,
						sequence);
				ListItem2 tableLabel = this
						.getLocationFromCache(printerKey.quantity);
				String hotelNameLabel = "";
				if (AppSettings3.getInstance().showItemCategory) {
					hotelNameLabel = printerKey.name + " " + tableLabel.title;
				}
				Vector<String> noteLines = this.buildDiscountComments(order,
						client, result.getItems(), products);
				this.printInvoiceLines(
						products,
						user,
						tableLabel,
						this.buildOrderIdentifier(
								order,
								printerKey,
								AppSettings3.getInstance().useLivrariPrinter ? OrderIdentifierType.LIVRARI_BARCODE_PRINTER
										: OrderIdentifierType.NORMAL),
						doubles, finPrinter, fav, orderId, phone, mobiles,
						address, result, hotelNameLabel, noteLines, clientId,
						force, sequence, additional2, additional3,
						new Date(order.getStartTime()));
			}
		}
	}

	public final String formatReceiptText(Order order, OrderLineData item,
			ItemKey printerKey, BonIdentifierType bonType) {
		return formatReceiptTextWithDetails(order, item, printerKey,
				bonType, "");
	}

	/**
	 * Formats the receipt identifier from the pattern configured for the
	 * given identifier type.
	 */
	private String formatReceiptTextWithDetails(Order order,
			OrderLineData item, ItemKey printerKey,  BonIdentifierType type,
			String details) {
		Date orderTime = new Date(order.getStartTime());
		String bonText = null;
		ListItem2 sectionPayload = this.getLocationFromCache(printerKey.quantity);
		String pattern = null;
		// The default label sits before ORDERID_AS_RECEIPTID, but it still only catches types not
		// named in the switch. The last case needs no break because the switch ends there.
		switch (type) {
		case SHORT:
			pattern = AppSettings3.getInstance().formatShort;
			break;
		case LIVRARI_BARCODE_PRINTER:
			pattern = AppSettings3.getInstance().formatLivrari;
			break;
		default:
			pattern = AppSettings3.getInstance().formatDefault;
			break;
		case ORDERID_AS_RECEIPTID:
			pattern = AppSettings3.getInstance().formatOrderIdReceipt;
		}
		// Placeholders are filled by name, so a pattern may use any subset of them. Receiptid
		// comes from item.quantity and humanreceiptid from item.status.
		bonText = AlephFormatter
				.str(pattern)
				//
				.arg("orderid", order.getId())
				.arg("receiptid", item.quantity)
				//
				.arg("hour", Formatters.TIME_FORMAT_HOUR_ONLY.format(orderTime))
				.arg("min", Formatters.TIME_FORMAT_MIN_ONLY.format(orderTime))
				.arg("day", Formatters.DATE_FORMAT_DAY_ONLY.format(orderTime))
				.arg("month",
						Formatters.DATE_FORMAT_MONTH_ONLY.format(orderTime))
				.arg("year",
						Formatters.DATE_FORMAT_YEAR_ONLY.format(orderTime))
				//
				.arg("location", sectionPayload)
				//
				.arg("orderdetails", details)
				//
				.arg("humanorderid", order.getHumanOrderId())
				//
				.arg("externalorderid", order.getExternalId())

				.arg("humanreceiptid", item.status)

				.fmt();
		return bonText;
	}

	private int lookupIdByName(String name) {
		int result = -1;
		try {
			result = this.getClDao().findIdByName(name);
			this.transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
			// -1 is returned whenever the lookup fails with an SQLException.
			return -1;
		} finally {
			this.transactionManager.releaseConnection();
		}
		return result;
	}

	private String buildOrderIdentifier(final Order order,
			final ItemKey printerKey, OrderIdentifierType type) {
		// The connection is committed and released even when formatting fails. A null return means
		// an SQLException occurred.
		try {
			return this.formatOrderIdentifier(order, printerKey, type);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				this.transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.transactionManager.releaseConnection();
		}
		return null;
	}

	private String formatOrderIdentifier(final Order order,
			final ItemKey printerKey, OrderIdentifierType type)
			throws SQLException {
		Date orderTime = new Date(order.getStartTime());
		String bonText = null;
		ListItem2 sectionPayload = this.getLocationById(printerKey.quantity);
		int orderId = order.getId();
		String pattern = null;
		switch (type) {
		case LIVRARI_BARCODE_PRINTER:
			pattern = AppSettings3.getInstance().formatOrderIdLivrari;
			break;
		case NORMAL:
		default:
			pattern = AppSettings3.getInstance().formatOrderIdDefault;
			break;
		}
		bonText = AlephFormatter
				.str(pattern)
				//
				.arg("orderid", orderId)
				//
				.arg("hour", Formatters.TIME_FORMAT_HOUR_ONLY.format(orderTime))
				.arg("min", Formatters.TIME_FORMAT_MIN_ONLY.format(orderTime))
				.arg("day", Formatters.DATE_FORMAT_DAY_ONLY.format(orderTime))
				.arg("month",
						Formatters.DATE_FORMAT_MONTH_ONLY.format(orderTime))
				.arg("year",
						Formatters.DATE_FORMAT_YEAR_ONLY.format(orderTime))
				//
				.arg("location", sectionPayload)
				//
				.arg("humanorderid", order.getHumanOrderId())
				//
				.arg("orderdetails", order.getDetalii())
				//
				.arg("externalorderid", order.getExternalId())
				//
				.fmt();
		return bonText;
	}

	/**
	 * Prints the bill for the given order lines and notifies the listeners.
	 */
	public final void printInvoiceLines(final Vector orders,
			StockRecord user, ListItem2 tableNumber,
			   String receiptStr,   String details,
			   AbstractPrinter printer,
			   boolean favor,  int orderid,  String telefon,
			   String mobile,  String address,
			  final SaleItemsProvider introspection,   String hotelName,
			Vector<String> sel, final int promoId,  boolean forced,
			final int partId,  String code2,  String code3,
			Date surTime)
	{
		// build the "standard note" objects
		Vector<NotaItem> itemList = new Vector<>();
		double beforeDiscount = 0;
		double total = 0;
		double taxTotal = 0;
		Iterator iterator = orders.iterator();
		int index = 0;
		Vector<CategoryItem> categories = this.productCatalog
				.loadCategories(1);
		Hashtable byId = new Hashtable();
		for (CategoryItem cat : categories) {
			byId.put(cat.id, cat);
		}
		String sumOfFood = "";
		Product promoProduct = this.getPromoProduct();
		while (iterator.hasNext()) {
			OrderItem2 item = (OrderItem2) iterator.next();
			String productName = item.description;
			boolean promoApplied = false;

			if (promoProduct != null) {
				if (item.getProductId() == promoProduct.getId()) {
					promoApplied = true;
				}
			}

			// Lines are filtered by the configured zero-price mode. Modes not named in this switch
			// print every line; NONZERO_ORIGINAL_PRICE drops lines whose vat value is zero,
			// whether or not the order is a protocol order.
			ZeroPriceNotaPrintEnum value = ZeroPriceNotaPrintEnum
					.valueOf(AppSettings3.getInstance().zeroPriceMode);
			switch (value) {
			case NONZERO_DISCOUNTED_PRICE:
				if (!favor) {
					if (!StringUtils.isNonZero(Math.abs(item.unitPrice))) {
						continue;
					}
				}
				break;
			case NONZERO_ORIGINAL_PRICE:
				if (!StringUtils.isNonZero(Math.abs(item.vat))) {
					continue;
				}
				break;
			}
			String str = "";
			if (AppSettings3.getInstance().showProductCode) {
				Product product = this.productCatalog
						.getCachedProductSafe(item.getProductId());
				String str2 = product.getCod();
				str = str + str2;
			}
			String flo = "";
			if (AppSettings3.getInstance().showCourseLabels) {
				String courseLabel = getCourseLabel(orders, index, item.courseId);
				if (Validators.correctString(item.name)) {
					if (str.length() > 0) {
						str = str + ", ";
					}
					str += item.name;
				}
				flo = courseLabel + " ";
				// A "/" course label adds an empty NotaItem before this line, so the printed note
				// shows a blank separator row between courses.
				if (courseLabel.equalsIgnoreCase("/")) {
					itemList.add(new NotaItem());
				}
			}

			productName = flo + productName;

			if (str.length() > 0) {
				productName = productName + " (" + str + ")";
			}
			// With showVatPrices off, the printed unit value falls back to unitPrice. The line
			// value v is that unit value times basePrice, which acts as the quantity here and is
			// printed with three decimals.
			double valueToPrint = item.vat;
			if (!AppSettings3.getInstance().showVatPrices) {
				valueToPrint = item.unitPrice;
			}
			ColoredItem sec = productCatalog
					.getSubCategoryByIdSafe(item.printerId);
			CategoryItem outVar1 = (CategoryItem) byId.get(sec.sortKey);
			//
			double v = valueToPrint * item.basePrice;
			itemList.add(new NotaItem(productName,
					AppUtils.formatMoney2(valueToPrint),
					AppUtils.formatThreeDecimals(item.basePrice),
					AppUtils.formatMoney2(v), outVar1.name,
					item.name, promoApplied));

			total += v;
			// The tip contributes to beforeDiscount only when VAT prices are shown. Otherwise
			// beforeDiscount stays 0 and the note is printed through the plain-total branch below.
			double retTotal = item.tip;
			if (!AppSettings3.getInstance().showVatPrices) {
				retTotal = 0;
			}
			beforeDiscount += item.basePrice * retTotal;
			// calculare tax
			int taxId = sec.priority;
			double realRate = MathUtils.parseRate(TvaService.getInstance().fetchById(taxId).rate);
			double v1 = TvaService.addTax(item.unitPrice
					* item.basePrice, realRate);
			taxTotal += v1;
			sumOfFood += AppUtils.formatThreeDecimals(item.basePrice) + " * " + productName + " = " + v + "\n";
			index++;
		}
		// Only the final sums are rounded to two decimals, not each line. For example, lines of
		// 1.004 and 1.004 give 2.008, which prints as 2.01.
		total = MathUtils.roundDecimals(total, 2);
		beforeDiscount = MathUtils.roundDecimals(beforeDiscount, 2);
		String extraNote = "";
		if (AppSettings3.getInstance().showWaiterName) {
			String firstName = user.code;
			extraNote = Translations.printWaiterTitle + ": " + firstName;
		}

		if (forced) {
			if (partId > 0) {
				hotelName = hotelName + " NOTA SEPARATA " + partId;
			}
		}
		String showTotals = "";
		if (AppSettings3.getInstance().showVatTotal) {
			showTotals = AppUtils.formatMoney2(taxTotal);
		}
		// A non-zero beforeDiscount switches to the discount layout, where afterDiscount = total -
		// beforeDiscount. For example, total 50.00 with beforeDiscount 5.00 prints 45.00.
		if (beforeDiscount != 0) {
			//
			double afterDiscount = total - beforeDiscount;
			// append promotion name
			String suffix = "";
			if (AppSettings3.getInstance().usePromotion) {
				// A promoId of -1 means the order has no promotion, and no name suffix is
				// appended.
				if (promoId != -1) {
					Promotion obj = PromotionManager.getInstance()
							.getPromotion(promoId);
					suffix = " " + obj.getName();
				}
			}
			// Extra notes are appended only when the option is on. Existing details get a trailing
			// comma, then every note is added followed by a newline. Both branches do the same, so
			// the notes reach printNota and the 1005 notification either way.
			if (AppSettings3.getInstance().appendExtraNotes) {
				if (details.length() > 0) {
					details = details + ",";
				}
				for (String note : sel) {
					 details = details + note + "\n";
				}
			}
			//
			clDaoFactory.printNota(itemList,
					AppUtils.formatMoney2(beforeDiscount),
					AppUtils.formatMoney2(total),
					AppUtils.formatMoney2(afterDiscount), extraNote, hotelName,
					favor, showTotals, introspection.getItems(), suffix,
					orderid, address, telefon, mobile, details, tableNumber,
					printer, AppSettings3.getInstance().receiptTemplate,
					code2, code3, receiptStr, surTime);
			// Write the order info to the debug log
			String str = "NOTA " + orderid + " / " + receiptStr + " "
					+ hotelName + " TOTAL INAINTE DISCOUNT "
					+ AppUtils.formatMoney2(total) + " TOTAL DUPA DISCOUNT "
					+ AppUtils.formatMoney2(afterDiscount);
			Logger.logDebugVerbose(this, str);
			// Both branches notify object listeners with event 1005, carrying the log line
			// together with the per-line breakdown and the details.
			Map map = buildNodeDescription(str.toString(), new String[] { sumOfFood, details });
			AppSingleton.getInstance().notifyObjectListeners(1005, map);
		} else {
			if (AppSettings3.getInstance().appendExtraNotes) {
				if (details.length() > 0) {
					details = details + ",";
				}
				for (String note : sel) {
					details = details + note + "\n";
				}
			}

			clDaoFactory.printNota(itemList, null,
					 AppUtils.formatMoney2(total), null,
					extraNote, hotelName, favor, showTotals,
					introspection.getItems(), "", orderid,
					address, telefon, mobile, details, tableNumber, printer,
					AppSettings3.getInstance().receiptTemplate, code2, code3,
					receiptStr, surTime);
			// Write the order info to the debug log
			String  str = "NOTA " + orderid + " / " + receiptStr + " "
					+ hotelName + " TOTAL "
					+ AppUtils.formatMoney2(total);
			Logger.logDebugVerbose(this, str);
			Map map = buildNodeDescription(str.toString(), new String[] { sumOfFood, details });
			AppSingleton.getInstance().notifyObjectListeners(1005, map);
		}
	}

	/**
	 * Method for returning overall values.
	 * 
	 * @param copy1
	 * @param copy2
	 * @return result
	 */
	private Collection<ReceiptRecord> collectProductTotals(final int copy1,
			final int copy2) {
		Hashtable<String, ReceiptRecord> hash = new Hashtable<>();
		try {
			this.getOrdersDao();
			Vector<OrderItem2> result = OrdersImpl
					.findSalesPrinted(copy1, true, -1, -1, this.transactionManager.getConnection().connection, new IndexOfItemFinder());
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				OrderItem2 item = (OrderItem2) iterator.next();
				int categoryId = item.categoryId;
				int printerId = item.printerId;

				ColoredItem entry = this.productCatalog
						.getSubCategoryById(printerId);
				int zNo = entry.priority;
				// Totals are grouped by category together with the tax priority of the line's
				// sub-category, so one category can produce several records.
				String key = categoryId + "_" + zNo;
				ReceiptRecord rcr = null;
				if ((rcr = (ReceiptRecord) hash.get(key)) == null) {
					rcr = new ReceiptRecord();
					rcr.receiptNumber = categoryId;
					rcr.zNumber = zNo;
					rcr.amount = 0;
					hash.put(key, rcr);
				}
				double amount = MathUtils.round(item.basePrice * item.unitPrice, 2);
				// The line is rounded first, and the running amount is then rounded half-up. This
				// keeps each record at two decimals, for example 0.10 + 0.20 gives 0.30.
				rcr.amount = MathUtils.roundHalfUp(rcr.amount + amount, 2);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
		return hash.values();
	}

	/**
	 * Calculeaza valoarea comenzii.
	 * 
	 * @param order
	 * @return value
	 */
	private double sumOrderValue(final Order order) {
		double sum = 0;
		// A null order yields 0 without touching the database.
		if (order != null) {
			this.getOrdersDao();
			Vector<OrderItem2> values = OrdersImpl.findSalesPrinted(order.getId(), true, -1,
					-1,  transactionManager.getConnection().connection, new IndexOfItemFinder());
			sum = totalCost(values);
		}
		return sum;
	}

}
