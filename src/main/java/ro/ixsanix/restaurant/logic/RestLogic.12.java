package ro.ixsanix.restaurant.logic;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProductRole;
import unnamed.AbstractDbManager;
import unnamed.ActionsImpl;
import unnamed.AppSettings2;
import unnamed.CallHandler;
import unnamed.ClientHistoryService;
import unnamed.CodeComparator2;
import unnamed.CompanyDirectoryClient;
import unnamed.DaoSession;
import unnamed.DatabaseSession;
import unnamed.DatedItem;
import unnamed.DateUtils;
import unnamed.DefaultLogicExtension;
import unnamed.Dialogs;
import unnamed.DiskDataSource;
import unnamed.Exportable;
import unnamed.FormatUtils;
import unnamed.IntFilter;
import unnamed.IntHolder;
import unnamed.IntToDoubleFunction;
import unnamed.ItemEntry;
import unnamed.ItemKey;
import unnamed.KeyValue2;
import unnamed.LocationFilter;
import unnamed.LogicExtension;
import unnamed.MathUtils;
import unnamed.MenuCategory;
import unnamed.MenuDefinition;
import unnamed.MenuProductLink;
import unnamed.Messages;
import unnamed.MissingFieldsException;
import unnamed.NamedItem2;
import unnamed.OrderLine;
import unnamed.OrderListener;
import unnamed.PaymentTypeSource;
import unnamed.PriceInfo;
import unnamed.PriceItem;
import unnamed.PrinterScope;
import unnamed.ProductCategory;
import unnamed.ProductionModule;
import unnamed.ProductRegistry;
import unnamed.ProductRepository;
import unnamed.PromotionFactory;
import unnamed.RecordFilter;
import unnamed.RecordLabelProvider;
import unnamed.RegistryNumberService;
import unnamed.ReportParams;
import unnamed.ReportSource;
import unnamed.RowItemAccessor;
import unnamed.ServiceModule;
import unnamed.StatementBinder;
import unnamed.StockEntry;
import unnamed.StockItem;
import unnamed.StockMovement3;
import unnamed.StockService;
import unnamed.StringQuery;
import unnamed.TableEventListener;
import unnamed.TableModule;
import unnamed.TableService;
import unnamed.TransactionManager;
import unnamed.User2;
import unnamed.UserManager;
import unnamed.VectorLoader;

