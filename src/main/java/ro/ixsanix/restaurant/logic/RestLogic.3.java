package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.restaurant.store.cl.BonImpl;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.ExportRecordWriter;
import unnamed.ValueFormatter;
import unnamed.NullSafeLabelResolver;
import unnamed.NullSafeUserLabel;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.CompanyDirectoryClient;
import unnamed.CallHandler;
import unnamed.ClientManager;
import unnamed.LogicListener;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.User2;
import unnamed.RecordLabelProvider;
import unnamed.UserManager;
import unnamed.ListenerRegistry;
import unnamed.EventBus;
import unnamed.PrinterScope;
import unnamed.StringListener;
import unnamed.StatementBinder;
import unnamed.IntToDoubleFunction;
import unnamed.ValueSetListener;
import unnamed.NumberFormatter;
import unnamed.ReportSource;
import unnamed.DayService;
import unnamed.DbSessionManager;
import unnamed.Messages;
import unnamed.RowItemAccessor;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.ClientHistoryService;
import unnamed.FiscalPrinter;
import unnamed.SalesStore;
import unnamed.ActionsImpl;
import unnamed.ItemKey;
import unnamed.ProductCategory;
import unnamed.ProductRepository;
import unnamed.TableService;
import unnamed.AppConfig;
import unnamed.CutterSupport;
import unnamed.DocumentGenerator;
import unnamed.PrintLine;
import unnamed.CompanyInfo;
import unnamed.DatedItem;
import unnamed.OrderLine;
import unnamed.RowFilter;
import unnamed.PriceInfo;
import unnamed.AppSettings2;
import unnamed.ItemPrintSettings;
import unnamed.ProductDocument;

public class RestLogic extends ListenerRegistry implements CallHandler, LogicListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, TableService {

    private static RestLogic instance = null;
    public Vector<LogicListener> listeners = new Vector<LogicListener>();
    public LookupProvider config = new NullLookupProvider();
    public DocumentGenerator documentGenerator;
    public ProductRepository productCatalog;
    public CompanyDirectoryClient locationInfo;
    public UserManager userManager;
    private Hashtable<Integer, Double> priceCache = new Hashtable<Integer, Double>();
    public DbSessionManager transactionManager;
    public ValueSetListener reportSender;
    private Collection messageRecipients;
    public SalesStore orderItemsStore;
	public AppConfig bonManager;
	public NewProductieLogic productionLogic;
	public StringListener refreshListener;
	public FiscalPrinter dataSource2;
    private DayService dayService;
    public static boolean debugMode2 = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoAddProducts = false;

