package ro.ixsanix.restaurant.logic;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.xml.sax.SAXException;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.LocationsImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AccessManager;
import unnamed.AjLNameComparator;
import unnamed.AppSettings2;
import unnamed.AppSettings3;
import unnamed.AppSingleton;
import unnamed.AppUtils;
import unnamed.BarcodeLookup;
import unnamed.CacheKeys;
import unnamed.CallHandler;
import unnamed.CategoryItem;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.ColorPaletteProvider;
import unnamed.ConnectionPool;
import unnamed.Configurable2;
import unnamed.DateRange3;
import unnamed.DateUtils;
import unnamed.DiagramPanel;
import unnamed.DialogUtils;
import unnamed.Discount;
import unnamed.DisplayKeys;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.IndexOfItemFinder;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ItemFinder;
import unnamed.ItemKey;
import unnamed.ListItem2;
import unnamed.ListenerRegistry;
import unnamed.LocationsPanel2;
import unnamed.ObjectCache;
import unnamed.OrderItem2;
import unnamed.PaymentRepository;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.PromotionFactory;
import unnamed.ReportSource;
import unnamed.ReportXmlHandler;
import unnamed.RecordLabelProvider;
import unnamed.RowItemAccessor;
import unnamed.SqlUtils;
import unnamed.StatementBinder;
import unnamed.StockRecord;
import unnamed.StringQuery;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.ValueSetListener;
import unnamed.WeightListener;
import unnamed.ActionsImpl;
import unnamed.VectorLoader;

