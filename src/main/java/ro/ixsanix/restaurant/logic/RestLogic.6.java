package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AccessManager;
import unnamed.ActionsImpl;
import unnamed.AppSettings2;
import unnamed.AppUtils;
import unnamed.CallHandler;
import unnamed.CategoryItem;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.ColoredItem;
import unnamed.ConfigLookup;
import unnamed.ConfigManager;
import unnamed.Configurable2;
import unnamed.ConnectionPool;
import unnamed.DateUtils;
import unnamed.DummyFiscalPrinter;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.GateConfigHandler;
import unnamed.IntFilter;
import unnamed.IntToDoubleMapper;
import unnamed.ListItem2;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.LooseItemFinder;
import unnamed.MapValueComparator;
import unnamed.MathUtils;
import unnamed.NullLookupProvider;
import unnamed.NumberChecks;
import unnamed.ObjectListenerHub;
import unnamed.OrderLine;
import unnamed.OrderListener;
import unnamed.OrderMonitor;
import unnamed.OrderService;
import unnamed.Payment2;
import unnamed.PaymentRepository;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.PrefixedConfigLookup;
import unnamed.PriceInfo;
import unnamed.ProductManager;
import unnamed.RecordLabelProvider;
import unnamed.ReportDataProvider;
import unnamed.ReportSource;
import unnamed.RestLogicPrimaryThread;
import unnamed.RestLogicSecondaryThread;
import unnamed.RestReportSource;
import unnamed.RowItemAccessor;
import unnamed.SagaExporter;
import unnamed.SaleItem;
import unnamed.StatementBinder;
import unnamed.StockRecord;
import unnamed.StringQuery;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.UnitsService;
import unnamed.ValueEntry;
import unnamed.VectorLoader;

