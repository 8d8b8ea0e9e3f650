package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import lombok.SneakyThrows;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Logger;
import unnamed.ActionsImpl;
import unnamed.AppSettings3;
import unnamed.CallHandler;
import unnamed.CategoryItem;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.ColoredItem;
import unnamed.Configurable2;
import unnamed.ConnectionPool;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.EventListener;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.ImportedItem;
import unnamed.IndexOfItemFinder;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.MathUtils;
import unnamed.NullLookupProvider;
import unnamed.OrderInfo;
import unnamed.OrderItem2;
import unnamed.Payment2;
import unnamed.PaymentLine2;
import unnamed.PaymentRepository;
import unnamed.PaymentTypeService;
import unnamed.PrinterManager;
import unnamed.ProductDetails;
import unnamed.ProductDocument;
import unnamed.ProductLine2;
import unnamed.ProductManager;
import unnamed.RecordLabelProvider;
import unnamed.ReportSource;
import unnamed.ReturoConfigHolder;
import unnamed.RowItemAccessor;
import unnamed.SaleItem3;
import unnamed.SalesStore;
import unnamed.SqlUtils;
import unnamed.StatementBinder;
import unnamed.StockRecord;
import unnamed.StringQuery;
import unnamed.UiStrings;
import unnamed.VectorLoader;
import unnamed.WeightListener;

public class RestLogic extends ListenerRegistry implements CallHandler, WeightListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl , Configurable2 {

	public static boolean debugMode2 = false;
	public static boolean printEnabled = false;

	public static boolean autoCreateCategories = false;

	private static RestLogic instance = null;
	public LookupProvider config = new NullLookupProvider();
	public ReturoConfigHolder orderPrinter;
	public StockLogic stockLogic;
	public FiscalPrinter dataSource2;
	public Vector<Integer> allowedIds = new Vector<Integer>();
	public boolean filterEnabled = false;
	public PrinterManager clDaoFactory;
	public ProductManager productCatalog;
	public SalesStore orderItemsStore;
	public NewProductieLogic productionLogic;
	private Server httpServer;
	public ConnectionPool transactionManager;

	public Vector<CallHandler> listeners2 = new Vector<CallHandler>();

	private Hashtable cache = new Hashtable();

	private Hashtable<Integer,Double> priceCache = new Hashtable<Integer, Double>();

	private Vector<EventListener> orderListeners = new Vector<EventListener>();

	private OrderItem2 buildOrderLine(Product product, double qty, double price, String orderNote,
						int tableId, int orderId, int course, int copies, int printer,
									   long timestamp, double subtotal, String stringData, int sequence, boolean prepaid, Double calculated) {
		// Both lookups must succeed. A product whose subcategory or category is missing fails with
		// a NullPointerException here.
		ColoredItem subCategory = productCatalog.getSubCategoryById(product.getIdCategorie());
		CategoryItem category = productCatalog.findCategoryById(subCategory.sortKey);
		double price1 = subtotal;
		orderNote = orderNote != null ? orderNote : "";
		OrderItem2 orderItem = new OrderItem2(qty,
				price,
				subCategory.id,
				tableId,
				orderId,
				product.getId(),
				prepaid?-1:course,
				category.id,
				printer,
				orderNote,
				price1,
				subtotal,
				product.getName(),
				stringData + product.getNumeSectie(), timestamp, sequence, prepaid, calculated);
		if (copies > 0)
			orderItem.addModifier(copies);
		return orderItem;

	}

	public final OrderItem2 findOrder(int id, int i) throws SQLException {
		getOrders();
		return OrdersImpl.findSale(id, i, transactionManager.getConnection().connection);
	}


