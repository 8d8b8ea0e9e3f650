package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.mortbay.jetty.Server;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import unnamed.ActionsImpl;
import unnamed.AppBootstrap;
import unnamed.AppSettings2;
import unnamed.CallHandler;
import unnamed.Category;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.Configurable2;
import unnamed.DatedItem;
import unnamed.DateUtils;
import unnamed.DefaultPromotionCodeFilter;
import unnamed.DefaultStockOperation;
import unnamed.DefaultValueFormatter;
import unnamed.DisplayKeys;
import unnamed.EventDispatcher;
import unnamed.EventListener;
import unnamed.Exportable;
import unnamed.FixedWarehouseProvider;
import unnamed.IdListProvider;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.LineFilter;
import unnamed.ListenerRegistry;
import unnamed.LocationInfo;
import unnamed.MapIdListProvider;
import unnamed.MathUtils;
import unnamed.NumericOption;
import unnamed.OrderLine;
import unnamed.OrderLineAmountComparator;
import unnamed.OrderLineValueGetter;
import unnamed.OrderStockOperation;
import unnamed.PriceCalculator;
import unnamed.PriceResult;
import unnamed.ProductCatalog;
import unnamed.ProductCategory;
import unnamed.Promotion;
import unnamed.PromotionCodeFilter;
import unnamed.PromotionManager;
import unnamed.ReceiptPrintTask;
import unnamed.RecipeLine;
import unnamed.RecordLabelProvider;
import unnamed.ReportSource;
import unnamed.RestService;
import unnamed.RestaurantTable;
import unnamed.RowItemAccessor;
import unnamed.SalesRow;
import unnamed.SingleWarehouseProvider;
import unnamed.StatementBinder;
import unnamed.StockOperation;
import unnamed.StringQuery;
import unnamed.TableManager;
import unnamed.TransactionManager;
import unnamed.TvaService;
import unnamed.ValueFormatter;
import unnamed.ValueUpdater;
import unnamed.VectorLoader;
import unnamed.WeightListener;