public class RestLogic extends ListenerRegistry implements CallHandler, OrderService, Exportable,
		VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleMapper,
		ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl,
		Configurable2 {
	private static RestLogic instance = null;

	public LookupProvider config = new NullLookupProvider();
	public StockLogic stockLogic;
	public FiscalPrinter receiptPrinter;
	public FiscalPrinter dataSource2;
	public Vector<Integer> allowedIds = new Vector<>();
	public AccessManager orderItemSource;
	public ProductManager productCatalog;
	public OrderMonitor orderMonitor;
	public ConnectionPool transactionManager;
	public Vector<CallHandler> callHandlers = new Vector<>();
	public static boolean initialized = false;
	public static boolean reloadRequested = false;
	public static boolean offlineMode = false;
	public static boolean debugMode = false;
	private ExecutorService executor = Executors.newFixedThreadPool(1); // executie secventiala

	public static void logSale(final Order order, final String s, final Payment2 payment, final String s1, final int i) {
		final PaymentType p2 = PaymentTypeService.getInstance().getById(payment.paymentTypeId);
		final int idTipCont = p2.idTipCont;
		if (idTipCont > 0) {
			String s2 = s;
			if (AppSettings2.getInstance().appendSaleDetail && Validators.correctString(s1)) {
				s2 = s2 + " (" + s1 + ")";
			}
			ClientManager.getInstance().addAccountTransaction(idTipCont, i, -payment.amount, s2, order.getId(),
					TranzactieContType.SALE, null);
		}
	}

	/**
	 * The work, commit and rollback all share transactionManager. Release always runs, even after
	 * a failed rollback.
	 */
	public final void processOrder(final Order comanda, final OrderListener transactionMgr) {
		try {
			doProcessOrder(comanda, null, transactionMgr);
			transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return;
		} finally {
			transactionManager.release();
		}
	}

	public final void processOrderSimple(final Order comanda) {
		processOrder(comanda, null);
	}

	public final ColoredItem getCategory(final int codcasa) {
		return productCatalog.getCategoryById(codcasa);
	}

	private SaleItem buildLine(final int idprodus, final double value, final double totalValue, final double discount, final double totalDiscount, final ConfigLookup forceTiva, final String nrbon) {
		Product p = null;
		p = productCatalog.getProduct(idprodus);
		int codProdus = p.getCod();
		String nume = p.getNumeCasa();
		if (!Validators.correctString(nume)) {
			nume = p.getName();
		}
		final ColoredItem c = getCategory(p.getIdCategorie());
		final CategoryItem c2 = productCatalog.getCachedCategory(c.sortKey);
		int codDepartament = c.departmentCode;
		String codCasa = c.description;
		// produsele gratuite intra in casa doar daca nu sunt omise sau listate separat
		if (NumberChecks.isPositive(value) || (NumberChecks.isZero(value)
				&& !AppSettings2.getInstance().skipFreeProducts && !AppSettings2.getInstance().listFreeProducts)) {
			String codtiva;
			TvaRate cota = TvaService.getInstance().fetchById(c.priority);
			codtiva = cota.name; // cod tva default
			double rate = MathUtils.toDouble(cota.value); // cota default
			TvaRate rewriteCota;
			// The config lookup keyed by location title can override the VAT rate. The override is
			// applied only if a VAT code exists for the new rate.
			Double newrate = forceTiva.findRate(rate); // override rate by config
			if (newrate != null && (rewriteCota = TvaService.getInstance().getByValue(newrate.doubleValue())) != null) {
				// daca avem cota noua care exista la noi si are cod tva atunci rewrite
				codtiva = rewriteCota.name;
				rate = newrate;
				Logger.logDebug(this, "ForceTvaInterface : Cota tva rewrite " + rate
						+ " -> " + newrate);
			}
			String newCodCasa = null;
			if ((newCodCasa = forceTiva.findValue(codCasa)) != null) {
				codCasa = newCodCasa;
			}
			String newCodTVA = null;
			// A per-product "tva_<cod>" setting wins over both the category VAT code and the
			// location override. The rate stays as resolved above.
			newCodTVA = ConfigManager.getInstance().getStringOrDefault(
					"tva_" + codProdus, codtiva);
			if (!newCodTVA.equalsIgnoreCase(codtiva)) {
				Logger.logDebug(this, "tva_$codprodus : CodCasa rewrite " + codtiva
						+ " -> " + newCodTVA);
			}
			Logger.logDebug(this, "Final: Using cod tva " + newCodTVA + " for cota tva : "
					+ rate);
			Logger.logDebug(this, "Final: Using cod departament " + codCasa);
			String um = "buc";
			int u_id = 0;
			// The unit of measure defaults to "buc" unless the product has a stock record.
			if ((u_id = stockLogic.stockIndex.findStockId(p.getId())) > 0) {
				Stock stoc = stockLogic.getStock(u_id);
				um = UnitsService.getInstance().getUnit(stoc.getIdUnit()).name;
			}
			return new SaleItem(nume, totalValue, value, discount, totalDiscount, codProdus,
					codCasa, codDepartament, newCodTVA, rate, c2.name, um, null);
		}
		return null;
	}

	private String buildLineDescription(final int idprodus, final double value) {
		Product p;
		// Only free (zero-price) products get a description. They are listed as comment lines
		// under the listFreeProducts setting.
		if (value != 0.0) {
			return null;
		}
		p = productCatalog.getProduct(idprodus);
		final int codProdus = p.getCod();
		String nume = p.getNumeCasa();
		if (!Validators.correctString(nume)) {
			nume = p.getName();
		}
		String prefix = "";
		prefix = AppSettings2.getInstance().freeProductPrefix;
		if (Validators.correctString(prefix)) {
			prefix += " ";
		}
		final String finalNume = prefix + nume;
		return finalNume;
	}

	public final boolean canPrintOrder(final Order order) {
		try {
			return isReadyToPrint(order);
		} catch (SQLException ex) {
			Logger.logException(this, ex);
		} finally {
			// The commit and release run on every path, including after a successful check.
			try {
				transactionManager.commit();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
			transactionManager.release();
		}
		return false;
	}

	private boolean isReadyToPrint(final Order order) {
		final Vector<Payment2> plati = PaymentRepository.getInstance().findItems(order.getId(), -1);
		// Receipts with more than one payment need both printers to support multiple payments. One
		// printer's support is not enough, even if only that one prints.
		if (plati != null && plati.size() > 1
				&& (!receiptPrinter.supportsMultiplePayments() || !dataSource2.supportsMultiplePayments())) {
			// mai multe plati cer suport pe ambele case
			return false;
		}
		return true;
	}

	public final void printFiscalOrder(final Order order, final boolean printfisc) {
		try {
			final RestLogic logic = this;
			printSeparateReceipts(order, printfisc);
			logic.transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				final RestLogic logic2 = this;
				logic2.transactionManager.rollback();
			} catch (SQLException ex2) {
				Logger.logException(this, ex2);
			}
			return;
		} finally {
			final RestLogic logic3 = this;
			logic3.transactionManager.release();
		}
	}

	/**
	 * Each sub-order index of the order prints as its own receipt. The method is synchronized so
	 * concurrent calls do not interleave statement use.
	 */
	public final synchronized void printSeparateReceipts(final Order order, final boolean printfisc)
            throws SQLException {
		final OrdersImpl aux = getOrders();
		final int idOrder = order.getId();
		final Vector<Integer> found = new Vector<>();
		aux.restIndexesStatement.setInt(1, idOrder);
		final ResultSet set = aux.restIndexesStatement.executeQuery();
		while (set.next()) {
			found.add(Integer.valueOf(set.getInt(1)));
		}
		set.close();
		final Vector<Integer> indexes = found;
		Logger.logDebug(this, "PrintBonFiscalSeparat order : " + order.getId() + " Indexes : "
				+ indexes);
		for (final int index : indexes) {
			int restIndex = index;
			final Vector<OrderLine> salesOfClient = loadOrderSales(order.getId(), restIndex);
			final boolean b = printfisc;
			final Order o = order;
			final Vector<OrderLine> vector = salesOfClient;
			final int n = restIndex;
			printSubOrder(o, b, n, vector);
		}
	}

	private void printSubOrder(final Order order, final boolean printfisc, final int subId,
			final Vector<OrderLine> salesOfClient) {
		// Split mode takes priority even when printfisc is false. Only when neither holds does the
		// dataSource2 path below run, with printFiscal forced to true.
		if (printfisc || dataSource2.isSplitMode()) {
			if (dataSource2.isSplitMode()) { // S-a cerut 2 case .. formam doua
				// lista de bonuri
				final Vector<Payment2> plati = PaymentRepository.getInstance().findItemsSafely(order.getId(),
						subId);
				final Vector<OrderLine> bon1jos = new Vector<>();
				final Vector<OrderLine> bon2sus = new Vector<>();
				final Vector<Payment2> pl1jos = new Vector<>();
				final Vector<Payment2> pl2sus = new Vector<>();
				double vanzari1jos = 0.0D;
				double vanzari2jos = 0.0D;
				double vanzari = 0.0D;
				for (final OrderLine vanzare : salesOfClient) {
					// Lines whose category is in allowedIds go to the secondary printer. All other
					// lines go to the main printer.
					if (allowedIds.contains(vanzare.categoryId)) {
						final String msg = "Adaug vanzarea la casa secundara : " + vanzare.description;
						System.out.println(msg);
						Logger.logDebug(this, msg);
						bon2sus.add(vanzare);
						vanzari2jos += vanzare.getTotalValue();
					} else {
						bon1jos.add(vanzare);
						vanzari1jos += vanzare.getTotalValue();
					}
					vanzari += vanzare.getTotalValue();
				}
				for (final Payment2 plata : plati) {
					// Each payment is split between the two printers in proportion to the sales
					// each one carries. Example: a payment of 100 on sales of 60 main and 40
					// secondary gives 60 and 40. If the sales total is zero, the division yields
					// NaN or infinity.
					final double p1 = plata.amount * vanzari2jos / vanzari;
					// Each share is rounded to 2 decimals on its own. Their sum can therefore
					// differ from the original amount by one cent, e.g. 10 split 1/3 and 2/3 gives
					// 3.33 and 6.67, while 3 split evenly at 1.005 could round both up.
					final double bon1j = MathUtils.round(plata.amount * vanzari1jos / vanzari, 2);
					pl1jos.add(new Payment2(plata.paymentTypeId, bon1j, plata.ecrMapping, plata.label,
							plata.details, plata.subId, bon1j));
					final double bon2j = MathUtils.round(p1, 2);
					pl2sus.add(new Payment2(plata.paymentTypeId, bon2j, plata.ecrMapping, plata.label,
							plata.details, plata.subId, bon2j));
				}
				// The two receipts print on separate threads, so this method returns before either
				// receipt finishes. The primary and secondary printers run concurrently.
				final RestLogicPrimaryThread pt = new RestLogicPrimaryThread(this, order, printfisc,
						bon1jos, pl1jos, subId);
				pt.start();
				final RestLogicSecondaryThread pt2 = new RestLogicSecondaryThread(this, order,
						printfisc, bon2sus, pl2sus, subId);
				pt2.start();
				return;
			}
			FiscalPrinter onCompletePrinter = null;
			if (AppSettings2.getInstance().mirrorOnSecondaryPrinter) {
				onCompletePrinter = dataSource2;
			}
			printWithPayments(order, printfisc, receiptPrinter, onCompletePrinter, printfisc, subId, salesOfClient);
			return;
		}
		// A dummy secondary printer means the non-fiscal path prints nothing at all.
		if (dataSource2 instanceof DummyFiscalPrinter) {
			final String msg = "dummy ecr";
			Logger.logDebug(this, msg);
			System.out.println(msg);
			return;
		}
		final FiscalPrinter fiscalPrinter = dataSource2;
		final FiscalPrinter onCompletePrinter = null;
		final Order order2 = order;
		final boolean printfisc2 = printfisc;
		final FiscalPrinter emailsLogic = fiscalPrinter;
		final FiscalPrinter exportLogic = onCompletePrinter;
		final Order order3 = order2;
		final boolean b3 = printfisc2;
		final FiscalPrinter fiscalPrinter2 = emailsLogic;
		final FiscalPrinter fiscalPrinter3 = exportLogic;
		final Order n = order3;
		final boolean b4 = b3;
		final FiscalPrinter processPrinter = fiscalPrinter2;
		final FiscalPrinter cashierPrinter = fiscalPrinter3;
		final Order order4 = n;
		final FiscalPrinter mainPrinter = processPrinter;
		final FiscalPrinter useSeparateCashier = cashierPrinter;
		final boolean b5 = true;
		final Vector<OrderLine> salesOfClient2 = salesOfClient;
		final int subId2 = subId;
		printWithPayments(order4, b4, mainPrinter, useSeparateCashier, b5, subId2, salesOfClient2);
	}

	private Vector<OrderLine> loadOrderSales(final int orderId, final int subId) {
		try {
			return findOrderSales(orderId, subId);
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			// On failure an empty list is returned. printFiscalReceipt then prints nothing for
			// that sub-order, because it requires a non-empty list.
			return new Vector<>();
		} finally {
			try {
				final RestLogic logic = this;
				logic.transactionManager.commit();
			} catch (SQLException ex2) {
				Logger.logException(this, ex2);
			}
			final RestLogic logic2 = this;
			logic2.transactionManager.release();
		}
	}

	public final Vector<OrderLine> findOrderSales(final int orderId, final int subId)
            throws SQLException {
		final RestLogic logic = this;
		final OrdersImpl aux = logic.getOrders();
		final Vector<OrderLine> salesOfClient = OrdersImpl
				.findSalesByClient(orderId, !AppSettings2.getInstance().salesGroupingDisabled, subId,
						transactionManager.getSession().id, new LooseItemFinder());
		return salesOfClient;
	}

	private void printWithPayments(final Order order, final boolean printfisc, final FiscalPrinter processPrinter,
			final FiscalPrinter cashierPrinter, final boolean printFiscal, final int subId,
			final Vector<OrderLine> salesOfClient) {
		final Vector<Payment2> plati = PaymentRepository.getInstance().findItemsSafely(order.getId(), subId);
		final RestLogic logic = this;
		final boolean b2 = printfisc;
		final Order a5 = order;
		final FiscalPrinter processPrinter2 = processPrinter;
		final FiscalPrinter cashierPrinter2 = cashierPrinter;
		final Vector<OrderLine> salesOfClient2 = salesOfClient;
		final Vector<Payment2> plati2 = plati;
		final int subId2 = subId;
		logic.printFiscalReceipt(a5, b2, processPrinter2, cashierPrinter2, printFiscal, salesOfClient2,
				plati2, subId2);
	}

	public final void printFiscalReceipt(final Order order, final boolean printfisc,
			final FiscalPrinter processPrinter, final FiscalPrinter cashierPrinter,
			final boolean printFiscal, final Vector<OrderLine> salesOfClient,
			final Vector<Payment2> plati, final int subId) {
		// Orders flagged as comanda never print, and setOrderFiscal is not called for them.
		if (order.isComanda()) {
			return;
		}
		try {
			setOrderFiscal(order, printfisc);
			final StockRecord user = orderItemSource.findUser(order.getUser());
			final Client clientCasa = ClientManager.getInstance().getClient(order.getIdClient());
			final String numeBon = buildFileName(user.displayName, order.getId());
			final Vector<String> comments = buildCustomerAccountLines(order);
            final ReportDataProvider v = new RestReportSource(this, order);
            final PriceInfo paymentType = getTableSafe(order.getTable());
			final ListItem2 l = getLocationFromCache(paymentType.locationId);
			final String mandatoryComment1 = l.title;
			final String mandatoryComment2 = paymentType.name;
			final int clientid = order.getIdClient();
			// comenzile protocol nu se tiparesc decat daca e configurat clientul si e permis
			final boolean skipProtocol = order.isProtocol()
					&& (AppSettings2.getInstance().protocolClientId < 0 || !AppSettings2.getInstance().printProtocolOrders);
			if (printFiscal && !skipProtocol && salesOfClient.size() > 0) {
				sendToPrinters(processPrinter, cashierPrinter, salesOfClient, plati, user, clientCasa,
						numeBon, comments, order.getId(), order.getCodFiscal(), order.getAdresaLivrare(), v, clientid,
						mandatoryComment1, mandatoryComment2, subId);
			}
			// The commit also runs when nothing was printed, so the fiscal flag set above is kept.
			transactionManager.commit();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return;
		} finally {
			transactionManager.release();
		}
	}

	public final void printReceipt(final Vector<OrderLine> salesOfClient, final Vector<Payment2> plati, final String receiptNumber,
			final Vector<String> comments, final String codFiscal, final String adresaLivrare, final ReportDataProvider v,
			final String mandatoryComment1, final String mandatoryComment2) throws SQLException {
		// In this path there is no user, client or order: ids are -1, there is no mirror printer,
		// and utId is 0.
		sendToPrinters(receiptPrinter, null, salesOfClient, plati, null, null, receiptNumber, comments, -1,
				codFiscal, adresaLivrare, v, -1, mandatoryComment1, mandatoryComment2, 0);
	}

	private void sendToPrinters(final FiscalPrinter primaryPrinter, final FiscalPrinter onCompletePrinter,
			final Vector<OrderLine> sales, final Vector<Payment2> plati, final StockRecord user, final Client clientCasa,
			final String receiptNumber, final Vector<String> comments, final int subId, final String codFiscal,
			final String adresaLivrare, final ReportDataProvider v, final int clientid, final String mandatoryComment1,
			final String mandatoryComment2, final int utId) throws SQLException {
		String printableSales = "Sales:\n";
		final PrefixedConfigLookup forceTiva = new PrefixedConfigLookup(
				mandatoryComment1);
		final Vector<SaleItem> sv = new Vector<>();
		for (final OrderLine orderLine : sales) {
			final int productId = orderLine.getProductId();
			final double value = MathUtils.round(orderLine.price, 2);
			// Quantity keeps 3 decimals. Price and discounts keep 2.
			final double totalValue = MathUtils.round(orderLine.quantity, 3);
			final double discount = MathUtils.round(orderLine.discount, 2);
			final double totalDiscount = MathUtils.round(orderLine.unitDiscount, 2);
			final SaleItem v2 = buildLine(productId, value, totalValue,
					discount, totalDiscount, forceTiva, null);
			if (v2 != null) {
				sv.add(v2);
				for (final Integer serialId : orderLine.serialIds) {
					assignSerialTva(serialId, Double.valueOf(v2.cotaTva));
				}
				printableSales = printableSales + v2.product + " cant "
						+ AppUtils.formatNumber(orderLine.quantity)
						+ " pret " + AppUtils.formatNumber(orderLine.price) + " discount unitar "
						+ AppUtils.formatNumber(orderLine.unitDiscount) + "\n";
			}
		}

		if (sv.size() > 0) { // baga sv la bon
			final double total = MathUtils.round(totalPriceRounded(sales), 2);
			final double paid = PaymentRepository.sumAmounts(plati);
			final PaymentType defaultPayment = PaymentTypeService.getInstance().getTypeList().getDefault();
			// Any unpaid remainder is covered with the default payment type. It is added to plati
			// and to the report source, so callers see the extra payment. If there is no default
			// type, the receipt goes out with less paid than its total.
			final double topay = total - paid;
			if (NumberChecks.isPositive(topay)) {
				if (defaultPayment != null) { // completeaza restul cu plata implicita
					v.addPayment(subId, defaultPayment, topay, "", utId);
					plati.add(new Payment2(defaultPayment.id, topay,
							defaultPayment.ecrMapping, defaultPayment.label, "", utId, topay));
				}
			}
			PaymentType defaultPaymentOnComplete = null;
			final String scoabaPaymentId = AppSettings2.getInstance().extraPaymentTypeId;
			if (Validators.correctString(scoabaPaymentId)) {
				defaultPaymentOnComplete = PaymentTypeService.getInstance().getByCode(scoabaPaymentId);
			}
			// plati2 is the printer-mapped view of the payments. It is built after the remainder
			// is added, so that payment is included.
			final Vector<Payment2> plati2 = GateConfigHandler.mapPayments(plati, primaryPrinter,
					defaultPayment, AppSettings2.getInstance().paymentPrintOrder, defaultPaymentOnComplete);
			final PaymentType defaultPayment2 = PaymentTypeService.getInstance().getTypeList().getDefault();
			Logger.logDebug(this, "printing bon fiscal : " + sv + " plati : "
					+ plati2 + " plata default : " + defaultPayment2);
			final Vector<String> freeProductLines = new Vector<>();
			if (AppSettings2.getInstance().listFreeProducts) { // produsele gratuite apar ca randuri de comentariu
				for (final OrderLine ol : sales) {
					final String lineDesc = buildLineDescription(ol.getProductId(),
							ol.price);
					if (lineDesc != null) {
						freeProductLines.add(lineDesc);
					}
				}
			}
			// A blank spacer line is added before the detail lines, but only when some detail will
			// follow. It is skipped when the phone line or the free-product lines already open the
			// block.
			if ((AppSettings2.getInstance().printOperator || AppSettings2.getInstance().printDeliveryInfo
					|| (AppSettings2.getInstance().printClientBalance && clientid != -1)
					|| (AppSettings2.getInstance().printClientName && clientid != -1)
					|| AppSettings2.getInstance().printOrderId
					|| AppSettings2.getInstance().listFreeProducts) && !AppSettings2.getInstance().printClientPhone
					&& freeProductLines.size() <= 0) {
				comments.add("");
			}
			comments.addAll(freeProductLines);
			if (AppSettings2.getInstance().printClientPhone && clientCasa != null) { // printeaza tel client in comments in afisaj
				comments.add(clientCasa.getTelefoane(", "));
			}
			if (AppSettings2.getInstance().printOrderId) {
				comments.add("id: " + String.valueOf(subId));
			}
			if (AppSettings2.getInstance().printOperator && user != null) {
				comments.add("Operator: " + user.displayName);
			}
			if (AppSettings2.getInstance().printDeliveryInfo) {
				comments.add(mandatoryComment2); // put table name in comments
				comments.add(mandatoryComment1);
			}
			String finalCodFiscal = null;
			if (AppSettings2.getInstance().sendClientCui && clientid != -1 && clientCasa instanceof ClientPersJuridica
					&& SagaExporter.isValidCui(((ClientPersJuridica) clientCasa).getCui())) {
				finalCodFiscal = ((ClientPersJuridica) clientCasa).getCui();
				if (AppSettings2.getInstance().printClientCui) {
					comments.add("CUI " + finalCodFiscal);
				}
			}
			// An explicit fiscal code on the order overrides the client's CUI. If both exist and
			// printClientCui is set, both CUI lines are printed.
			if (AppSettings2.getInstance().sendClientCui && Validators.correctString(codFiscal)) {
				finalCodFiscal = codFiscal;
				if (AppSettings2.getInstance().printClientCui) {
					comments.add("CUI " + codFiscal);
				}
			}
			if (AppSettings2.getInstance().printClientName && clientCasa != null) { // printeaza clientul in afisaj
				comments.add(clientCasa.toString());
			}
			if (AppSettings2.getInstance().printDeliveryAddress
					&& (clientCasa != null || Validators.correctString(adresaLivrare))) {
				comments.add(adresaLivrare);
			}
			if (AppSettings2.getInstance().printClientBalance && clientCasa != null) { // printeaza balanta client in comments in afisaj
				final Date end = DateUtils.endOfDay(new Date());
				// The balance window covers the last 30 whole days, from the start of the day 30
				// days before today to the end of today.
				final Date start = DateUtils.startOfDay(DateUtils.addDays(end, -30));
				final double[] balance = v.getBalances(clientCasa, start, end);
				comments.add(Formatters.REZERVARI_FORMAT.format(start) + " - "
						+ Formatters.REZERVARI_FORMAT.format(end));
				comments.add("");
				// The printed total is the sum of the first two balance components returned by the
				// report source.
				comments.add("TOTAL: " + AppUtils.formatMoney(balance[1] + balance[0]));
			}
			if (AppSettings2.getInstance().printOperator || AppSettings2.getInstance().printDeliveryInfo
					|| (AppSettings2.getInstance().printClientBalance && clientid != -1)
					|| (AppSettings2.getInstance().printClientName && clientid != -1)) {
				comments.add("");
			}
			String printablePayments = "Plati:\n";
			boolean allPaymentsMapped = true;
			// A single payment without an ECR mapping blocks printing on both printers and
			// suppresses the email notification.
			for (int i = 0; i < plati.size(); ++i) {
				final Payment2 plata = plati.elementAt(i);
				if (!Validators.correctString(plata.ecrMapping)) {
					allPaymentsMapped = false;
				}
				printablePayments = printablePayments + plata.label + "="
						+ AppUtils.formatNumber(plata.amount) + "\n";
			}
			if (comments.size() > 0 && allPaymentsMapped) {
				allPaymentsMapped = true;
			}

			if (allPaymentsMapped) {
				final Map ums = AppSettings2.getInstance().paymentPrintOrder;
				// Payments print in the order given by paymentPrintOrder.
				Collections.sort(plati2, new MapValueComparator(ums));
				final String finalMandatoryComment1 = (clientCasa != null) ? clientCasa.toString() : "";
				final String finalMandatoryComment2 = (clientCasa != null) ? clientCasa.getAddress1() : "";
				primaryPrinter.printReceipt(sv, total, plati2,
						defaultPayment2, comments, receiptNumber, subId, finalCodFiscal,
						finalMandatoryComment1, finalMandatoryComment2);
				if (onCompletePrinter != null) {
					onCompletePrinter.printReceipt(sv, total, plati2, defaultPayment2,
							comments, receiptNumber, subId, finalCodFiscal, finalMandatoryComment1, finalMandatoryComment2);
				}
				String printableComments = "Comments:\n";
				for (final String comment : comments) {
					printableComments = printableComments + comment + "\n";
				}
				final Map context = buildEmailContext("Bon fiscal pt comanda "
						+ subId + " / " + receiptNumber, new String[]{printableSales,
						printablePayments, printableComments});
				// Listeners receive event 1006 only after the receipt has been sent to the
				// printers.
				ObjectListenerHub.getInstance().notifyObjectListeners(1006, context);
			}
		}
	}

	@Override
	public final double getBalance(final Client c, final Date endDate) {
		// endDate sets the start of the range. The range always ends at the end of today.
		final Date endDate2 = DateUtils.endOfDay(new Date());
		final Date startDate2 = DateUtils.startOfDay(endDate);
		return getClientTurnover(c, startDate2, endDate2);
	}

	private Vector<String> buildDiscountComments(final Order order, final Client c, final Vector<Payment2> plati,
			final Vector<OrderLine> salesOfClient) {
		final Vector<String> comments = new Vector<>();
		if (order.getIdClient() > 0) {
			final Vector<ValueEntry> valori = ClientManager.getInstance().getAccountValues(order.getIdClient(), -1);
			double totalAfter = 0;
			double payments = 0;
			String commentsBefore = "INAINTE NOTA : ";
			for (int i = 0; i < valori.size(); ++i) {
				final ValueEntry d = (ValueEntry) valori.elementAt(i);
				commentsBefore = commentsBefore + d.text + "="
						+ AppUtils.formatNumber(d.amount) + ", ";
				payments += d.amount;
			}
			final double disc = getClientDiscount(c);
			commentsBefore = commentsBefore + "DISCOUNT = "
					+ AppUtils.formatNumber(disc);
			comments.add(commentsBefore);
			String commentsAfter = "DUPA NOTA : ";
			// When there is a single account, the balance after the note is the sum of account
			// values minus the sales total. Otherwise each account is reduced by the payments
			// whose label matches its name, ignoring case.
			if (AppSettings2.getInstance().singleAccountBalance && valori.size() == 1) {
				double iesiri = 0;
				for (final OrderLine vanzare : salesOfClient) {
					iesiri += MathUtils.roundAmount(
							vanzare.quantity * vanzare.price,
							2);
				}
				totalAfter = payments - iesiri;
				commentsAfter = commentsAfter + valori.get(0).text + "="
						+ AppUtils.formatNumber(totalAfter);
			} else {
				for (final ValueEntry d2 : valori) {
					double value = d2.amount;
					for (final Payment2 p3 : plati) {
						if (p3.label.equalsIgnoreCase(d2.text)) {
							value -= p3.amount;
						}
					}
					commentsAfter = commentsAfter + d2.text + "="
							+ AppUtils.formatNumber(value) + ", ";
				}
			}
			double discVanzari = 0;
			for (final OrderLine v : salesOfClient) {
				// Sale discount here is unit discount times quantity, subtracted from the client's
				// discount.
				discVanzari += v.unitDiscount * v.quantity;
			}
			commentsAfter = commentsAfter + "DISCOUNT = "
					+ AppUtils.formatNumber(disc - discVanzari);
			comments.add(commentsAfter);
		}
		return comments;
	}

	private static Vector buildCustomerAccountLines(final Order order) {
		final Vector<String> comments = new Vector<>();
		// The client's accounts are framed by blank lines. Without a client or the
		// printClientAccounts setting, the list is empty.
		if (order.getIdClient() > 0 && AppSettings2.getInstance().printClientAccounts) {
			final Vector<ValueEntry> valori = ClientManager.getInstance().getAccountValues(order.getIdClient(), -1);
			comments.add(" ");
			for (int i = 0; i < valori.size(); ++i) {
				final ValueEntry d = (ValueEntry) valori.elementAt(i);
				final String s = d.text;
				final double v = d.amount;
				comments.add(s + "=" + AppUtils.formatNumber(v));
			}
			comments.add(" ");
		}
		return comments;
	}

	public final int sellProduct(final int productId,
			double quantity,
			final PriceInfo paymentType, final int userId, final int location,
			final PaymentType p2, final List<PaymentType> payments) {
		final Product p = productCatalog.getProduct(productId);
		// An unknown product returns -1 before any transaction work is done.
		if (p == null) {
			return -1;
		}
		try {
			final int returnValue = addProductToOrder(productId, quantity, paymentType, userId, location, p2,
				-1);
			transactionManager.commit();
			// The payment type is recorded only after a successful commit. On failure the list is
			// left unchanged.
			payments.add(p2);
			return returnValue;
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollback();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return -1;
		} finally {
			transactionManager.release();
		}
	}
}