	private void applyQuantityChange(OrderItem2 orderItem, int i1, String notes, double diff, boolean notifyKdc) throws SQLException {
		StockRecord user = getOrders().getUserByOrder(orderItem.tableId);

		if(diff > 0){

			double toBeAllocated = diff;

			// The production line is added before the linked lines are adjusted, so it is recorded
			// even if a later lookup throws.
			if(notifyKdc){
				ProductLine2 productLine = new ProductLine2(user.id, i1, orderItem.description, orderItem.unitPrice, notes, diff, orderItem.categoryId);
				getProductionLogic().addProductLine(productLine);
			}

			Vector composites = orderItem.modifierIds;
			// Allocates the positive difference across the linked lines in order. A line whose
			// basePrice fits inside what is left is removed whole, and the first one that does not
			// fit is reduced instead. Example: diff 5 with linked amounts 2 and 4 removes the
			// first line (2 left over from 5 is 3) and cuts the second to 4 - 3 = 1.
			for (int k = 0; k < composites.size() && toBeAllocated > 0; k++) {
				Integer composite = (Integer) composites.elementAt(k);

				OrderItem2 other = getOrders().findSale(composite, orderItem.tableId, transactionManager.getConnection().connection);

				if(other != null){
					double price = other.basePrice;
					if(price <= toBeAllocated){
						//stergi produsul intreg
						getOrderItemsStore().remove(other.firstModifierId());
						toBeAllocated -= price;
					}else{
						updateSaleQuantity(other.firstModifierId(), price - toBeAllocated, other.rowId, other.tip, other.unitPrice, orderItem.isLegacy);
						toBeAllocated = 0;
					}
				}
			}

		}else if(diff < 0){
			Vector composites = orderItem.modifierIds;
			for (int k = 0; k < composites.size(); k++) {
				Integer composite = (Integer) composites.elementAt(k);

				OrderItem2 other = getOrders().findSale(composite, orderItem.tableId, transactionManager.getConnection().connection);
				getOrderItemsStore().remove(other.firstModifierId());
			}
		}
	}