public class RestLogic 
extends ListenerRegistry 
implements 	
	CallHandler, 
	WeightListener,
	Exportable,
	VectorLoader,
	RecordLabelProvider,
	StatementBinder,
	IntToDoubleFunction,
	ReportSource,
	RowItemAccessor,
	IntFilter,
	StringQuery,
	ClientHistoryService,
	ActionsImpl,
	Configurable2
{
	private static RestLogic instance = null;
	public PromotionCodeFilter config = new DefaultPromotionCodeFilter();
	public PriceCalculator priceCalculator;
	public RestService restService;
	public TableManager tableManager;
	public ProductCatalog productCatalog;
	private Server server;
	public TransactionManager transaction;
	public Vector<CallHandler> callHandlers = new Vector<CallHandler>();
	private Hashtable<Integer, Double> valuesById = new Hashtable<Integer, Double>();
	
	public static boolean printEnabled = false;
	public static boolean autoCreateCategories = false;
	public static boolean autoCreateSections = false;


	private Vector<EventListener> orderListeners = new Vector<EventListener>();
	private Vector<Integer> pendingIds = null;
	private ExecutorService executor = Executors.newFixedThreadPool(1);	
	
	public Map<String, List<NumericOption>> productGroups = new HashMap<String, List<NumericOption>>();

	/**
	 * Prices every order line in one pass, then applies "N + 1 free" promotions across the lines
	 * grouped per promotion. Lines are changed in place, and each newly priced line is reported
	 * through the updater. A line whose product is the default product is skipped.
	 */
	private void applyPromotionPrices(Order ord, Vector order, ValueUpdater updater) throws SQLException
	{
		if(ord==null)
			return;
		
		RestaurantTable table;
		int idPromotie = ord.getIdPromotie();
		
		boolean tipVizibil = true;
		// The visibility flag of the table's location feeds the price calculator. When the table
		// is unknown, it stays true.
		if(ord!=null && (table = getTableById(ord.getTable())) != null)
		{
			LocationInfo location = getLocationById(table.locationId);
			tipVizibil = location.visible; 
		}
		
		// The order total is taken once, before any line is repriced. Every line is therefore
		// priced against the same total.
		double totalComanda = sumOrderValue(ord);
		
		// order lines grouped by the promotion applied to them
		Hashtable pageDelta = new Hashtable();
		// per promotion: how many paid pieces give one piece for free
		Hashtable pageIndex = new Hashtable();
		
		Product defaultProduct = findDefaultProduct();

		for(int i=0;i<order.size();i++)
		{
			OrderLine pli = (OrderLine)order.elementAt(i);
			if((defaultProduct != null) && (defaultProduct.getId() == pli.getProductId())) 
				continue;
			
			double diferentaPretPromotie = 0.0;
			double lPretBazaPromotie = pli.unitPrice;
			double lPretLista = pli.listPrice;
			int lPretPfSubprodus = AppSettings2.getInstance().protocolMarkupPercent;
			double pretFixePF = AppSettings2.getInstance().fixedMarkupPercent;
			int promotieAplicata = -1;
			boolean valoareFixezaPretPfSubprodus = false;
		
			// There are three pricing modes, checked in order: protocol orders, a global fixed
			// markup when it is non-negative, and otherwise the promotion calculator.
			if(ord.isProtocol())
			{
				if(lPretPfSubprodus >= 0)
				{
					Product p = productCatalog.getCachedProduct(pli.getProductId());
					// The price is the base cost plus the markup, then VAT from the subcategory's
					// rate, rounded to 2 decimals. For example, a base of 10 with a markup of 20
					// gives 12. With a rate of 19 that becomes 14.28.
					double pretBaza = buildProductCostRow(p).basePrice * (lPretPfSubprodus + 100) / 100.0;
					
					int categorieId = p.getIdCategorie();
					Category c = productCatalog.getSubCategoryById(categorieId);
					double pretCuTva = MathUtils.round(pretBaza * (1.0 + MathUtils.percentOf(TvaService.getInstance().getById(c.priority).rate)), 2);
					diferentaPretPromotie = lPretLista - pretCuTva;
					lPretBazaPromotie = pretCuTva;
				}else
				{
					// A negative protocol markup makes the line free: the whole list price becomes
					// the difference.
					diferentaPretPromotie = lPretLista;
					lPretBazaPromotie = 0.0;
					valoareFixezaPretPfSubprodus = true;
				}
			}
			else if(pretFixePF >= 0.0)
			{
				Product p = productCatalog.getCachedProduct(pli.getProductId());
				double pretBaza = buildProductCostRow(p).basePrice * (pretFixePF + 100.0) / 100.0;
				
				int categorieId = p.getIdCategorie();
				Category c = productCatalog.getSubCategoryById(categorieId);
				double pretCuTva = MathUtils.round(pretBaza * (1.0 + MathUtils.percentOf(TvaService.getInstance().getById(c.priority).rate)), 2);
				diferentaPretPromotie = 0.0;
				lPretBazaPromotie = pretCuTva;
			}
			else
			{	
				// Only lines that have no promotion price yet are priced here. A line keeps its
				// price on later calls, and then it is neither grouped nor reported to the
				// updater.
				if(pli.promoPrice == null)
				{
					double pretListaTmp = pli.listPrice;
					long timeTmp = pli.createdAt;
					int idPromotieTmp = idPromotie;
					int promotieId = pli.promotionId;
					Promotion pr;
					// The line's own promotion replaces the order's promotion only when it exists
					// and its code passes the filter.
					if((pr = PromotionManager.getInstance().getPromotion(promotieId)) != null && config.exists(pr.getCode()))
						idPromotieTmp = promotieId;
					
					PriceResult pc = priceCalculator.calculate(pli.getProductId(), pli.courseId, pli.categoryId, idPromotieTmp, pretListaTmp, timeTmp, totalComanda, tipVizibil);
					// With a positive credit limit, the calculated difference is capped by the
					// credit the client has left. Orders with no client get no difference at all.
					if(AppSettings2.getInstance().creditLimit > 0.0)
					{
						if(ord.getIdClient() > 0)
						{
							diferentaPretPromotie = computeDiscountShare(ord.getIdClient(), ord.getStartTime(), pc, order, pli);
						}
						else
						{
							diferentaPretPromotie = 0.0;
						}
						lPretBazaPromotie = pretListaTmp - diferentaPretPromotie;
						pli.discount = diferentaPretPromotie;
						pli.unitPrice = lPretBazaPromotie;
						pli.promoPrice = lPretBazaPromotie;
					}else
					{
						lPretBazaPromotie = pc.amount;
						diferentaPretPromotie = pc.difference; 
					
						pli.discount = diferentaPretPromotie;
						pli.unitPrice = lPretBazaPromotie;
						pli.promoPrice = lPretBazaPromotie;
					}
					promotieAplicata = pc.promotionId;
					// This keeps the threshold per promotion. If several lines share a promotion,
					// the last line's threshold is the one used.
					pageIndex.put(promotieAplicata, pc.threshold);
					valoareFixezaPretPfSubprodus = true;
				}
				if(promotieAplicata != -1)
				{
					if(pageDelta.get(promotieAplicata) == null)
						pageDelta.put(promotieAplicata, new Vector());
					((Vector)pageDelta.get(promotieAplicata)).add(pli);
				}
			}
	
			if(valoareFixezaPretPfSubprodus)
			{
				pli.promotionId = promotieAplicata;
				updater.update(pli, pli.quantity, promotieAplicata, diferentaPretPromotie, lPretBazaPromotie);
			}
		}
		// Second pass: for "N + 1 free" promotions, one piece in every threshold plus one pieces
		// becomes free.
		if(!pageDelta.isEmpty())
		{
			for(Iterator it=pageDelta.keySet().iterator(); it.hasNext();)
			{
				Integer key = (Integer)it.next();
				int prag = (Integer)pageIndex.get(key);
				double totalBucati = 0.0;
				Promotion prom = PromotionManager.getInstance().getPromotion(key.intValue());
				// "N + 1 free" promotion: the cheapest pieces become free
				if(prom != null && prom.type == 4)
				{
					Vector lines = (Vector)pageDelta.get(key);
					for(Iterator it2=lines.iterator(); it2.hasNext();)
					{
						OrderLine line = (OrderLine)it2.next();
						double cantitate = line.quantity;
						// A quantity of 0 falls back to the ordered quantity. This applies in both
						// the counting loop and the allocation loop.
						if(cantitate == 0.0)
							cantitate = line.orderedQuantity;
						totalBucati += cantitate;
					}	
					// Free pieces are handed out in comparator order, so the sort decides which
					// lines' pieces become free.
					Collections.sort(lines, new OrderLineAmountComparator());
					int deGratis = 0; 
					// A threshold of -1 disables the free pieces. Otherwise, with a threshold of 2
					// and 7 pieces, 7 / 3 gives 2 free pieces.
					if(prag != -1)
						deGratis = (int)(totalBucati / (prag + 1));
		
					double valoareGratis = 0.0;
					if(deGratis > 0)
					{
						for(Iterator it2=lines.iterator(); it2.hasNext();)
						{
							OrderLine line = (OrderLine)it2.next();
							double nr = line.quantity;
							if(nr == 0.0)
								nr = line.orderedQuantity;
							int gratis6;
							if(deGratis >= nr)
							{
								gratis6 = (int)nr;
								deGratis = (int)(deGratis - nr);
							}else
							{
								gratis6 = deGratis;
								deGratis = 0;
							}
							// The free value is the number of free pieces times the unit price. It
							// is then spread over the group's lines, not booked on any single
							// line.
							valoareGratis += gratis6 * line.unitPrice;
						}
						distributeDiscount(lines, valoareGratis, new OrderLineValueGetter());
					}
				}
			}
		}

		updateOrderLines(order, ord);
	}
	
	/**
	 * Returns null when the query fails. The transaction is always committed and released, even
	 * after an error.
	 */
	private Double getBalanceBetween(Client client, Date startDate, Date endDate) 
	{
		try
		{
			return computeBalanceBetween(client, startDate, endDate);
		}catch(SQLException sqx)
		{
			Logger.logException(this, sqx);
			return null;
		}
		finally
		{
			try
			{
				transaction.commit();
			} catch (SQLException sqx)
			{
				Logger.logException(this, sqx);
			}
			transaction.release();
		}
	}
	
	/**
	 * The client's sales in the range, plus each configured external balance source when balances
	 * are enabled. The caller owns the transaction.
	 */
	private double computeBalanceBetween(Client client, Date startDate, Date endDate) throws SQLException
	{
		Hashtable param2 = new Hashtable();
		param2.put(DisplayKeys.startKey, startDate);
		param2.put(DisplayKeys.stopKey, endDate);
		if(client instanceof ClientPersJuridica)
			param2.put("client_pj", client);
		else
		if(client instanceof ClientPersFizica)
			param2.put("client_pf", client);
		
		double total6 = 0;
		Vector lines = getSalesSummary(param2, 1);
		for(int i=0;i<lines.size();i++)
		{
			SalesRow row = (SalesRow)lines.elementAt(i);
			total6 += row.amount;
		}
		
		if(AppSettings2.getInstance().useBalance && client != null && AppBootstrap.balanceSources.size() > 0)
		{
			for(String source : AppBootstrap.balanceSources)
			{
				total6 += sumExternalBalance(client.getId(), startDate, endDate, source);
			}
		}

		return total6;
	}
	private double sumExternalBalance(int clientId, Date startDate3, Date endDate3, String source) throws SQLException 
	{
		String sirCode = ClientManager.getInstance().getClientCode(clientId);
		return getClDao().sumBalance(sirCode, source, startDate3, endDate3);
	}

	/**
	 * Credit left for today is the global limit minus today's balance. For example, a limit of 100
	 * with 30 already used leaves 70. If the balance cannot be read, the full limit is returned.
	 * There is no client, or a natural-person client without discount, gives 0.
	 */
	public final double getRemainingCredit(Client client) 
	{
		if(client == null)
			return 0.0;
		if(client instanceof ClientPersFizica && !((ClientPersFizica)client).isDiscount())
			return 0.0;
		
		long currentTime3 = System.currentTimeMillis();
		Date endDate3 = DateUtils.endOfDay(new Date(currentTime3));

		Double returns2 = getBalanceBetween(client, DateUtils.startOfDay(endDate3), endDate3);
		double limitaGlobala = AppSettings2.getInstance().creditLimit;

		if(returns2 != null)
			return limitaGlobala - returns2.doubleValue();
		else
			return limitaGlobala;
	}

	/**
	 * Returns the per-unit discount the client can still receive. For example, take a limit of
	 * 100, 60 owed today and 10 in other lines' discounts: that leaves 30 available. A difference
	 * of 5 on 4 pieces asks for 20. The result is min(20, 30) / 4 = 5.
	 */
	private double computeDiscountShare(int clientId, long commandTime, PriceResult price, Vector<OrderLine> order, OrderLine line) throws SQLException 
	{
		Client client = ClientManager.getInstance().getClient(clientId);
		if(client == null)
			return 0.0;
		if(client instanceof ClientPersFizica && !((ClientPersFizica)client).isDiscount())
			return 0.0;
		
		Date stp29 = DateUtils.endOfDay(new Date(commandTime));
		double moneyOwed = computeBalanceBetween(client, DateUtils.startOfDay(stp29), stp29);
		double othersDiscount = 0.0;
		for(OrderLine other : order)
		{
			// The line being priced is left out, so its old discount is not counted against
			// itself.
			if(other.equals(line)) continue;
			othersDiscount += other.discount * other.quantity;
		}
		double rest2 = AppSettings2.getInstance().creditLimit;
		double monDiferiri = price.difference * line.quantity;
		double venit = rest2 - (moneyOwed + othersDiscount);
		// When the limit is already used up, the discount is 0 and never negative.
		if(venit < 0) venit = 0.0;
		double realVenit = Math.min(monDiferiri, venit);
		return MathUtils.round(realVenit / line.quantity, 2);
	}

	
	/**
	 * The client id and the address are written in one transaction. If the first write fails, the
	 * in-memory order is left unchanged. Failures are logged, not thrown.
	 */
	public final void setOrderClient(Order order, int clientId, String address)
	{
		try{
		getOrders().setClientId(clientId, order.getId());
		getOrders().setDeliveryAddress(address, order.getId());
		order.setIdClient(clientId);
		order.setAdresaLivrare(address);
		transaction.commit();
		} catch (SQLException sqx){
			Logger.logException(this, sqx);
		try{
			transaction.rollback();
			} catch (SQLException afsp3x){
				Logger.logException(this, afsp3x);

			}
		}
		finally{
			transaction.release();
		}
		
	}
	/**
	 * Same as setOrderClient, but the caller commits and releases the transaction.
	 */
	public final void setOrderClientNoLog(Order order, int clientId, String address) throws SQLException
	{
		getOrders().setClientId(clientId, order.getId());
		getOrders().setDeliveryAddress(address, order.getId());
		order.setIdClient(clientId);
		order.setAdresaLivrare(address);
		}

	/**
	 * The caller owns the transaction.
	 */
	public final void assignClientAndPromotion(Order order, int clientId, int promoId) throws SQLException
	{
		getOrders().setClientId(clientId, order.getId());
		setPromotion(order,promoId);
		order.setIdClient(clientId);
	}

	/**
	 * Commits on success and rolls back on SQL failure. The transaction is always released.
	 */
	public final void setTipOrderSafe(Order order, TIP_ORDER type) 
	{
		try
		{
			setTipOrder(order,type);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx);
			}
		} finally{
			transaction.release();
		}
	}
	public final void setTipOrder(Order order, TIP_ORDER type) throws SQLException 
	{
		// The type is read back from the order after it is set, so the stored value is whatever
		// the order keeps.
		order.setTipOrder(type);
		getOrders().setOrderType(order.getTipOrder(),order.getId());	
	}

	public final void assignClientAndPromotionSafe(Order order, int clientId, int promoId) 
	{
		try
		{
			assignClientAndPromotion(order,clientId,promoId);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx2);
			}
		}
		finally{
			transaction.release();
		}
	}

	public final void setPromotionSafe(Order order, int promoId) 
	{
		try
		{
			setPromotion(order,promoId);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx);
			}
		}
		finally{
			transaction.release();
		}
	}
	public final void setPromotion(Order order, int promoId) throws SQLException 
	{
		getOrders().setPromotionId(promoId, order.getId());
		order.setIdPromotie(promoId);
	}

	public final void setProtocolSafe(Order order, boolean protocol) 
	{
		try
		{
			setProtocol(order, protocol);
			transaction.commit();
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			try{
				transaction.rollback();
			} catch (SQLException sqx2){
				Logger.logException(this, sqx2);
			}
		}
		finally{
			transaction.release();
		}

		// An audit entry with event code 1008 is sent once the transaction has been released.
		String pRez = protocol ? "Setat atribut " : "Scos atribut ";
		StringBuffer buff = new StringBuffer(pRez);
		buff.append(" PROTOCOL pe comanda ").append(order.getId()).append(" la data ").append(Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()));
		
		String date0 = " Data comanda";
		date0+= Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date(order.getStartTime()));
		
		Map additional = buildAuditEntry(buff.toString(), new String[]{date0});

		EventDispatcher.getInstance().notifyObjectListeners(1008, additional);
	}

	public final void setProtocol(Order order, boolean protocol) throws SQLException
	{
		getOrders().setProtocol(protocol, order.getId());
	}


	/**
	 * True when searchId is lookupId itself or appears anywhere in its recipe tree. Recipe lines
	 * with product id -1 are stock items and are not followed.
	 */
	public final boolean isInSubtree(int lookupId, int searchId)
	{
		if(lookupId == searchId)
			return true;

		if(!hasItems(lookupId))
			return false;
		
		int count8 = getItemCountSafe(lookupId);
		Vector infoLines = new Vector();
		try{
			infoLines = getRestProducts().getRecipeLines(count8);
			transaction.commit();
			transaction.release();
		} catch (SQLException sqx) {
			Logger.logException(this, sqx);
		}
		for(int i=0; i<infoLines.size(); i++)
		{
			RecipeLine line = (RecipeLine)infoLines.elementAt(i);
			if(line.productId != -1 && isInSubtree(line.productId, searchId))
				return true;
		}
		return false;
	}
	
	public static IdListProvider toIdListProvider(Map<Integer, Map<Integer, List<Integer>>> map) 
	{
		return new MapIdListProvider(map);
	}
	private void applyProductStock(final Product p, final double soldQty, final int courseId,
			final int locationId, final Timestamp at,  final String who, final boolean addLine, final boolean previewOnly, final Map<Integer, Map<Integer, List<Integer>>> locationsByProductId) throws SQLException
	{
		operateOnProduct(p, soldQty, courseId, locationId, at, who, new DefaultStockOperation(), 
				new Vector(), addLine, previewOnly, toIdListProvider(locationsByProductId));
	}

	/**
	 * Commits and releases even when loading throws. The exception still reaches the caller.
	 */
	public final Map<Integer, Map<Integer, List<Integer>>> getIdMapSafe(Integer...args)
	{
		try {
			return loadIdMap(args);
		} finally {
			try {
				transaction.commit();
			} catch (final SQLException e) 
			{
				Logger.logException(this, e);
			}
			transaction.release();
		}
	}
	
	public final Map<Integer, Map<Integer, List<Integer>>> loadIdMap(Integer...args)
	{
		return getPos().getWarehouseMap(args);
	}
	
	/**
	 * Books soldQty of a product into each warehouse mapped to it for the location. Returns false
	 * when no warehouse is mapped.
	 */
	private boolean operateOnProduct(final Product p, double soldQty, final int courseId,
		final int locationId, final Timestamp at,  final String who, final StockOperation store,
		final Vector recipeInfo, final boolean addLine, final boolean previewOnly, final IdListProvider map) throws SQLException
	{
		boolean allResult = true;
		if(p != null)
		{
			final List<Integer> targetStocks;
			if((targetStocks = map.getWarehouses(p.getId(), locationId)) ==null || targetStocks.isEmpty())
			{
				Logger.logWarning(this, "Stocks: OperateOnProduct : nici o magazie selectata pentru descarcare pt produs "+p.getName()+" id="+p.getId()+" locatieId "+locationId+" . THIS REQUIRES REFACTORING (magazieByProductsLocationsHash get bulk, no cache)");
				return false;
			}
				for(final Integer magazie : targetStocks)
				{
				final int magazieId = magazie;
				final int recipeId = getCachedItemCount(p.getId());
				final int priceProductId = getCachedCount(p.getId());
				
				if(recipeId > 0)
				{
					int finita;
					if((finita = lookupProductStockId(recipeId)) != -1 && magazieId != -1)
					{
						// the recipe itself is stocked: take what is available, the rest is made from ingredients
						soldQty = store.apply(magazieId, finita, soldQty, courseId, at, who, recipeInfo, addLine, previewOnly);
					}
					if(soldQty == 0.0d)
					{
						allResult = true;
						continue;
					}
					final SingleWarehouseProvider map2 = new SingleWarehouseProvider(magazieId);
					allResult = operateOnStockLines(recipeId, p.getId(), soldQty, courseId, locationId, at, who, store, recipeInfo, addLine, previewOnly, map2);
				}
				else if(priceProductId > 0)
				{
					// A finished product is successful only when the whole quantity was booked,
					// meaning nothing was left over.
					if(magazieId != -1)
						allResult = store.apply(magazieId, priceProductId, soldQty, courseId, at, who, recipeInfo, addLine, previewOnly) == 0.0d;
				}
				else
					Logger.logError(this, "Produsul "+p.getName()+" nu este nici reteta, nici produs finit !!");
			}
		}else
			Logger.logError(this, "Mi s-a cerut sa descarc produsul \"null\"");
		return allResult;
	}	
	/**
	 * Each ingredient quantity is the recipe quantity times the quantity sold. For example, 0.2
	 * per portion times 5 portions gives 1.0. Sub-products recurse; stock items go to the first
	 * warehouse mapped for the parent product.
	 */
	private boolean operateOnStockLines(final int recipeId,
			final int productId, final double soldQty, final int courseId,
			final int locationId, final Timestamp at, final String who, final StockOperation store,
			final Vector recipeInfo, final boolean addLine, final boolean previewOnly, final IdListProvider map) throws SQLException {
		boolean allResult = true;
		final Vector infoLines =  getRestProducts().getRecipeLines(recipeId);

		for(final Object obj : infoLines)
		{
			final RecipeLine code = (RecipeLine)obj;
			final int productId2 = code.productId;
			final int stockId = code.stockId;
			final double actualSoldQty = code.quantity * soldQty;
			
			if(productId2 != -1)
			{
				final Product pi21 = productCatalog.getCachedProduct(Integer.valueOf(productId2));
				boolean result0 = operateOnProduct(pi21, actualSoldQty, courseId, locationId, at, who, store, recipeInfo, addLine, previewOnly, map);
				allResult = allResult && result0;
			}
			else
			{
				int magazieId = -1;
				
				final List<Integer> targetStocks;
				if((targetStocks = map.getWarehouses(productId, locationId))!=null && !targetStocks.isEmpty())
					magazieId = targetStocks.get(0);

				if(magazieId != -1)
				{
					double result = store.apply(magazieId, stockId, actualSoldQty, courseId, at, who, recipeInfo, addLine, previewOnly);
					allResult = allResult && result == 0.0d;
				}
			}
		}
		return allResult;
	}
	/**
	 * A product with its own stock id is booked directly at the location and reported as
	 * successful. Otherwise its recipe lines are booked, and sub-products use the given location
	 * as their only warehouse.
	 */
	public final boolean registerStockMovement(final int productId, final double soldQty, final Timestamp at, final String who,
			int locationId, final Vector recipeInfo, final int courseId, final boolean addLine, final boolean previewOnly,
			 final COMANDA_TYPE comanda, final int orderType)  throws SQLException
	{
		final StockOperation store = new OrderStockOperation(this, comanda, orderType);
		final FixedWarehouseProvider ta = new FixedWarehouseProvider(locationId);
		
		int finita2;
		if((finita2 = lookupProductStockId(productId)) != -1)
		{
			if(locationId != -1)
				store.apply(locationId, finita2, soldQty, courseId, at, who, recipeInfo, addLine, false);
			return true;
		}
		
		boolean result = true;
		final Vector infoLines =  getRestProducts().getRecipeLines(productId);

		for(Object obj : infoLines)
		{
			final RecipeLine code = (RecipeLine)obj;

			final int productId2 = code.productId;
			final int stockId = code.stockId;
			final double actualQty = code.quantity * soldQty;

			if(productId2 != -1)
			{
				final Product p = productCatalog.getCachedProductSafe(Integer.valueOf(productId2));
				final boolean r0 = operateOnProduct(p, actualQty, courseId, -1, at, who, store, recipeInfo, true, false, ta);
				result = result && r0;
			}
			else
			{
				boolean r0 = store.apply(locationId, stockId, actualQty, courseId, at, who, recipeInfo, addLine, false)==0.0;
				result = result && r0;
			}
		}
		return result;
	}

	/**
	 * Returns -1 when the query fails and 0 for a null order. The transaction is always committed
	 * and released.
	 */
	public final int countOrderItems(Order order)
	{
		int count5 = 0;
		try
		{
			if(order != null)
			{
				OrdersImpl orders = getOrders();
				orders.countItemsStatement.setInt(1, order.getId());
				ResultSet rs4 = orders.countItemsStatement.executeQuery();
				if(rs4.next())
					count5 = rs4.getInt(1);
				rs4.close();
			}
		} catch (SQLException sqx)
		{
			Logger.logException(this, sqx);
			return -1;
		}
		finally
		{
			try
			{
				transaction.commit();
			} catch (SQLException sqx2)
			{
				Logger.logException(this, sqx2);
			}
			transaction.release();
		}
		return count5;
	}

	/**
	 * Keeps only the lines of the category that have a non-zero ordered quantity.
	 */
	public static Vector<OrderLine> filterByCategory(ProductCategory category, Vector order)
	{
		Vector tort = new Vector();
		for(int i=0;i<order.size();i++)
		{
			OrderLine camp = (OrderLine)order.elementAt(i);
			if(category.id == camp.categoryId && camp.orderedQuantity != 0.0)
				tort.add(camp);
		}
		return tort;
	}

	/**
	 * Expects at least one dated item for the id.
	 */
	public final String getNameById(int id)
	{
		Vector v = getDatedItems(id);
		DatedItem item = (DatedItem)v.get(0);
		return item.name;
	}

	public final void printOrder(Vector pseudoOrder, Order ord, RestaurantTable commandTable, ProductCategory page, boolean printerType_fiscal, AbstractPrinter printer0, int activeLocation) throws SQLException
	{
		printOrder(pseudoOrder, ord, commandTable, page, printerType_fiscal, printer0, activeLocation, s -> true);
	}
	
	private void printOrder(Vector pseudoOrder, Order ord, RestaurantTable commandTable, ProductCategory page, boolean printerType_fiscal, AbstractPrinter printer0, int activeLocation, LineFilter prf) throws SQLException
	{
		printOrder(pseudoOrder, ord, commandTable, page, printerType_fiscal, printer0, null, activeLocation, prf, new DefaultValueFormatter());
	}	
	
	/**
	 * Items are attached and the lines are sorted in place before printing. An empty line list
	 * prints nothing.
	 */
	private void printOrder(Vector pseudoOrder, Order ord, RestaurantTable commandTable, ProductCategory page, boolean printerType_fiscal, AbstractPrinter printer0, Client client, int activeLocation, LineFilter prf, ValueFormatter lf) throws SQLException
	{
		attachItemsToOrder(pseudoOrder, ord, activeLocation);
		Collections.sort(pseudoOrder);
		String startTime = Formatters.TIME_FORMAT.format(new Date(ord.getStartTime()));
		ReceiptPrintTask tcommand4 = new ReceiptPrintTask(this, commandTable, ord, startTime);

		if (pseudoOrder.size() > 0)
		{
			LocationInfo contor = getLocationById(commandTable.locationId);
			String tableName = commandTable.name + " " + contor.title;
			
			String[] footer = getOrderPrintFields(ord);

			printReceiptForOrder(pseudoOrder, ord.getUser(), tableName, page, contor, printer0, prf, printerType_fiscal, tcommand4, footer,
					client, lf);
			for (Object o : pseudoOrder)
			{
				AppSettings2.getInstance();
			}
		}
	}
}