    /**
     * Builds the kitchen/bar ticket text for one order and returns it. Each line also goes to
     * branchReport2.writeRecord. extraLines must hold at least four entries: address, client,
     * phones and VAT categories, in that order.
     */
    public final String buildReceipt(Vector<OrderLine> itemEntries2, String label, ItemKey l, PrinterScope scope, AbstractPrinter printer, CutterSupport cutter,
                                 boolean bon2, ExportRecordWriter branchReport2, String[] extraLines, Client client, User2 user, ItemPrintSettings receipt, ValueFormatter labelFormat) throws SQLException {
        Vector<PrintLine> itemsToGroup;
        itemsToGroup = new Vector<PrintLine>();

        String lastGroupName2 = null;
        double total = 0;
        Hashtable<Integer, Double> prices = new Hashtable<Integer, Double>();
        if (AppSettings2.getInstance().showItems) {
            for (int i = 0; i < itemEntries2.size(); i++) {
                OrderLine n = (OrderLine) itemEntries2.elementAt(i);
                double price = n.price;
                double finalPrice = n.quantity * price;
                total += finalPrice;
                int groupId = n.groupId;
                String groupName = "";
                if (groupId > 0) {
                    // Assumes at least one dated item exists for a positive groupId. An empty
                    // result makes get(0) throw.
                    Vector<DatedItem> v = loadDatedItems(groupId);
                    DatedItem k = (DatedItem) v.get(0);
                    groupName = k.name;
                }
                int courseId = n.courseId;
                String courseName = "";

                if (!AppSettings2.getInstance().compactLayout) {
                    // The marker shows where this line sits in a run of adjacent lines with the
                    // same courseId, as computed by getCourseMarker.
                    courseName = RestLogic.getCourseMarker(itemEntries2, i, courseId);
                }

                String group = "";
                String column1 = "";
                if (AppSettings2.getInstance().compactLayout) {
                    group += n.options;
                } else {
                    column1 = NumberFormatter.formatThreeDecimals(n.quantity) + " * ";
                    if (Validators.correctString(n.options)) {
                        group += " (" + n.options + ") ";
                    }
                }
                String text = groupName + " " + courseName + " " + column1 + n.displayName;
                String optionsColumn = null;
                if (AppSettings2.getInstance().compactLayout) {
                    optionsColumn = text;
                }
                text += " " + group;
                // "/" marks the first line of a course run, so a blank separator line goes before
                // each new run.
                if (courseName.equalsIgnoreCase("/") && !AppSettings2.getInstance().compactLayout) {
                    itemsToGroup.add(new PrintLine("", "", "", "", -1, null, null));
                }
                // A group header is printed only when the group changes between consecutive lines,
                // never before the first line.
                if (lastGroupName2 != null && !lastGroupName2.equalsIgnoreCase(groupName) && !AppSettings2.getInstance().compactLayout) {
                    itemsToGroup.add(new PrintLine("---- " + groupName + " ----", "", "", "", -1, null, null));
                }
                Vector v = new Vector();
                if (AppSettings2.getInstance().compactLayout) {
                    // In compact layout the printed line carries the related categories so the
                    // printer can route it. Otherwise it gets an empty vector.
                    v = productCatalog.getRelatedCategories(n.categoryId);
                }
                PrintLine p = new PrintLine(text, "", NumberFormatter.formatMoney2(finalPrice), group, n.categoryId, v, optionsColumn);

                // p.ids is filled with the product's price here before the line is added. The
                // local prices table passed to writeRecord is never filled in this method.
                registerPrice(p.ids, n.getProductId(), price);

                itemsToGroup.add(p);
                branchReport2.writeRecord(n, group, client, groupName, courseId, user, l.id, prices);
                lastGroupName2 = groupName;

            }
        }

        // Summary block: quantities are summed per category, then per product+options text. Both
        // levels are sorted alphabetically. For example, two lines of "Cola" at 1 and 2 print as
        // "3.000 * Cola", using formatThreeDecimals.
        if (AppSettings2.getInstance().showSummary && !AppSettings2.getInstance().compactLayout) {
            itemsToGroup.add(new PrintLine("", "", "", "", -1, null, null));

            Map itemEntriesByCategory2 = new Hashtable();
            for (OrderLine n : itemEntries2) {
                String categoryName = productCatalog.getProductCategory(n.categoryId).name;
                Vector v = (Vector) itemEntriesByCategory2.get(categoryName);
                if (v == null) {
                    v = new Vector();
                    itemEntriesByCategory2.put(categoryName, v);
                }
                v.add(n);
            }
            Vector vectorCategories = new Vector(itemEntriesByCategory2.keySet());
            Collections.sort(vectorCategories);

            for (String category : (Vector<String>) vectorCategories) {
                itemsToGroup.add(new PrintLine("** SUMAR " + category + " **", "", "", "", -1, null, null));
                itemsToGroup.add(new PrintLine("============", "", "", "", -1, null, null));
                Vector v = (Vector) itemEntriesByCategory2.get(category);
                Map<String, Double> quantityByProductAndOption = new Hashtable<String, Double>();
                for (Iterator it = v.iterator(); it.hasNext();) {
                    OrderLine n = (OrderLine) it.next();
                    String text = n.displayName;
                    String optionName = n.options;
                    if (Validators.correctString(optionName)) {
                        text += " (" + optionName + ")";
                    }

                    // Lines whose display name and options text match are merged into one total,
                    // even when they come from different order lines.
                    Double q = quantityByProductAndOption.get(text);
                    if (q == null) {
                        q = new Double(0);
                    }
                    quantityByProductAndOption.put(text, q + n.quantity);
                }

                Vector vk = new Vector(quantityByProductAndOption.keySet());
                Collections.sort(vk);

                for (String text : (Vector<String>) vk) {
                    Double q = quantityByProductAndOption.get(text);
                    itemsToGroup.add(new PrintLine("  " + NumberFormatter.formatThreeDecimals(q) + " * " + text, "", "", "", -1, null, null));
                }
                itemsToGroup.add(new PrintLine("------------", "", "", "", -1, null, null));
            }
        }

        String header = branchReport2.formatLine(receipt);
        String extraText = "";
        if (AppSettings2.getInstance().showLabel) {
            extraText = label;
        }
        String footer = branchReport2.formatSummary(receipt);
        String line1 = extraLines[0];
        String line2 = extraLines[1];
        String line3 = extraLines[2];
        String vatCategories = extraLines[3];
        String clientLabel = labelFormat.format(user, line2);
        String receiptText = documentGenerator.printBon(itemsToGroup, clientLabel, l.name, extraText, header, bon2, CompanyInfo.getInstance().details, l, scope, NumberFormatter.formatMoney2(total), printer, vatCategories, cutter, line1, line2, line3, footer);

        return receiptText;
    }