public class RestLogic extends ListenerRegistry implements CallHandler,
		WeightListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor,
		IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {
	private static RestLogic instance = null;

	public PromotionFactory dataSource;

	public StockLogic stockLogic;
	public ValueSetListener reportSender;
	private Collection messageRecipients;
	public FiscalPrinter receiptPrinter;
	public FiscalPrinter dataSource2;
	private AppSettings2 dayService;
    public PrinterManager clDaoFactory;
    public AccessManager orderItemSource;
    public ProductManager productCatalog;

    public BarcodeLookup clientsStore;
    public ConnectionPool transactionManager;

    private Hashtable<Integer, Double> priceCache = new Hashtable<>();

	public static boolean printEnabled = false;
	public static boolean autoCreateCategories = false;
	public static boolean autoCreateSections = false;
    private Vector<Integer> pendingIds = null;

	/**
	 * Refreshes every table row of location l: rows whose table has an open order get that order's
	 * colours, waiter, time and details, the rest are blanked.
	 */
	public final void printAllOrders(LocationsPanel2 op, ListItem2 l) {
		try {
			Vector tables = queryTablesSorted(l.getId());
			for (int i = 0; i < tables.size(); i++) {
                ItemKey u = (ItemKey) tables.elementAt(i);
                    Order order = getOrderForRow(u);
                    fillOrderRow(u, order, op);
			}


		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				// Never taken; it only lets the catch clause below name SQLException.
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.commitConnection();
			} catch (SQLException e) {
				// A failure to commit is only logged; the connection is still released on the next
				// line.
				Logger.logException(this, e);
			}
			// Runs after the commit attempt whether or not it failed, so every path through this
			// method gives the connection back.
			transactionManager.releaseConnection();
		}
	}

    /**
     * Paints one table row. With a null order the row is blanked in black on white, and with both
     * order and u null nothing is changed.
     */
    public final void fillOrderRow(ItemKey u, Order order, ColorPaletteProvider sg) {
        if (order != null) {
            StockRecord waiter = AccessManager.getInstance().findUser(order.getUser());
            Color[] colors;
            // Index 0 is the background colour and index 1 the foreground colour, as set just
            // below.
            Color color = (colors = sg.getColorsFor(order, waiter))[0];
            Color color1 = colors[1];
            DiagramPanel.setForeground(u.name, color1);
            DiagramPanel.setBackground(u.name, color);
            long startTime = order.getStartTime();
            Timestamp timestamp = new Timestamp(startTime);
            String timeText;
            // An order started today shows only its time; one started on an earlier day also shows
            // its date, so orders left open over midnight stand out.
            if (DateUtils.sameDay(timestamp, DateUtils.nowTimestamp())) {
                timeText = Formatters.TIME_FORMAT.format(timestamp);
            } else {
                timeText = Formatters.SHORT_DATE_AND_TIME_FORMAT.format(timestamp);
            }

            int id_client = order.getIdClient();
            String clientName = null;
            // Ids of zero or below mean the order has no client, and the name stays null.
            if (id_client > 0) {
                Client client;

                if ((client = ClientManager.getInstance().getClient(id_client)) != null) {
                    clientName = client.toString();
                } else {
                    // The row is still filled, with a null client name, so one missing client does
                    // not stop the refresh.
                    Logger.logWarning(this, "idClient not null but client null for id_client : " + id_client);
                }
            }
            String detalii = order.getDetalii();
            if (AppSettings3.getInstance().showOrderTotal) {
                // -1 is passed as the second argument to computeOrderTotal, as in the other total
                // calls in this class.
                double orderTotal = computeOrderTotal(order.getId(), -1);

                // The separator is added only when there are already details, so a total alone has
                // no leading dash.
                if (Validators.correctString(detalii)) {
                    detalii += " - ";
                }
                detalii += AppUtils.formatMoney2(orderTotal);
            }
            // waiter is not checked for null here, so the order's user must be found by findUser.
            DiagramPanel.fillRow(u.name, waiter.displayName, timeText, clientName, detalii);
        } else if (u != null) {
            DiagramPanel.fillRow(u.name, "", null, null, null);
            DiagramPanel.setForeground(u.name, Color.BLACK);
            DiagramPanel.setBackground(u.name, Color.WHITE);
        }
    }

    /**
     * Throws SQLException and leaves the connection open; callers must commit and release it, as
     * findOrderForRow does.
     */
    public final Order getOrderForRow(ItemKey u) throws SQLException {
        if (u == null) {
            return null;
        }
        return getOrders().getOpenOrderByTable(u.id);
    }



    /**
     * Same lookup as getOrderForRow, but errors are logged and give null, and the connection is
     * always committed and released.
     */
    public final Order findOrderForRow(ItemKey u) {
        try {
            return getOrderForRow(u);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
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

	// extract the open orders of a user
	private Vector loadUserOrders(StockRecord f) {
		// A null user gives an empty vector and no database access.
		if (f == null) {
			return new Vector();
		}
		try {
			return getOrders().getOpenOrdersByUser(f.id);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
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

	/**
	 * getOrders() is called for its side effect before the static OrdersImpl query uses the shared
	 * connection; the connection is not released here.
	 */
	public final Vector<OrderItem2> getOrdersForLocation(
			int idLocatie, boolean place, int idUser,
			ItemFinder p2, int pagina) {
		getOrders();
		return OrdersImpl.findSalesPrinted(idLocatie, place, idUser, pagina, transactionManager.getConnection().connection, p2);
	}


    public final Vector<OrderItem2> getOrdersForClient(int p1, boolean b, ItemFinder item)
            throws SQLException {
        getOrders();
        return OrdersImpl.findSales(p1, b, transactionManager.getConnection().connection, item);
	}

	public final Vector<OrderItem2> getOrdersFiltered(int p1, boolean b,
			int p2, ItemFinder p3) {
		return getSortedOrders(p1, b, p2, p3, -1);
	}
	/**
	 * The last argument goes to getOrdersForLocation as the page, not as an order id. The vector
	 * is sorted in place by OrderItem2's natural order before it is returned; on error an empty
	 * vector is returned.
	 */
	public final Vector<OrderItem2> getSortedOrders(int p1, boolean b, int idUser, ItemFinder item, int idOrder) {
		try {
			if (false) {
				throw (SQLException) null;
			}
			Vector<OrderItem2> toate = getOrdersForLocation(p1, b, idUser, item, idOrder);
			Collections.sort(toate);
			return toate;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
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

	/**
	 * The total is read before the delete, because the order's sales are gone afterwards. The
	 * delete is committed only when deleteOrderAndStock returns true; otherwise it is rolled back.
	 * Messages and the notice go out only after the commit.
	 */
	public final void deleteReceipt(Order order, StockRecord f, String externalId,
                                    Component p0, boolean showMessages) {
		double sumaTotala = getOrderSum(order, -1);
		String newValues;
		StockRecord orderUser;
		try {
			orderUser = getOrders().getUserByOrder(order.getId());
			if (deleteOrderAndStock(order, f, externalId, p0, showMessages)) {
				transactionManager.commitConnection();
				sendMessage(order.getExternalId());
				// newValues holds the notice text, reused below as the text sent to
				// messageRecipients.
				Map objects = buildNodeDescription(newValues = "Nota"
						+ "("
						+ orderUser.displayName
						+ ")"
						+ " stearsa: "
						+ AppUtils.formatMoney2(sumaTotala)
						+ " LEI de " + f.displayName
                        + " la " + Formatters.currentDateAndTimeForPrinter.format(new Date()));
				AppSingleton.getInstance().notifyObjectListeners(1003, objects);
				if (AppSettings3.getInstance().sendNotifications) {
					reportSender.addValues(newValues, messageRecipients);
				}
			} else {
				transactionManager.rollbackConnection();
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				if (false) {
					throw (SQLException) null;
				}
				transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				// Logs the first exception e, not e1, so a rollback failure itself is not logged.
				Logger.logException(this, e);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	/**
	 * Builds a notice map with keys node_title and node_description. The description is the bold
	 * title and three line breaks, then each argument's lines, as split and sorted by
	 * StringUtils.splitSorted, one per line, with one blank line after each argument. With no
	 * extra arguments the description is only the title.
	 */
	public static Map buildNodeDescription(String str, String... p1) {
		Map notification = new Hashtable();
		String description = "<b>" + str + "</b><br/><br/><br/>";

		for (String aLine : p1) {
			List<String> aStringVector = (Vector<String>) StringUtils.splitSorted(aLine, '\n');

			for (String aString : aStringVector) {
				description += aString + "<br/>" ;
			}

			description += "<br/>";
		}

		notification.put("node_title", str);
		notification.put("node_description", description);
		return notification;
	}

	/**
	 * Payments are reset before the order is removed. findFirstOrder must find the order, or
	 * getStopTime throws. The stock sheet for the order's close time is deleted before the order.
	 * There is no commit here, so the caller owns the transaction.
	 */
	public final void deleteOrderById(int idOrder) {
        // remove payments

        PaymentRepository.getInstance().updateStatus(idOrder, -1, -1);
		Order order = findFirstOrder(idOrder);
		Timestamp closeDate = new Timestamp(order.getStopTime());
		Logger.logDebugVerbose(this, "Deleting fisa magazie for order " + idOrder
				+ " , closedate " + closeDate);

        stockLogic.deleteStockSheet(closeDate);
        getOrders().deleteOrder(idOrder);

	}

	public final void removeOrder(Order order) {


		try {
            getOrders().deleteSales(order);
            transactionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            transactionManager.releaseConnection();
        }
    }

	/**
	 * Returns false, with no change, when isOpen(3, id) is false. Otherwise each sale's quantity
	 * is reversed, payments are reset, the order is deleted and the stock date flushed. The caller
	 * commits or rolls back.
	 */
	private boolean deleteOrderAndStock(Order order, StockRecord f,
                                        String externalId, Component p0, boolean showDialog) throws SQLException {
		if (!isOpen(3, order.getId())) {
			if (showDialog) {
				DialogUtils.showNimbusMessage(p0,
						"Nu puteti sterge aceasta nota de plata",
						UiStrings.nuPotContinua);
			}
			return false;
		}
		getOrders();
        Collection<OrderItem2> sales = OrdersImpl.findSalesPrinted(order.getId(), false, -1, -1,
                transactionManager.getConnection().connection, new IndexOfItemFinder());
		if (f != null) {
			AccessManager.getInstance().logAction(
					f.id,
					"Sters nota din : "
							+ Formatters.DATE_AND_TIME_FORMAT.format(new Date(order.getStopTime()))
							+ " total : " + AppUtils.formatMoney2(totalPrice(sales)));
		}
		for (OrderItem2 n : sales) {
			Order order2 = findOrderById(n.tableId);
			ItemKey u = getTableSafe(order2.getTable());
			// Only sales whose order closed after dayService.getDate(1) raise a delete notice;
			// older ones are reversed silently.
			if (order2.getStopTime() > dayService.getDate(1).getTime()) {
				notifyItemDeleted(n, order2, u, n.basePrice);
			}
			double price = n.basePrice;
			// A null user is passed as id -1 and false, so the change is not tied to a user.
			applyQuantityChange(n, f != null ? f.id : -1, externalId, price, f != null);
		}
        // delete all payments

        PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
		getOrders().deleteOrder(order.getId());

        flushStockDate(new Timestamp(order.getStopTime()));
        return true;
    }

	public final Vector<ListItem2> getOrderItems(int p1) {
		try {
			return loadOrderItems(p1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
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

    public final Vector<ListItem2> loadOrderItems(int idUser)
            throws SQLException {
        // -1 is passed as idUser by purgeEmptyOrders; the result is sorted in place by
        // AjLNameComparator.
        Vector<ListItem2> items = (Vector<ListItem2>) getLocations().getLocations(idUser);
        Collections.sort(items, new AjLNameComparator());
        return items;
    }

    public final ListItem2 getLocationById(int p1) {
        return getLocations().getLocationById(p1);
    }

    /**
     * Commits only when the cache had to load something, listed in missingIds; the connection is
     * released in every case.
     */
    public final ListItem2 getLocationFromCache(int p1) {
        List missingIds = new ArrayList();
        try {
            if (false) {
                throw (SQLException) null;
            }
            return (ListItem2) ObjectCache.getInstance().getOrLoad(
                    CacheKeys.LOCATION, p1, missingIds);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                if (missingIds.size() > 0) {
                    transactionManager.commitConnection();
                }

            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.releaseConnection();
        }
    }

    public final ListItem2 getLocationByName(String code)
            throws SQLException {
        return getLocations().getLocationByName(code);
    }

    public final ListItem2 loadLocationByName(String code) throws SQLException {
        return getLocations().getLocationByCode(code);
    }

	public final ListItem2 findLocationByName(String code) {
		try {
			return loadLocationByName(code);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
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

	public final ListItem2 fetchLocationByName(String code) {
		try {
			return getLocationByName(code);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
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

	/**
	 * Inserts a new location with id -1 until the insert returns the generated id, then commits
	 * and notifies listeners with event 54. On error the insert is rolled back and null is
	 * returned.
	 */
	public final ListItem2 createLocation(String title,
			int sortOrder, String note) {
		ListItem2 locatie = null;
		try {
            locatie = new ListItem2(-1, title, sortOrder, true, note, true, false, "");
            LocationsImpl locations = getLocations();
            ListItem2 locatie1 = locatie;
            locations.insertLocationStatement.setString(1, locatie1.title);
            locations.insertLocationStatement.setInt(2, locatie1.sortOrder);
            locations.insertLocationStatement.setString(3, locatie1.note);
            locations.insertLocationStatement.setBoolean(4, locatie1.selected);
            locations.insertLocationStatement.setString(5, locatie1.tag);
            locations.insertLocationStatement.execute();
            // The id must be read on the same connection, before the commit and release, for
            // lastInsertId to match this insert.
            locatie.id = transactionManager.getConnection().lastInsertId();
            transactionManager.commitConnection();
			notifyListeners(54);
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
			return null;
		} finally {
			transactionManager.releaseConnection();
		}
		return locatie;
	}

	// Deletes the orders that have no sales left and reports whether none remain
	public final boolean purgeEmptyOrders() {
		try {
			// This loop has no body; only the query inside loadOrderItems runs.
			for(ListItem2 locatie : loadOrderItems(-1)) {
			}
			// The open orders are read again after the commit, so the result reflects what is left
			// after the deletes.
			Vector filteredOrders = getOrders().getFilteredOrders(-1, -1, 0);
			if (filteredOrders.size() > 0) {
				for (Order order : (Vector<Order>) filteredOrders) {
					getOrders();
					if (OrdersImpl.findSalesPrinted(order.getId(), true, -1, -1, transactionManager.getConnection().connection, new IndexOfItemFinder()).size() == 0) {
                        // remove payments

                        PaymentRepository.getInstance().updateStatus(order.getId(), -1, -1);
                        getOrders().deleteOrder(order.getId());
                    }
				}
			}
            transactionManager.commitConnection();
			filteredOrders = getOrders().getFilteredOrders(-1, -1, 0);
			return filteredOrders.size() <= 0;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return false;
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

	public final Vector getOrdersByStatus(int p1, int p2) {

		try {
			return getOrders().getFilteredOrders(p1, p2, -1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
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

	// appends the titles of the given locations to the buffer, joined by '+'
	private void appendLocationNames(List<Integer> idLocations,
			StringBuffer b) {
		List<ListItem2> items = new ArrayList();
		for (Integer id_locatie : idLocations) {
			ListItem2 l = getLocationById(id_locatie);
			items.add(l);
		}
		appendNamesAndIds(items, b, new ArrayList<>());
	}

	/**
	 * One item is appended by title alone. Several items are appended as titles joined with '+',
	 * for example A and B give "A+B". Each id is added to ids once. A null or empty list leaves
	 * the buffer unchanged.
	 */
	private static void appendNamesAndIds(List<ListItem2> items,
			StringBuffer buffer, List<Integer> ids) {
		if (items != null && items.size() > 0) {
			if (items.size() == 1) {
				ListItem2 l = items.get(0);
				int idt = l.getId();
				if (!ids.contains(idt)) {
					ids.add(idt);
				}
				buffer.append(l.title);
			} else {
				for (ListItem2 l : items) {
					int idt = l.getId();
					if (!ids.contains(idt)) {
						ids.add(l.getId());
					}
					buffer.append(l.title + "+");
				}
				// Removes the trailing '+'. This assumes the buffer grew here, so text already in
				// the buffer can lose its last character.
				if (buffer.length() > 1) {
					buffer.setLength(buffer.length() - 1);
				}
			}
		}
	}

    /**
     * rez[0] is the printable text and rez[1] the one-line summary. When no category had sales,
     * both are empty strings. salesTotals returns the total at index 0, the discount at index 1
     * and the counter commission at index 2.
     */
    private String[] buildTotalsReport(int locationId, int idUser, List<Integer> tables,
                                       String hours, boolean tip, boolean showOrderIds) throws SQLException {
		String[] rez = new String[2];
		rez[0] = "";
		rez[1] = "";
		boolean showDepartamentTotals = false;
		StringBuffer buffer = new StringBuffer();
		for (CategoryItem f : productCatalog.loadCategories(1)) {
			double[] totals = getClDao().salesTotals(f.id,
					locationId, idUser, tables);
			double primitLaComptoar = totals[2];
			String ceGasit = "";
			if (primitLaComptoar > 0.0) {
				ceGasit = " comision "
						+ AppUtils.formatMoney2(primitLaComptoar);
			}
			double totalComments = totals[0];
			double totalitatea = totals[1];
			// Categories with neither a total nor a discount are left out of both texts.
			if (totalComments == 0 && totalitatea == 0) {
				continue;
			}
			showDepartamentTotals = true;
			String intermediar = f.name + "-" + hours + " "
					+ AppUtils.formatMoney2(totalComments) + ", discount "
					+ AppUtils.formatMoney2(totalitatea);
			rez[1] += intermediar + ceGasit + " ; ";

			String text_total = "";
			if (AppSettings3.getInstance().showDetailedTotals) {
				text_total = intermediar;
			}
			if (text_total.length() > 0 || ceGasit.length() > 0) {
				rez[0] += "TOTAL " + text_total + ceGasit + "\n";
			}
		}
		String ceGasit = "";
		// -1 asks for the totals over all categories.
		double[] totals = getClDao().salesTotals(-1,
				locationId, idUser, tables);
		double primitLaComptoar = totals[2];
		if (primitLaComptoar > 0.0) {
			ceGasit = " comision " + AppUtils.formatMoney2(primitLaComptoar);
		}
		double totalComments = totals[0];
		double totalitatea = totals[1];
		String intermediar = AppUtils.formatMoney2(totalComments)
				+ ", discount " + AppUtils.formatMoney2(totalitatea);
		rez[1] += ("TOTAL : " + intermediar + ceGasit + " Data : " + Formatters.DATE_FORMAT
				.format(new Date()));

		String generalText_total = "";
		if (AppSettings3.getInstance().showDetailedTotals) {
			generalText_total = intermediar;
		}
		rez[0] += ("TOTAL GENERAL " + generalText_total + ceGasit + "\n");
		buffer.append(rez[0]);

		if (showDepartamentTotals && tip) {
			buffer.append("\n\nMonetar :\n");
			String[] monetarTotal = buildPaymentTotals(locationId, idUser, tables, showOrderIds);
			buffer.append(monetarTotal[0] + "\n");
			double parseAmount = StringUtils.parseAmount(monetarTotal[2]);
			// The cash line is the general total minus the summed percentage discounts; for
			// example 500.00 with 50.00 in percentage payments gives 450.00.
			double discount = totalComments - parseAmount;
			buffer.append("\nTOTAL NUMERAR: "
					+ AppUtils.formatMoney2(discount) + "\n");
		}
		rez[0] = buffer.toString();
		if (showDepartamentTotals) {
			return rez;
		}
		return new String[]{"", ""};
	}

    /**
     * The argument order differs from the caller: the location id arrives as userId and the user
     * id as locationId. rez[2] sums only the values of entries marked isPercentage.
     */
    private String[] buildPaymentTotals(int userId, int locationId, List<Integer> tables,
                                        boolean multiline) throws SQLException {
        String[] rez = new String[3];
        rez[0] = "";
        rez[1] = "";
        Hashtable filtres = new Hashtable();
        // The period runs from dayService.getDate(1) to now.
        Timestamp date = dayService
                .getDate(1);
        filtres.put(DisplayKeys.startKey, date);
        filtres.put(DisplayKeys.stopKey, new Date());
        if (userId != -1) {
            filtres.put("user_fo", userId);
        }
        double totalDiscounts = 0;
        Vector v = getTotals(filtres, locationId, tables);
        for (int i = 0; i < v.size(); i++) {
            Discount d = (Discount) v.elementAt(i);
            String str_discount = d.name + "=" + AppUtils.formatMoney2(d.value);
            rez[0] += str_discount + (multiline ? "\n" : ", ");
            rez[1] += str_discount + (multiline ? "\n" : ", ");
            if (d.isPercentage) {
                totalDiscounts += d.value;
            }
        }
        rez[2] = AppUtils.formatMoney2(totalDiscounts);
        return rez;
    }

    public final Vector<Discount> getTotals(Hashtable filtres,
                                            int idUser, List<Integer> tables) throws SQLException {
        return getClDao().paymentTotals(filtres, idUser, tables);
    }

    // maps the ids of closed, invoiced orders to their invoice ids
    public final Map<Integer, Integer> getInvoicedOrderIds(Hashtable filters, List<Integer> locationIds) throws SQLException {
        ClDaoImpl clDao = getClDao();
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        String sql = "select id_order, id_factura from orders inner join facturi_emise_orders feo on orders.id = feo.id_order  inner join tables on orders.id_table = tables.id where (orders.status = 4 or orders.status = 3)";
        Date startDate = (Date) filters.get(DisplayKeys.startKey);
        if (startDate != null) {
            sql = sql + " and orders.closedate >= '" + new Timestamp(startDate.getTime()) + "'";
        }
        Date stopDate = (Date) filters.get(DisplayKeys.stopKey);
        if (stopDate != null) {
            sql = sql + " and orders.closedate <= '" + new Timestamp(stopDate.getTime()) + "'";
        }
        List orderIds = (List) filters.get("ORDER IDS");
        if (orderIds != null) {
            sql = sql + " and orders.id in " + AppUtils.toInClause(orderIds);
        }
        if (locationIds != null && locationIds.size() > 0) {
            sql = sql + " and tables.id_locatie in " + AppUtils.toInClause(locationIds);
        }
        ResultSet set = SqlUtils.executeQuery(sql, clDao.connection);
        while (set.next()) {
            map.put(set.getInt("id_order"), set.getInt("id_factura"));
        }
        set.close();
        return map;
    }

    public final Map<Integer, Integer> getInvoicedOrderIdsAsync(final Hashtable filters, final List<Integer> locationIds) {
        return (Map) SqlUtils.executeActionWithResult(() -> getInvoicedOrderIds(filters, locationIds));
    }

	/**
	 * The final argument to generateCloseReport is true, so the report is generated with a
	 * refresh. The report code is "X.." for report 1, "X." for report 3 and "X" for any other. The
	 * last configured date range is used.
	 */
	public final void printCloseReport(int whichReport, StockRecord f,
			Component printDest, boolean marimeMica, boolean printPayments) {
		receiptPrinter.openReceipt();

		String reportCode = "";
		switch (whichReport) {
		case 1:
			reportCode += "..";
			break;
		case 3:
			reportCode += ".";
			break;
		default:
			break;
		}
        DateRange3 dateRange = (DateRange3) AppSettings2.getInstance().getReports().lastElement();
		generateCloseReport("X" + reportCode, whichReport, dateRange, f,
				printDest, marimeMica, printPayments, true);
		if (f != null) {
			orderItemSource.logAction(f.id, "X " );
		}
	}

	/**
	 * The report is driven by conf/closereports.xml under the current directory; read or parse
	 * errors are only logged, so nothing is printed.
	 */
	private void generateCloseReport(String desc, int whichReport,
			DateRange3 r, StockRecord f,
                                     Component printDest, boolean marimeMica, boolean printPayments,
                                     boolean refresh) {
		Vector rows = new Vector();
		try {
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (SAXException) null;
			}
            AppUtils.parseXml(new ReportXmlHandler(this, refresh, rows, marimeMica,
                    printPayments, printDest, f, whichReport, r, desc),
                    FileUtils.getCurrentDir() + File.separator + "conf"
                            + File.separator + "closereports.xml");
		} catch (IOException e) {
			Logger.logException(this, e);
		} catch (SAXException e) {
			Logger.logException(this, e);
		}
	}

}