	public final Vector<ProductDocument> getSaleLines(Hashtable params, int fiscal) {
		Vector<ProductDocument> saleLines = new Vector<ProductDocument>();

		try {
			if (false) {
				throw (SQLException) null;
			}
			saleLines = loadSaleLines(params, fiscal);

		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

		return saleLines;
	}

	@SneakyThrows
	public final Vector<ProductDocument> loadSaleLines(Hashtable params, int fiscalMode) {
		ClDaoImpl clDao = getClDao();
		boolean extendedReport = AppSettings3.getInstance().extendedSalesReport;
		Vector<ProductDocument> saleLines = new Vector<ProductDocument>();
		Object grouping = params.get(DisplayKeys.groupBy);
		ResultSet rs = clDao.querySales(params, fiscalMode, extendedReport);
		if (rs != null) {
			while (rs.next()) {
				int productId = rs.getInt("p_id");
				int promoId = ClDaoImpl.parseId(rs.getObject("promo_ids_"));
				double unitPrice = rs.getDouble("ppu_");
				ProductDocument line = new ProductDocument();
				line.quantity = rs.getDouble("quantity");
				String group = rs.getString("grupare");
				if (group == null) {
					group = "";
				}
				line.setGroup(group);
				String cui = rs.getString("cui");
				if (cui == null) {
					cui = "";
				}
				line.cui = cui;
				line.categoryLabel = rs.getString("c_label");
				line.subcategoryLabel = rs.getString("s_label");
				line.productLabel = rs.getString("p_label");
				line.barcode = rs.getString("cod_bare");
				line.syncCode = rs.getString("cod_sync");
				line.unitPrice = unitPrice;
				line.originalUnitPrice = rs.getDouble("ppu_original_");
				line.productId = productId;
				line.promoId = promoId;
				line.promos = rs.getString("promos_");
				line.discount = rs.getDouble("discount_");
				line.vatRate = rs.getDouble("cotaTva");
				Object discounted = rs.getObject("ppu_discounted_immutable_");
				if (discounted != null) {
					// The converted value is discarded. Only the null check on the column has an
					// effect.
					ClDaoImpl.toDouble(discounted);
				}
				line.protocol = ClDaoImpl.readProtocol(rs.getObject("protocol_"));
				// With grouping by sale id, the grupare column is also read as an int sale id.
				if (grouping != null && grouping.equals("Dupa id sale")) {
					line.saleId = rs.getInt("grupare");
				}
				// The line total is rounded to 2 decimals. Example: 3.333 * 3 gives 10.00.
				line.total = MathUtils.round(line.unitPrice * line.quantity, 2);
				saleLines.add(line);
			}
			rs.close();
		}

		// when grouped by order, the group label also shows the order's client
		String groupingMode = (String) params.get(DisplayKeys.groupBy);
		if (groupingMode != null && groupingMode.equalsIgnoreCase("Dupa comanda")) {
			Vector<Integer> orderIds = new Vector<Integer>();
			for (ProductDocument line : saleLines) {
				orderIds.add(Integer.valueOf(Integer.parseInt(line.group)));
			}
			if (orderIds.size() > 0) {
				Hashtable clientIds = getClDao().findClientIds(orderIds);
				for (ProductDocument line : saleLines) {
					Integer clientId = (Integer) clientIds.get(Integer.parseInt(line.group));
					Client client;
					// Lines whose order has no client, or whose client is not found, keep the bare
					// order id as their label.
					if (clientId != null && (client = ClientManager.getInstance().findClient(clientId)) != null) {
						String telefoane = client.getTelefoane(",");
						String address = client.getAddressAsString(';');
						String name = client.toString();
						line.setGroup(line.group + ": " + name + " | " + telefoane + " | " + address);
					}
				}
			}
		}
		return saleLines;
	}

	public final Vector getCashReceipts(Hashtable params, int fiscalMode) {
		try {
			ClDaoImpl clDao = getClDao();
			Vector<ProductDetails> receipts = new Vector<ProductDetails>();

			String query = "select sum(sales.quantity_float) as quantity, " +
							"products.id as p_id, " +
							"products.label as p_label, " +
							"sales.ppu as ppu, " +
							"users.login as w_firstname, " +
							"categories.label as category, " +
							"sales.id_promotion as promo_id, " +
							"promotions.label as promo from sales " +
							" inner JOIN products on sales.id_product = products.id " +
							" inner JOIN orders on sales.id_order = orders.id " +
							" inner JOIN users on orders.id_user = users.id " +
							" inner JOIN subcategories on products.id_subcategory = subcategories.id " +
							"inner JOIN categories on subcategories.id_category = categories.id " +
							" LEFT outer JOIN promotions on sales.id_promotion = promotions.id " +
							" where orders.status = 4";

			if(params.get("date") != null){
				// Embedded quotes are doubled so the value stays inside the SQL string literal.
				query += " and saledate = '" + ((String) params.get("date")).replace("'", "''") + "'";
			}

			if(params.get(UiStrings.operator) != null){
				query += " and users.login = '" + ((String) params.get(UiStrings.operator)).replace("'", "''") + "'";
			}

			// Mode 2 keeps fiscal sales only and mode 3 keeps non-fiscal sales, counting a null
			// flag as non-fiscal. Any other mode adds no fiscal filter.
			switch (fiscalMode) {
				case 2:
					query += " and fiscal='true' ";
					break;
				case 3:
					query += " and (fiscal='false' or fiscal is null)";
					break;
			}

			String tip_order = " and orders.tip_order = ";

			Object obj = params.get("Tip_Order");

			if(obj!=null){
				TIP_ORDER tip = (TIP_ORDER)obj;
				query += tip_order + tip.tip;
			}else{
				query += tip_order + TIP_ORDER.VANZARE.tip;
			}
			query += " group by products.id, sales.ppu, users.login, categories.label, sales.id_promotion, promotions.label, products.label order by w_firstname, category, p_label";
			ResultSet rsReceipts = SqlUtils.executeQuery2(query, clDao.db);
			while(rsReceipts.next()){
				int id = rsReceipts.getInt("p_id");
				String label = rsReceipts.getString("p_label");
				String firstname = rsReceipts.getString("w_firstname");
				int id_promo = rsReceipts.getInt("promo_id");
				double price = rsReceipts.getDouble("ppu");
				ProductDetails details = new ProductDetails();
				details.productLabel = label;

				details.quantity = rsReceipts.getDouble("quantity");
				details.unitPrice = price;
				// Unlike loadSaleLines, this total is not rounded.
				details.total = details.unitPrice * details.quantity;

				details.waiter = firstname;
				details.category = rsReceipts.getString("category");
				details.promo = rsReceipts.getString("promo");
				receipts.add(details);
			}
			rsReceipts.close();
			return receipts;

		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<ProductDetails>();

		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

	}

	public final int saveOrder(int categoryId,
							   String productName,
							   double quantity,
							   Vector productIds,
							   int supplierId,
							   String expires,
							   String manufactured,
							   String details,
							   String unit,
							   String tipPret,
							   boolean allowPartial,
							   boolean lockPrice,
							   boolean autoParse,
							   Vector packages,
							   String returnLabel,
							   String group,
							   Vector<String> barcodes, int i) {
		int orderId;
		try {
			// Only the first element, the new product id, is used. It is also the key for the
			// attributes, barcodes and notifications below.
			orderId = saveOrderWithLines(categoryId, productName, quantity, productIds, supplierId, expires, manufactured, details, unit, tipPret, allowPartial, lockPrice, autoParse, returnLabel, group, barcodes, i)[0];
			productCatalog.rewriteAttributes(orderId, packages);
			// Barcodes are inserted before the commit, so they belong to the same transaction as
			// the product. The catalog's in-memory copy is replaced only after the commit.
			for (String barcode : barcodes) {
				ProductManager.getInstance().insertBarcode(orderId, barcode);
			}
			transactionManager.commitConnection();

			productCatalog.replaceBarcodes(orderId, barcodes);

			notifyObjectListeners(101, productCatalog.getCachedProductSafe(orderId));

			productCatalog.addProductEntry(orderId, quantity);

			productCatalog.notifyListeners(2);
			notifyListeners(2);

		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			transactionManager.releaseConnection();
		}
		return orderId;
	}

	public final int[] saveOrderWithLines(int categoryId, String productName, double quantity, Vector lines, int supplierId, String expires, String manufactured, String details, String unit, String tipPret, boolean allowPartial, boolean lockPrice, boolean autoParse, String returnLabel, String group, Vector<String> barcodes, int i) throws SQLException {
		int orderId = productCatalog.insertProduct(productName, expires, manufactured, details, unit, supplierId, categoryId, allowPartial, autoParse, returnLabel, group, barcodes, false);
		getRestProducts().saveItem(orderId, quantity, tipPret, lockPrice, i);

		// The id must be read right after saveItem on the same connection, or it would belong to a
		// different insert.
		int orderItemId = transactionManager.getConnection().lastInsertId();

		saveOrderItems(orderItemId, lines);
		return new int[]{orderId, orderItemId};
	}

	public final void saveOrderItems(int orderId, Vector items) throws SQLException {
		for (SaleItem3 line : (Vector<SaleItem3>) items) {
			getRestProducts().saveOrderItem(orderId, line.componentId, line.quantity, line.unitName);
			// Each line gets the id of its own insert, so the id is read inside the loop right
			// after each save.
			line.id = transactionManager.getConnection().lastInsertId();
		}
	}

	public final OrderItem2 createOrderLine(Product product, double qty, double price, String orderNote,
						int tableId, int orderId, int course, int copies, int printer,
									   long timestamp, double subtotal, String stringData, int sequence) {
		// The copies argument is dropped and -1 is passed, so buildOrderLine never adds a modifier
		// on this path.
		return buildOrderLine(product, qty, price, orderNote, tableId, orderId, course, -1, printer,
				timestamp, subtotal, stringData,sequence, false, null);
	}

	public final boolean isPromoConsistent(Vector<OrderItem2> already, Vector<OrderItem2> tmpItems2, OrderItem2 newItem) {
		// With no allowed ids, or with filtering switched off, every combination counts as
		// consistent.
		if (allowedIds == null || allowedIds.size() <= 0 || !filterEnabled) {
			return true;
		}
		boolean hasAppropiateProduct = false;
		boolean hasInappropriateProduct = false;

		for (OrderItem2 item : tmpItems2) {
			int subCat2 = item.categoryId;
			if (allowedIds.contains(subCat2)) {
				hasAppropiateProduct = true;
			} else {
				hasInappropriateProduct = true;
			}
		}

		for (OrderItem2 item : already) {

			int subCat = item.categoryId;
			if (allowedIds.contains(subCat)) {
				hasAppropiateProduct = true;
			} else {
				hasInappropriateProduct = true;
			}
		}

		int subCat3 = newItem.categoryId;

		if (allowedIds.contains(subCat3)) {
			hasAppropiateProduct = true;
		} else {
			hasInappropriateProduct = true;
		}

		// Only a mix of allowed and disallowed categories returns false. When every line is in
		// allowedIds, or none is, the XOR is true. Example: allowed {3}, lines in categories 3 and
		// 7 gives true ^ true = false.
		return hasInappropriateProduct ^ hasAppropiateProduct;
	}
	public final OrderItem2 addOrderLine(Product product, double qty, String orderNote,
										int tableId, int orderId, int course, int copies, long timestamp,
										 double subtotal, int sequence) {
		OrderItem2 retval = null;
		try {
			if (false) {
				throw (SQLException) null;
			}
			// Quantity is passed as 0 and the caller's qty goes into the price slot. Course is
			// passed in the copies position and copies in the printer position, so the arguments
			// shift relative to the parameter names.
			OrderItem2 orderItem = createOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, course, -1, copies, timestamp, subtotal,"", sequence);

			transactionManager.commitConnection();
			retval = orderItem;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}

		} finally {
			transactionManager.releaseConnection();
		}
		return retval;

	}