    /**
     * Creates and commits the receipt header first, then builds and stores the text. The stored
     * lines are not committed here, so the caller's transaction commits them.
     */
    public final void printReceipt(Vector v, int i, String label, ItemKey l, PrinterScope scope, AbstractPrinter printer, CutterSupport cutter,
                                 boolean bon2, ExportRecordWriter branchReport2, String[] extraLines, Client client, ValueFormatter labelFormat) throws SQLException {
        User2 user;
        ItemPrintSettings receipt;
        user = userManager.getUser(i);
        receipt = createReceipt(l.id, i);
        // Commits the receipt row before the text is built. This keeps its number and id even if a
        // later step fails and rolls back.
        transactionManager.commitConnection();
        String receiptText = buildReceipt(v, label, l, scope, printer, cutter, bon2, branchReport2, extraLines, client, user, receipt, labelFormat);
        saveReceiptLines(receipt.id, receiptText);
        String userLabel = "Bon marcaj " + Messages.numeSectie + " nr " + receipt.number;
        userManager.logAction(user.id, userLabel);
        Logger.logDebugVerbose(this, "BON " + receiptText);
        if (AppSettings2.getInstance().sendReceipts) {
            reportSender.sendReceipt(receiptText, messageRecipients);
        }
        // The event is published only when the text is a valid non-empty string, as checked by
        // Validators.correctString.
        if (Validators.correctString(receiptText)) {
            EventBus.getInstance().notifyObjectListeners(1001, createServerEvent(userLabel + " " + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date(receipt.timestamp)), new String[]{receiptText}));
        }
    }

    /**
     * Saves each line linked to the closest earlier line in this batch whose category is related
     * to it, or -1 if there is none. Lines are handled in vector order, so the order of the input
     * decides the links.
     */
    private void attachItemsToOrder(Vector itemEntries2, Order order, int user) throws SQLException {
        Map itemsByCategory = new Hashtable();
        Vector itemsProcessed = new Vector();

        for (Iterator it2 = itemEntries2.iterator(); it2.hasNext();) {
            OrderLine n = (OrderLine) it2.next();
            n.orderId = order.getId();

            int categoryId = n.categoryId;

            Vector products;
            // Related categories are cached per categoryId for the length of this call.
            products = (Vector) itemsByCategory.get(categoryId);
            if (products == null) {
                products = productCatalog.getRelatedCategories(categoryId);
                itemsByCategory.put(categoryId, products);
            }

            int assignedCourseId = -1;

            // find closest item of the same type that was already processed
            int i;
            for (i = itemsProcessed.size() - 1; i >= 0; i--) {
                OrderLine itemEntry = (OrderLine) itemsProcessed.get(i);
                if (products.contains(itemEntry.categoryId)) {
                    // Uses the first id of the earlier line. saveItem must have filled ids for
                    // every processed line.
                    assignedCourseId = itemEntry.ids.get(0).intValue();
                    break;
                }
            }
            n.linkedItemId = assignedCourseId;

            saveItem(n, user, assignedCourseId);
            itemsProcessed.add(n);
        }
    }

    public final void updateOrderTime(Order order, Date date) {
        try {
            this.getOrdersImpl().updateTime(order.getId(), new Timestamp(date.getTime()));
            if (bonManager != null) {
                bonManager.updateOrderTime(new Timestamp(date.getTime()), order.getId());
            }
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Uses the default label resolver and a cutter that always cuts. Client is null.
     */
    public final void printOrder(Vector v, Order order, PriceInfo u, ItemKey l, boolean bon2) {
        order.getUser();
        printOrder(v, order, u, l, bon2, null, new CutterSupport() {
			@Override
			public boolean needCut(String room) {
				return true;
			}
		});
    }

    public final void printOrder(Vector itemEntries2, Order order, PriceInfo u, ItemKey l, boolean bon2, final AbstractPrinter printer, final Client client) {
        ValueFormatter labelFormat = new NullSafeLabelResolver();
        printOrderInTransaction(itemEntries2, order, u, l, bon2, printer, client, order.getUser(), new CutterSupport() {
            @Override
            public boolean needCut(String room) {
                return true;
            }
        }, labelFormat);
    }

    public final void printOrder(final Vector v, Order order, PriceInfo u, ItemKey l, boolean bon2, final AbstractPrinter printer, final CutterSupport cutter) {
        NullSafeUserLabel resolver = new NullSafeUserLabel();
        printOrderInTransaction(v, order, u, l, bon2, printer, null, order.getUser(), cutter, resolver);
    }

    /**
     * Commits on success and rolls back on SQLException. The connection is released in both cases.
     * The refresh listener fires even after a failure.
     */
    private void printOrderInTransaction(final Vector v, Order order, PriceInfo u, ItemKey l, boolean bon2, final AbstractPrinter printer, final Client client, final int user, final CutterSupport cutter, final ValueFormatter labelFormat) {
        try {
            printOrderItems(v, order, u, l, bon2, printer, client, user, cutter, labelFormat);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            transactionManager.releaseConnection();
        }
        if (refreshListener != null) {
            refreshListener.onEvent(l.name);
        }
    }

    /**
     * Returns "|" inside a run, "/" at the start of a run and "\" at the end of a run of equal
     * course ids. It returns " " for a single line or when id_latest is -1. For example, courses
     * [5,5,5] give "/", "|", "\".
     */
    private static String getCourseMarker(Vector v, int i, int id_latest) {
        String result = " ";
        if (id_latest == -1) {
            return result;
        }
        int id_previous = -1;
        int id_next = -1;

        if (i > 0) {
            OrderLine n = (OrderLine) v.elementAt(i - 1);
            id_previous = n.courseId;
        }
        if (i < v.size() - 1) {
            OrderLine n = (OrderLine) v.elementAt(i + 1);
            id_next = n.courseId;
        }
        if (id_latest == id_previous) {
            if (id_latest == id_next) {
                result = "|";
            } else {
                result = "\\";
            }
        } else {
            if (id_latest == id_next) {
                result = "/";
            }
        }

        return result;
    }

    /**
     * Returns false only when clearing fails. The failure is rolled back, and the connection is
     * always released.
     */
    public final boolean clearPendingReceipts() {
        try {
            getReceiptStore().clear();
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                transactionManager.rollbackConnection();
                return false;
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
            return false;
        } finally {
            transactionManager.releaseConnection();
        }
        return true;
    }

    public final Vector<String> getReceiptLines() {
        Vector<String> v;
        BonImpl accessManager;
        ResultSet result;
        try {
            accessManager = getBonImpl();
            v = new Vector<String>();
            result = accessManager.selectBonReportStatement.executeQuery();
			// Second and later rows with the same receipt number are indented by three spaces, so
			// each receipt reads as a block. This relies on the statement returning rows grouped
			// by nrbon.
			int lastNr = -1;
            while (result.next()) {
                int nr = result.getInt("nrbon");
            	String line = "";
            	if (nr == lastNr) {
            		line += "   ";
            	}
            	line += result.getString("text");
            	lastNr = nr;
                v.add(line);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<String>();
        } finally {
            try {
                transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
        return v;
    }

    /**
     * The number is the last number for this location plus one, so it counts per location. The id
     * is read from the identity query right after the insert, so no other insert may happen in
     * between on this connection.
     */
    public final ItemPrintSettings createReceipt(Integer location, Integer user) throws SQLException {
        ItemPrintSettings receipt = new ItemPrintSettings();
        receipt.userId = user;
        receipt.locationId = location;
        receipt.timestamp = System.currentTimeMillis();
        receipt.number = getBonImpl().getLastNumber(location) + 1;
        receipt.humanId = getReceiptStore().nextValue("sequence_receiptid_human");
        getBonImpl().insertReceipt(receipt);
        receipt.id = transactionManager.getIdentityQuery().lastId();
        return receipt;
    }

    private void saveReceiptLines(int receiptId, String receiptText) throws SQLException {
        // Empty lines are dropped, because StringTokenizer skips consecutive delimiters.
        StringTokenizer st = new StringTokenizer(receiptText, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// \p{C} covers control, format, unassigned and private-use characters. Each is
			// replaced with a space before storage.
			line = line.replaceAll("\\p{C}", " "); // replace unprintable characters

            getBonImpl().insertLine(receiptId, line);
        }
    }

	public final List<Order> findOrders(Integer... ids) {
		return getOrdersImpl().getOrders(ids);
	}

	public final Order findFirstOrder(int orderId) {
		List<Order> orders = findOrders(orderId);
		if (orders != null && orders.size() > 0) {
			return orders.get(0);
		}
		return null;
	}

	/**
	 * Commits and releases the connection even on a read. Returns null when no order matches.
	 */
	public final Order findOrderById(int orderId) {
		Order order;
		try {
			order = findFirstOrder(orderId);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
		return order;
	}

	/**
	 * Despite its name, itemEntryId is used as the order id here. Quantity is taken from matching
	 * product lines in vector order until the requested amount runs out. Each step removes
	 * min(remaining, still-to-delete). For example, deleting 3 over lines of 2 and 5 removes 2,
	 * then 1.
	 */
	public final void reduceItemQuantity(int itemEntryId, int groupedId, String comment, User2 user, double quantityToDelete2) {
    	double quantityToDelete = quantityToDelete2;
    	Order order = findOrderById(itemEntryId);
    	PriceInfo u = getTableSafe(order.getTable());

    	Vector<OrderLine> v = getOrdersFiltered(itemEntryId, false, -1, new RowFilter());

		for (int k = 0; k < v.size() && quantityToDelete > 0; k++) {
            OrderLine n = (OrderLine) v.elementAt(k);
            if (n.getProductId() == groupedId) {
        		double quantity2 = n.remainingQuantity;
        		double toDelete = quantity2;
        		if (quantity2 >= quantityToDelete) {
        			toDelete = quantityToDelete;
        		}
        		try {
        			// n-a fost facuta introducerea definitiva
        			if (order.getStopTime() > dayService.getClosingDate(1).getTime()) {
        				notifyItemDeleted(n, order, u, toDelete);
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

        		deleteItem(order, n, user, "Modificat cantitatea la produsul " + comment + " nota " + itemEntryId, toDelete, u);
        		quantityToDelete = quantityToDelete - toDelete;
            }
		}
	}

	private void notifyItemDeleted(OrderLine n, Order order, PriceInfo u, double deletedQuantity) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("sale", n);
		table.put("timestamp", new Timestamp(order.getStopTime()));
		table.put("idLocatie", u.locationId);
		table.put("numeNota", "Nota " + order.getId());
		table.put("quantity", deletedQuantity);
		notifyObjectListeners(105, table);
	}

	public final void deleteItem(Order order, OrderLine n, User2 user, String comment, double quantityToDelete2, PriceInfo u) {
		deleteItem(order, n, user, comment, quantityToDelete2, u, null, true);
	}

    /**
     * The return is committed or rolled back on its own. Logging, notification and the optional
     * printed return slip run afterwards in separate transactions, so a later failure does not
     * undo the return.
     */
    public final void deleteItem(Order order, OrderLine n, User2 user, String comment, double quantityToDelete2, PriceInfo u,
    		final AbstractPrinter printer, boolean ask) {
    	double quantityToDelete = quantityToDelete2;
    	try {
    		returnItem(n, user, comment, quantityToDelete, ask);
    		transactionManager.commitConnection();
    	} catch (SQLException e) {
    		Logger.logException(this, e);
    		try {
    			transactionManager.rollbackConnection();
    		} catch (SQLException e1) {
    			Logger.logException(this, e1);
    		}
    	} finally {
    		transactionManager.releaseConnection();
    	}

		try {
			User2 user2 = getOrdersImpl().getOrderUser(n.orderId);
            String logMessage = "Produs (" + user2.name + ") sters: " + NumberFormatter.formatMoney2(quantityToDelete)
                    + " * " + n.productName + " = " + NumberFormatter.formatMoney2(n.price * quantityToDelete)
                    + " LEI autorizat de " + user.name + " la " + Formatters.currentDateAndTimeForPrinter.format(new Date());
            Map serverEvent = createServerEvent(logMessage, new String[]{});
            EventBus.getInstance().notifyObjectListeners(1002, serverEvent);
            if (AppSettings2.getInstance().sendDeletions) {
                reportSender.sendDeletion(logMessage, messageRecipients);
            }
		} catch (SQLException e2) {
			Logger.logException(this, e2);
		} finally {
			try {
            			transactionManager.commitConnection();
			} catch (SQLException e) {
					Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}

		if (AppSettings2.getInstance().printReturns) {
			String timeText = Formatters.TIME_FORMAT.format(new Date(order.getStartTime()));
			try {
				Product product = productCatalog.getProduct(n.getProductId());
				ProductCategory category = getCategory(product.getIdCategorie());
				ItemKey location = productCatalog.getSection(category.id);
				ItemPrintSettings receipt = createReceipt(location.id, order.getUser());
            	// Commits the return receipt row before the slip is printed, so the receipt keeps
            	// its number even if later steps roll back.
            	transactionManager.commitConnection();
            	transactionManager.releaseConnection();
            	Vector pl = new Vector();
            	String totalNeg = NumberFormatter.formatMoney2(-quantityToDelete * n.price);
            	String group = "";
				String column1 = "";
				if (AppSettings2.getInstance().compactLayout) {
					group += n.options;
				} else {
					column1 = NumberFormatter.formatThreeDecimals(-quantityToDelete) + " ";
					if (Validators.correctString(n.options)) {
						group += " (" + n.options + ") ";
					}
				}
				String text = column1 + n.displayName + " Retur";
				String column2 = NumberFormatter.formatThreeDecimals(-quantityToDelete);
                if (AppSettings2.getInstance().compactLayout) {
	                column2 = "--";
                }
				pl.add(new PrintLine(text, column2, totalNeg, group, -1, new Vector(), null));

            	String receiptText = "";
                if (AppSettings2.getInstance().compactLayout) {
					// The later flag wins when both printNormalId and orderIdAsReceiptId are set,
					// because it overwrites receiptText.
					receiptText = formatReceiptTextWithDetails(order, receipt, u, RestLogic.BonIdentifierType.LIVRARI_BARCODE_PRINTER, order.getDetalii());
                } else {
	                if (AppSettings2.getInstance().printNormalId) {
	                	receiptText = formatReceiptText(order, receipt, u, RestLogic.BonIdentifierType.NORMAL);
	                }
	                if (AppSettings2.getInstance().orderIdAsReceiptId) {
	                	receiptText = formatReceiptText(order, receipt, u, RestLogic.BonIdentifierType.ORDERID_AS_RECEIPTID);
	                }
                }
                PrinterScope locationInfo = getPrinterScope(u.locationId);
                String extraText = "";
                if (AppSettings2.getInstance().showLabel) {
                    extraText = formatLabel(u.tableName, u.locationId);
                }
                String footer = user.displayName;
                String[] orderLines = getOrderPrintFields(order);
                String line1 = orderLines[0];
                String line2 = orderLines[1];
                String line3 = orderLines[2];
                String vatCategories = orderLines[3];
                String empty = "";
                int noteId = order.getId();
                empty += noteId;
                documentGenerator.printBon(pl, footer, location.name, extraText,
                        receiptText, order.isProtocol(), CompanyInfo.getInstance().details,
						location, locationInfo, totalNeg, null, vatCategories, new CutterSupport() {
							@Override
							public boolean needCut(String room) {
								return true;
							}
						}, line1, line2, line3, empty);
                User2 waiter = UserManager.getInstance().findUser(order.getUser());
				if (bonManager != null && !u.virtual) {
					String labelStr;
					if (AppSettings2.getInstance().detailedLabel) {
						labelStr = formatLabelDetailed(order.getId(), u.locationId, timeText, order.getAdresaLivrare(), line3);
					} else {
						labelStr = formatLabel(u.tableName, u.locationId);
					}
					bonManager.addReturn(labelStr, "", waiter.id, location.id, category.id, product.getId(), n.courseId, -quantityToDelete, n.price, group, order.getId(), System.currentTimeMillis());
					// The return record is linked to itself using the id just inserted. No other
					// insert may come between this line and the one before it.
					int recordId = transactionManager.getIdentityQuery().lastId();
					bonManager.linkRecord(recordId, recordId);
				}
                if (productionLogic != null && !u.virtual) {
    				productionLogic.addRETURMessageOnChannel(location.id, u.locationId,
    						n.productName, quantityToDelete, order.getId(),
    						n.options, order.getStartTime(), n.details, "");
                }

            	transactionManager.commitConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
				try {
					transactionManager.rollbackConnection();
				} catch (SQLException e) {
					Logger.logException(this, e1);
				}
			} finally {
					transactionManager.releaseConnection();
			}
		}
	}

	/**
	 * The remaining quantity held in memory is reduced after the stored quantity. It is not
	 * checked against going below zero.
	 */
	private void returnItem(OrderLine n, User2 user, String comment, double quantityToDelete, boolean ask) throws SQLException {
        deleteItemQuantity(n, user.id, comment, quantityToDelete, ask);
        n.remainingQuantity -= quantityToDelete;

        if (ask) {
        	userManager.logAction(user.id, "Retur " + n.productName + " " + NumberFormatter.formatThreeDecimals(quantityToDelete));
        }
	}

	/**
	 * Always returns four strings, never null entries apart from whatever getDetalii returns.
	 * Address and client text are cut to the configured maximum lengths. The address is assumed
	 * non-null when printAddress is set.
	 */
	public static String[] getOrderPrintFields(Order order) {
		String line1 = "";
		String line2 = "";
		String line3 = "";

        Client client;
        if (order != null) {
        	if (order.getIdClient() != -1) {
	        	if ((client = ClientManager.getInstance().getClient(order.getIdClient())) != null) {
	        		if (AppSettings2.getInstance().printAddress) {
	        			String addr = order.getAdresaLivrare();
	        			int maxSize = AppSettings2.getInstance().maxAddressLength;
	        			maxSize = Math.min(addr.length(), maxSize);
	        			line1 = addr.substring(0, maxSize);
	        		}
	        		if (AppSettings2.getInstance().printClient) {
	        			String details = client.toString();
	        			int maxSize = AppSettings2.getInstance().maxClientLength;
	        			maxSize = Math.min(details.length(), maxSize);
	        			line2 = details.substring(0, maxSize);
	        		}
	        		if (AppSettings2.getInstance().printPhones) {
	        			String phones = client.getTelefoane(", ");
	        			line3 = phones;
	        		}
	        	}
        	}
        }

        String[] result = new String[4];
        result[0] = line1;
        result[1] = line2;
        result[2] = line3;
        String vatCategories = "";
        if (order != null) {
        	vatCategories = order.getDetalii();
        }
        result[3] = vatCategories;

        return result;
	}

	/**
	 * Indexes refer to positions in items. All deletes commit together or roll back together.
	 */
	public final void removeItems(int[] indexes, Vector<ProductDocument> items) {
		try {
			for (int i : indexes) {
				ProductDocument doc = items.get(i);
				getDocumentStore().delete(doc.id);
			}
			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e);
			}
			return;
		} finally {
			transactionManager.releaseConnection();
		}

	}

}