public class RestLogic extends AbstractDbManager implements CallHandler,OrderListener,Exportable,VectorLoader,RecordLabelProvider,
		StatementBinder,IntToDoubleFunction,
		ReportSource,RowItemAccessor,IntFilter,StringQuery,ClientHistoryService,ActionsImpl,TableService {
	private static RestLogic instance=null;
	public LogicExtension logicExtension=new DefaultLogicExtension();
	public CompanyDirectoryClient locationInfo;
	public PromotionFactory dataSource;
	public StockLogic stockLogic;
	private DaoSession costCalculator;
	public ServiceModule serviceModule;
	public ProductionModule productionModule;
	public UserManager userManager;
	public ProductRepository productCatalog;
	public TableModule tableModule;
	private Server httpServer;
	public TransactionManager transactionManager;
	public Vector<OrderListener> orderListeners=new Vector<>();
	public Vector<CallHandler> callHandlers=new Vector<>();
	private Hashtable orderIdCache=new Hashtable<>();
	private Hashtable<Integer,Double> priceCache=new Hashtable<>();
	public int counter=1;
	public  static boolean printEnabled=false;
	public static boolean autoCreateCategories=false;
	public static boolean autoCreateSections=false;
	public static boolean autoAddProducts=false;
	private Vector<TableEventListener> serverCallback=new Vector<>();

	public final String exportProductsXml(final RecordFilter orderFilter, final LocationFilter locationFilter,
			final Vector<ItemKey> sections,
			final PaymentTypeSource respWidget) {
		try {
			StringBuffer result = new StringBuffer();
			Hashtable ids = new Hashtable();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<document>\n");
			for (int i = 0; i < sections.size(); i++) {
				ItemKey section = (ItemKey) sections
						.elementAt(i);
				String sectionName = DiskDataSource.sanitizeXmlAttribute(
						section.name);
				result.append("<sectie cod=\"" + section.colorIndex
						+ "\" label=\"" + sectionName + "\" " + "id=\""
						+ section.id + "\">\n");
				Vector mainCagegories = this.productCatalog
						.getSubCategoriesDefault(section.id);
				for (int j = 0; j < mainCagegories.size(); j++) {
					this.appendCategory((ProductCategory) mainCagegories
							.elementAt(j), result, ids);
				}
				result.append("</sectie>\n");
			}
			Vector allMenus = this.getAllMenus();
			for (int i = 0; i < allMenus.size(); i++) {
				MenuDefinition menu = (MenuDefinition) allMenus
						.elementAt(i);
				String meniuName = DiskDataSource.sanitizeXmlAttribute(
						menu.name);
				result.append("<meniu label=\"" + meniuName + "\" " + "id_meniu=\""
						+ menu.stockLevel + "\">\n");
				Vector allOptions = this.getAuxLines(menu.stockLevel);
				for (int j = 0; j < allOptions.size(); j++) {
					MenuCategory option = (MenuCategory) allOptions
							.elementAt(j);
					String optionLabel = DiskDataSource.sanitizeXmlAttribute(
							option.label);
					Vector allItems = this.getStockLines(menu.stockLevel,
							option.id);
					if (allItems.size() > 0) {
						result.append("<meniu_optiune label=\""
								+ optionLabel + "\" id_meniu_optiune=\"" + option.id + "\" id_meniu=\""
								+ menu.stockLevel + "\">\n");
						for (int k = 0; k < allItems.size(); k++) {
							MenuProductLink item = (MenuProductLink) allItems
									.elementAt(k);
							int itemId = item.orderId;
							if (ProductRepository.getInstance().isRoleVisible(itemId, ProductRole.MenuSale) == false) { continue; }
							double price = item.unitPrice;
							double quantity = item.quantity;
							String itemName = DiskDataSource
									.sanitizeXmlAttribute(item.productName);
							result.append("<meniu_optiune_produs id_meniu=\"" + menu.stockLevel + "\" " +
								"nume_produs=\"" + itemName + "\" "
											+ "id_product=\"" + itemId + "\"" + " " + "id_optiune_produs=\""
											+ item.status + "\"" + " " + "id_meniu_optiune=\"" + option.id + "\" "
											+ "pret=\"" + FormatUtils.formatMoney2(quantity) + "\" cantitate=\""
											+ FormatUtils.formatMoney2(price) + "\" />\n");
						}
						result.append("</meniu_optiune>\n");
					}
				}
				result.append("</meniu>\n");
			}
			Vector orderables2 = this.getOrderItems(-1);
			for (int i = 0; i < orderables2.size(); i++) {
				PrinterScope location = (PrinterScope) orderables2
						.elementAt(i);
				if (locationFilter.accept(location) == false) {
					continue;
				}
				int locproductIndex = location.getId();
				String printerid = location.title;
				result.append("<location id=\"" + locproductIndex + "\" label=\""
						+ DiskDataSource.escapeXml(printerid)
						+ "\"/>\n");
			}
			Vector tables = this.getOpenTables();
			for (int i = 0; i < tables.size(); i++) {
				PriceInfo table = (PriceInfo) tables.elementAt(i);
				if (orderFilter.accept(table) == false) {
					continue;
				}
				result.append("<table id=\"" + table.id + "\" label=\""
						+ DiskDataSource.escapeXml(table.label) + "\" locatie=\""
						+ DiskDataSource.escapeXml(this.getLocationFromCache(
								table.locationId).name) + "\" "
						+ "id_locatie=\"" + table.locationId + "\"/>\n");
			}
			Vector prepareIds = this.getPreparations();
			for (int i = 0; i < prepareIds.size(); i++) {
				KeyValue2 r = (KeyValue2) prepareIds
						.elementAt(i);
				result.append("<preparare id=\"" + r.id + "\" label=\"" + DiskDataSource.escapeXml(r.label) + "\"/>\n");
			}
			Vector l3 = this.getServeItems(-1);
			for (int i = 0; i < l3.size(); i++) {
				DatedItem r3 = (DatedItem) l3.elementAt(i);
				result.append("<servire id=\"" + r3.id + "\" label=\"" + DiskDataSource.escapeXml(r3.name) + "\"/>\n");
			}

			StringBuilder sb = new StringBuilder();

			sb.append("<infos");
			sb.append(" " + "licensing_cui=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingCui) + "\"");
			sb.append(" " + "licensing_dbid=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingDbId) + "\"");
			sb.append(" " + "licensing_brand=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingBrand) + "\"");

			sb.append(" licensing_majorversion=\"");
			DatabaseSession.ensureOpen();
			sb.append(DatabaseSession.majorVersion());
			sb.append("\"");

			sb.append(" " + "licensing_client=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingClient) + "\"");
			sb.append(" " + "licensing_societate=\"" + DiskDataSource.escapeXml(AppSettings2.getInstance().licensingCompany) + "\"");
			sb.append("/>");

			String to = sb.toString();
			result.append(to + "\n");

			for (ItemEntry pt : respWidget.getEntries()) {
				result.append("<tip_plata id=\"" + pt.id + "\" label=\"" + DiskDataSource.escapeXml(pt.label) + "\" ecr_mapping=\"" + pt.ecrMapping + "\" default=\"" + pt.isDefault + "\" requirePOSPayment=\"" + pt.requirePOSPayment + "\" />\n");
			}

			result.append("</document>");
			String path = FileUtils.getCurrentDir() + File.separator + "products.xml";
			FileUtils.writeTextToFile(path, result.toString(), "UTF-8");
			return path;
		} catch (IOException e) {
			Logger.logException(this, e);
			return null;
		}
	}

	public final double computeRecipeCost(final int recipeId, final MissingFieldsException messager,
			final Vector ids) throws MissingFieldsException {
		try {
			double result = this.computeRecipeCostInternal(recipeId, messager, ids);
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (Exception e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private double computeRecipeCostInternal(final int recipeId, final MissingFieldsException messager,
			final Vector<Integer> ids) throws SQLException, MissingFieldsException {
		double result = 0;
		Vector allRecipe = this.recipeDao().getRecipeLines(recipeId);
		for (int i = 0; i < allRecipe.size(); i++) {
			StockMovement3 ccr = (StockMovement3) allRecipe
					.elementAt(i);
			int stockLineId = ccr.productId;
			int stockIdForArticle = ccr.stockId;
			double needs = ccr.quantity;
			double ingredientPrice = -1;
			if (stockLineId != -1) {
				int itemRecipeId = -1;
				if ((itemRecipeId = this.findStockIdByRecipe(stockLineId)) > 0) {
					try {
						// a recipe already on the path means the recipe refers to itself
						if (ids.contains(itemRecipeId)) {
							int p2 = this.recipeDao().getProductIdForRecipe(itemRecipeId);
							Product product = this.productCatalog.getCachedProduct(p2);
							System.out
									.println("Naspa treaba la calcul pret ingrediente : reteta recursiva : idReteta = "
											+ itemRecipeId + " product " + product.getName());
							continue;
						}
						ids.add(itemRecipeId);
						ingredientPrice = this.computeRecipeCostInternal(itemRecipeId, messager, ids);
					} catch (MissingFieldsException e) {
					}
				} else {
					ingredientPrice = this.computeIngredientCost(this.getStockIdForProduct(stockLineId), messager);
				}
			} else {
				ingredientPrice = this.computeIngredientCost(stockIdForArticle, messager);
			}
			if ((ingredientPrice != -1)) {
				result += needs * ingredientPrice;
			}
		}
		if (messager.missing.size() == 0)
			return result;
		else
			throw messager;
	}

	private double computeIngredientCost(final int stockIdForArticle, final MissingFieldsException messager)
			throws SQLException {
		double val = this.costCalculator.getUnitCost(stockIdForArticle, AppSettings2.getInstance().useCostCache);
		if (AppSettings2.getInstance().useCostCache)
			this.priceCache.put(stockIdForArticle, val);
		if (val == -1)
			messager.addMissing(this.stockLogic.getStockItem(stockIdForArticle).getLabel());
		return val;
	}

	public static String missingIngredientsMessage(final Vector missing) {
		String body = FormatUtils.buildHtmlMessage("Sunt necesare urmatoarele :", "", missing);
		return body;
	}

	public final void registerProduction(final Vector<NamedItem2> lines, final int magazineId, final Timestamp dateAdded)
			throws SQLException {
		Timestamp timestamp = this.mapTypeToTimestamp(5, dateAdded);
		this.clDao().insertProduction(magazineId, timestamp);
		int headerId = this.transactionManager.getConnection().nextId();
		this.saveProductionLines(lines, headerId);
		this.insertPlainRecordCount(headerId, timestamp, "Productie " + headerId);
	}

	private void saveProductionLines(final Vector<NamedItem2> lines, final int magazineId)
			throws SQLException {
		for (int i = 0; i < lines.size(); i++) {
			NamedItem2 info = lines.elementAt(i);
			this.clDao().insertProductionLine(magazineId, info.count, info.amount);
		}
	}

	public final Vector listProductionLines(final int magazineId) {
		try {
			return this.clDao().getProductionLines(magazineId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private boolean applyProductionToStock(final int productionId, final String qstockGroupId,
			final Timestamp dateAdded, final boolean cascadeChanges,
			final StockLogic.COMANDA_TYPE ctype) throws SQLException {

		ClDaoImpl dao = this.clDao();
		IntHolder rid = null;
		dao.selectProductionStmt.setInt(1, productionId);
		ResultSet set = dao.selectProductionStmt.executeQuery();
		if (set.next()) {
			rid = new IntHolder();
			set.getTimestamp("dateadd");
			set.getInt("id");
			rid.value = set.getInt("id_magazie");
		}
		set.close();
		Vector allLines = this.clDao().getProductionLines(productionId);
		for (int i = 0; i < allLines.size(); i++) {
			NamedItem2 item = (NamedItem2) allLines.elementAt(i);
			String machineId = "";
			int productId = item.count;
			int pid2 = this.recipeDao().getProductIdForRecipe(productId);
			double price = this.getSalePrice(pid2);
			double cost = 0;
			try {
				Vector tmp = new Vector();
				cost = this.computeRecipeCost(item.count, new MissingFieldsException(), tmp);
			} catch (MissingFieldsException e1) {
			}
			String articleName = item.label;
			int _stockId = rid.value;
			double _price = item.amount;
			int rank = item.rank;
			int stockLineId;
			if ((stockLineId = this.lookupProductStockId(productId)) == -1) {
				this.stockLogic.addStockProduct(articleName, StockService.getInstance().findByName("buc").id,
						0, 0, price, true);
				stockLineId = this.transactionManager.getConnection().nextId();
				ClDaoImpl linkDao = this.clDao();
				linkDao.insertStockProductStmt.setInt(1, productId);
				linkDao.insertStockProductStmt.setInt(2, stockLineId);
				linkDao.insertStockProductStmt.execute();
			}
			int reason = 5;
			int idComanda = productionId;
			this.stockLogic.addStockMovement(stockLineId, _stockId, reason,
					qstockGroupId, dateAdded, cost, _price, _price * cost, _price * price,
					articleName, machineId, cascadeChanges, ctype, rank, idComanda);
		}
		return true;
	}

	public final boolean modifyProduction(final int id, final int stockId, final Timestamp dateAdded,
			final Timestamp modifyDate, final Vector lines, final Component caller) {
		try {
			if (this.isOpen(5, id) == false) {
				Dialogs.showNimbusMessage(caller, "Nu puteti modifica aceasta productie", Messages.nuPotContinua);
				this.transactionManager.rollback();
				this.transactionManager.release();
				return false;
			}
			this.clDao().deleteProductionLines(id);
			Timestamp fixedModifyDate = modifyDate;
			if (DateUtils.sameMinute(dateAdded, modifyDate) == false) {
				fixedModifyDate = this.mapTypeToTimestamp(5, modifyDate);
			}
			this.flushStockDate(dateAdded);
			this.flushStockDate(fixedModifyDate);
			ClDaoImpl dao = this.clDao();
			dao.updateProductionStmt.setInt(1, stockId);
			dao.updateProductionStmt.setTimestamp(2, fixedModifyDate);
			dao.updateProductionStmt.setInt(3, id);
			dao.updateProductionStmt.execute();
			this.saveProductionLines(lines, id);
			String stockGroupId = "Productie " + id;
			Timestamp timestamp = fixedModifyDate;
			int stockDocumentId = this.getIdByKey(5, id);
			this.clDao().registerStockMovements(stockDocumentId, timestamp, stockGroupId, true, StockLogic.COMANDA_TYPE.EFECTUAT);
			this.clDao().markProcessed(stockDocumentId);
			this.transactionManager.commit();
			Dialogs.showInfo(caller, "Operatie efectuata", Messages.succes);
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollback();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e2);
				return false;
			}
		} finally {
			this.transactionManager.release();
		}
	}

	public final int getProductionStockId(final Integer id) {
		try {
			ClDaoImpl dao = this.clDao();
			int result = -1;
			dao.productionStockStmt.setInt(1, id.intValue());
			ResultSet set = dao.productionStockStmt.executeQuery();
			if (set.next()) {
				result = set.getInt(1);
			}
			set.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	public final int resolveStockProductId(final int productId) {
		try {
			return this.lookupProductStockId(productId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			this.transactionManager.release();
		}
	}

	private int lookupProductStockId(final int orderItemId) throws SQLException {
		return this.clDao().getStockProductId(orderItemId);
	}

	public final boolean registerInternalConsumption(final Vector<OrderLine> lines, final Order bon,
			final int retrogradationTypeId, final int stockId) {
		try {
			Vector items = new Vector();
			for (OrderLine item : lines) {
				NamedItem2 info = new NamedItem2();

				double quantity = item.quantity;
				double price = this.getPriceSafe(item.getProductId());
				info.amount = quantity;
				info.label = item.name;
				info.weight = quantity * price;
				info.count = this.getItemCountSafe(item.getProductId());
				items.add(info);
			}
			this.registerProduction(items, retrogradationTypeId, DateUtils.nowTimestamp());
			Vector<StockItem> allStock = this.aggregateIngredientUsage(items,
					this.userManager.findUser(bon.getUser()));
			double totalsum = 0;
			for (int q = 0; q < allStock.size(); q++) {
				StockItem aux = allStock.elementAt(q);
				totalsum = totalsum + (aux.cost * aux.minimum);
			}
			RegistryNumberService rns = RegistryNumberService.getInstance();
			int number = rns.nextNumberChecked(RestLogic.RegistreInterne.BON_CONSUM_INTERN.key,
					RestLogic.RegistreInterne.BON_CONSUM_INTERN.nume, true);
			this.stockLogic.addConsumptionVoucher(stockId, DateUtils.nowTimestamp(), allStock, true,
					totalsum, number, "Productie", -1);
			this.deleteOrderAndStock(bon, null, "", null, false);
			this.transactionManager.commit();
			return true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				this.transactionManager.rollback();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this, e);
				return false;
			}
		} finally {
			this.transactionManager.release();
		}
	}

	private double computeProductCost(final int idStock, final String productName,
			final Hashtable<Integer, Double> pricesMap, final int productId) throws SQLException {
		double cost = 0;
		if (idStock > 0) {
			try {
				Vector ids = new Vector();
				cost = this.computeRecipeCostInternal(idStock, new MissingFieldsException(), ids);
			} catch (MissingFieldsException e) {
			} catch (StackOverflowError sfr) {
				sfr.getMessage();
				Logger.logError(this, "Produsul " + productName + " are reteta incorecta ( recursiva )");
			}
		} else if ((productId > 0) && (pricesMap != null)) {
			Double c1 = pricesMap.get(productId);
			if (c1 != null)
				cost = c1;
		}
		return cost;
	}

	private PriceItem buildProductCostRow(final Product product) throws SQLException {
		int idStock = this.findStockIdByRecipe(product.getId());
		PriceItem row = new PriceItem();
		double price = this.getSalePrice(product.getId());
		row.price = price;
		row.name = product.getName();
		if (idStock > 0) {
			row.quantity = idStock;
			try {
				Vector ids = new Vector();
				double cost = this.computeRecipeCostInternal(idStock, new MissingFieldsException(), ids);
				row.cost = cost;
				int categoryId = product.getIdCategorie();
				ProductCategory pcat = this.productCatalog.getCachedCategory(categoryId);
				double vatRate = MathUtils.toRate(ProductRegistry.getInstance().getByValue(pcat.priority).price);
				row.vatRate = vatRate;
				double ratio = price / ((vatRate + 1) * cost);
				double percent = (ratio - 1) * 100;
				row.priceRatio = ratio;
				row.markupPercent = percent;
				double profit = price / (vatRate + 1) - cost;
				row.profit = profit;
				row.active = true;
			} catch (MissingFieldsException e) {
			} catch (StackOverflowError sfr) {
				sfr.getMessage();
				Logger.logError(this, "Produsul " + product.getName() + " are reteta incorecta ( recursiva )");
			}
		} else {
			int stockId = -1;
			if ((stockId = this.copyCounter().findCount(product.getId())) > 0) {
				double cost = this.stockLogic.getStockValue(stockId);
				row.cost = cost;
				row.active = true;
				row.unitId = stockId;
			}
		}
		row.setPrice(price);
		return row;
	}

	public final Vector listProductCosts() {
		Vector<PriceItem> result = new Vector();
		Vector products = this.productCatalog.getAllProducts(0, 1);
		try {
			for (int i = 0; i < products.size(); i++) {
				Product product = (Product) products.elementAt(i);
				PriceItem row = this.buildProductCostRow(product);
				result.add(row);
			}
		} catch (SQLException e2) {
			Logger.logException(this, e2);
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e3) {
				Logger.logException(this, e3);
			}
			this.transactionManager.release();
		}
		Collections.sort(result, new CodeComparator2());
		return result;
	}

	public final Vector aggregateIngredientUsage(final Vector orders, final User2 user) {
		Hashtable<Integer, StockItem> per_user_accumulator = new Hashtable();
		for (int i = 0; i < orders.size(); i++) {
			NamedItem2 info = (NamedItem2) orders.elementAt(i);
			Vector items = this.getOrderLines(info.count, user.userId);
			for (int j = 0; j < items.size(); j++) {
				StockEntry item = (StockEntry) items.elementAt(j);
				this.accumulateIngredient(item, per_user_accumulator, info.amount);
			}
		}

		return new Vector(per_user_accumulator.values());
	}

	private void accumulateIngredient(final StockEntry item, final Hashtable items,
			final double quantity) {
		double price = item.price;
		Double sum = new Double(price * quantity);
		String name = item.name;
		int idProductStock = item.id;
		if (idProductStock > 0) {
			StockItem si = (StockItem) items.get(idProductStock);
			if (si == null) {
				si = new StockItem();
				si.cost = sum.doubleValue();
				si.name = name;
				si.count = idProductStock;
				items.put(idProductStock, si);
			} else {
				si.cost = si.cost + sum.doubleValue();
			}
			return;
		}

		// a sub-recipe: expand its ingredients with the scaled quantity
		int idPretetaStock = item.stockId;
		if (idPretetaStock > 0) {
			int pproductId = this.getItemCountSafe(idPretetaStock);
			Vector childs = this.getOrderLines(pproductId, AdministrationPanel.currentUser.userId);
			for (int i = 0; i < childs.size(); i++) {
				StockEntry item_ = (StockEntry) childs.elementAt(i);
				this.accumulateIngredient(item_, items, sum.doubleValue());
			}

		} else {
			System.out.println("SHIT. this shouldnt'd happen !");
		}
	}

	public final Vector listProductionsInRange(final Hashtable parameters, final int type) {
		Date dStart = (Date) parameters.get(ReportParams.startDate);
		Date dStop = (Date) parameters.get(ReportParams.endDate);

		try {
			Timestamp tStart = new Timestamp(dStart.getTime());
			Timestamp tStop = new Timestamp(dStop.getTime());
			return this.clDao().getProductions(tStart, tStop, type);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector();
		} finally {
			try {
				this.transactionManager.commit();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			this.transactionManager.release();
		}
	}
}