	public final OrderItem2 addOrderLineAtPrice(Product product, double qty, String orderNote,
										int tableId, int orderId, long timestamp,
										 double subtotal, boolean prepaid, Double price) {
		OrderItem2 retval = null;
		try {
			if (false) {
				throw (SQLException) null;
			}
			// The prepaid flag makes buildOrderLine store course as -1. The explicit price travels
			// as the final calculated value.
			OrderItem2 orderItem = buildOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, -1, -1, -1, timestamp, subtotal,"", 0,prepaid,price);

			transactionManager.commitConnection();
			retval = orderItem;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}

		} finally {
			transactionManager.releaseConnection();
		}
		return retval;

	}
	public final OrderItem2 addOrderLineAuto(Product product, double qty, String orderNote,
										 int tableId, int orderId, int course, int copies, long timestamp, int sequence) {
		// The subtotal comes from applyAsDouble for the product id rather than from the caller. No
		// commit happens here; tryAddOrderLine only rolls back and releases.
		double selectedPrice = applyAsDouble(product.getId());
		return createOrderLine(product, 0.0D, qty, orderNote, tableId, orderId, course, -1, copies, timestamp, selectedPrice,"", sequence);
	}

	public final OrderItem2 tryAddOrderLine(Product product, double qty, String orderNote,
										 int tableId, int orderId, int course, int copies, long timestamp, int sequence) {
		OrderItem2 retval = null;
		try {
			retval = addOrderLineAuto(product, qty, orderNote, tableId, orderId, course, copies, timestamp,sequence);
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}
		return retval;
	}

	/**
	 * Importa o nota.
	 *
	 * @return true daca toate produsele notei au fost gasite
	 */
	public final boolean importReceipt(OrderInfo contentEditable, int destinationTableId, int tray, boolean isBluetooth, boolean enableLegacy, boolean normalizeBarcode) {
		Order order = createOrder(tray, destinationTableId, isBluetooth);
		setOrderFiscal(order, true);

		boolean everyProductImported = true;
		for (ImportedItem i : (Collection<ImportedItem>) contentEditable.items) {
			String message = "";
			Product product = null;
			if (enableLegacy) {
				String barcode = i.code.trim();

				// Strips only the leading zeros; zeros after the first other character are kept.
				// Example: "000120" becomes "120", and "0000" becomes an empty string.
				if (normalizeBarcode) {
					// strip leading zeros
					StringBuffer sb = new StringBuffer();
					char[] chars = barcode.toCharArray();
					boolean started = false;

					for (int j = 0; j < chars.length; j++) {
						char c = chars[j];
						if (!(c == '0' && !started)) {
							sb.append(c);
							started = true;
						}
					}
					barcode = sb.toString();
				}

				product = productCatalog.findProductByCode(barcode);
				message += barcode;
			} else {
				product = productCatalog.fetchProduct(i.productId);
				message += i.productId;
			}
			if (product != null) {
				OrderItem2 orderItem = addOrderLineAuto(product, i.quantity, null,
						order.getId(), i.orderRef, -1, -1,contentEditable.timestamp, 0);
				updateItemUser(orderItem, order.getUser(), -1);
			} else {
				everyProductImported = false;
				Logger.logException(this, new Exception("Nu am gasit produsul cu codul : " + message));
			}
		}

		// Payments are recorded and the order closed only when every imported line matched a
		// product. Otherwise the order keeps its lines but is left unpaid and open.
		if (everyProductImported) {
			Vector payments = contentEditable.payments;
			for (int i = 0; i < payments.size(); i++) {
				PaymentLine2 payment = (PaymentLine2) payments.elementAt(i);
				Payment2 payment2 = new Payment2(payment.type, payment.amount, "","","", 0, payment.amount);
				PaymentRepository.getInstance().insertPayment(order, payment2, DateUtils.nowTimestamp());
			}
			closeOrder(order, new Timestamp(contentEditable.timestamp));
		} else {
			System.out.println("Ignoram nota");
		}
		return everyProductImported;
	}
	public final double getOrderTotal(int orderId) {
		return computeOrderTotal(orderId, -1);
	}

	private double computeOrderTotal(int orderId, int category) {
		getOrders();
		Collection retval = (Collection) OrdersImpl.findSalesPrinted(orderId, true, -1, category, transactionManager.getConnection().connection, new IndexOfItemFinder());
		return totalPriceRounded(retval);
	}

	private double getOrderTotalSafe(int orderId, int category) {
		double retval = 0.0D;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = computeOrderTotal(orderId, category);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}

			transactionManager.releaseConnection();
		}
		return retval;

	}

	public final double getOrderSum(Order order, int category) {
		double retval = 0.0D;
		if(order != null){
			retval = getOrderTotalSafe(order.getId(), category);
		}
		return retval;
	}

	public final boolean isOrderSettled(Order order) {
		boolean retval = true;
		// A tolerance of 0.0001 absorbs floating-point drift between the payment sum and the order
		// total.
		if (Math.abs(getOrderBalance(order)) >= 0.0001D) {
			retval = false;

		}
		return retval;
	}

	private double getOrderBalance(Order order) {
		if (order == null){
			return 0.0D;
		}else{
			double total = getOrderSum(order, -1);
			double paymentTotal = getPaymentsTotal(order.getId());
			// Positive means overpaid and negative means still owed. A null order counts as
			// settled with balance 0.
			double balance = paymentTotal - total;
			return balance;
		}
	}

	public static double getPaymentsTotal(int orderId) {
		return PaymentRepository.sumAmounts(PaymentRepository.getInstance().findItemsSafely(orderId, -1));
	}

	public static boolean needsFiscalDocument(Order order) {
		return hasDocumentDePlata(order, AppSettings3.getInstance().alwaysFiscalReceipt);
	}

	public static boolean needsInvoice(Order order) {
		return hasDocumentDePlata(order, AppSettings3.getInstance().alwaysInvoice);
	}

	/**
	 * A forced setting wins. Otherwise true only if some payment's type is flagged
	 * documentDePlata; a null order or no payments gives false.
	 */
	private static boolean hasDocumentDePlata(Order order, boolean forced) {
		if (forced) {
			return true;
		} else {
			if (order != null) {
                                for (Payment2 ps : PaymentRepository.getInstance().findItemsSafely(order.getId(), -1)) {
                                        int tip = ps.type;
                                        if (PaymentTypeService.getInstance().findById(tip).documentDePlata)
                                                return true;
                                }
                                return false;
                        } else
                                return false;
		}
	}

	public final Vector<SaleItem3> getOrderLines(int orderId, int category) {
		Vector retval;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = fetchOrderLines(orderId, category);
		} catch (SQLException e) {
			Logger.logException(this, e);
			retval = new Vector();
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}

	public final Vector<SaleItem3> fetchOrderLines(int orderId, int category) {
		return getRestProducts().loadLines(orderId, category);
	}

	public final int getItemCountSafe(int id) {
		int retval = -1;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = getCachedItemCount(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}

	public final int getMappedItemCountSafe(int id) {
		int retval = -1;
		try {
			if (false) {
				throw (SQLException) null;
			}
			retval = getItemCount(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();

		}
		return retval;
	}


	public final int getItemCount(int id) {
		Map cache = getItemCountMap(new Integer[]{
				Integer.valueOf(id)});
		// The result comes straight from the database mapping with no caching. A missing id gives
		// -1.
		Integer retval = (Integer) cache.get(id);
		if (retval == null) {
			return -1;
		} else {
			return retval.intValue();
		}

	}

	public final Map<Integer, Integer> getItemCountMap(Integer... ids) {
		return getRestProducts().mapIds(ids);
	}

	/**
	 * Results are cached forever with no invalidation. A count changed later is not seen through
	 * this path, unlike getItemCount.
	 */
	public final int getCachedItemCount(int id) {
		Object retval = cache.get(id);
		if (retval != null) {
			return ((Integer) retval).intValue();
		} else {
			int loaded = queryItemCount(id);
			cache.put(id, loaded);
			return loaded;
		}

	}

	public final int queryItemCount(int id) {
		return getRestProducts().countItems(id);
	}

	public final boolean hasItems(int id) {
		boolean retval = false;
		// A failure gives -1, which is treated as no items.
		if (getItemCountSafe(id) > 0) {
			retval = true;
		}
		return retval;
	}

	public final boolean hasCachedItems(int id) {
		boolean retval = false;
		if (getCachedItemCount(id) > 0) {
			retval = true;
		}
		return retval;
	}

	public final String getLabelById(int id) {
		String retval = "";
		try {
			retval = fetchLabel(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				// Unlike the other methods, a commit failure here is only printed to the console
				// and not logged.
				e.printStackTrace();
			}
			transactionManager.releaseConnection();
		}
		return retval;

	}

	private String fetchLabel(int i) throws SQLException {
		return getRestProducts().loadLabel(i);
	}

	public final void setLabel(int i, String string) {
		try {
			getRestProducts().updateLabel(i, string);
			transactionManager.commitConnection();

		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			transactionManager.releaseConnection();
		}

	}

	public final void setFlag(int i, boolean value) {
		try {
			getRestProducts().setFlagValue(value, i);
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			transactionManager.releaseConnection();
		}

	}
}
