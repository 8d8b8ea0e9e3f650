package ro.ixsanix.restaurant.logic;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.linear.ean.EAN13Barcode;
import net.sourceforge.barbecue.output.OutputException;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportBean;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportPage;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.ProductTypeIndication;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AccessManager;
import unnamed.AppSettings2;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CacheKeys;
import unnamed.CallHandler;
import unnamed.ClientHistoryService;
import unnamed.ClientManager;
import unnamed.CompanyDirectoryClient;
import unnamed.Configurable2;
import unnamed.ConfigManager;
import unnamed.ConnectionPool;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.EventListener;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.GridCell;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.MathUtils;
import unnamed.NirService;
import unnamed.NullLookupProvider;
import unnamed.ObjectCache;
import unnamed.OnlineProductImportComparator;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.ActionsImpl;
import unnamed.ProductCodeType;
import unnamed.ProductManager;
import unnamed.PromotionManager;
import unnamed.PromotionRecord;
import unnamed.QuantityListener;
import unnamed.ReportSource;
import unnamed.RecordLabelProvider;
import unnamed.RowItemAccessor;
import unnamed.SaleItem;
import unnamed.StatementBinder;
import unnamed.StockAndProductHandler;
import unnamed.StockEntry;
import unnamed.StockKey;
import unnamed.StockRecord;
import unnamed.StringLengthComparator;
import unnamed.StringQuery;
import unnamed.StringUtils;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.VectorLoader;

public class RestLogic extends ListenerRegistry implements CallHandler, QuantityListener, Exportable, VectorLoader, RecordLabelProvider, StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2 {

	public final void setTableState(int idMasa, boolean state) throws SQLException {
		getTables().setState(idMasa, state);
	}

	/**
	 *
	 * Imports stock from file
	 *
	 * Format: barcode or internal code | quantity
	 */
	public final boolean importStockFromFile(String filePath, Vector<String> logResults) {
		ConnectionPool transactionManager = null;
		int lineNumber = 0;
		try {
			Timestamp timestamp = DateUtils.nowTimestamp();
			LineNumberReader reader = new LineNumberReader(
					new FileReader(
							filePath));
			transactionManager = ConnectionPool.peekInstance();
			String line = reader.readLine();
			lineNumber++;
			while (line != null) {
				Vector fields = StringUtils.splitFields(line, '|', ' ');
				String identifier = (String) fields.get(0);
				String quantityStr = (String) fields.get(1);

				ProductCodeType identifierType = ProductCodeType.UNKNOWN;
				if (Validators.correctCodBareEAN13(
						identifier) || Validators.correctCodBareEAN8(
								identifier))
					identifierType = ProductCodeType.BARCODE;
				else if (Validators.correctInteger(
						identifier)) {
					Product product = (Product) ObjectCache.getInstance().loadObject(
							CacheKeys.PRODUCTS_BY_CODE,
							Integer.parseInt(
									identifier));
					if (product != null)
						identifierType = ProductCodeType.INTERNAL_CODE;
				}

				if (Validators.correctDouble(
						quantityStr)) {

					Product product = null;
					switch (identifierType) {
						case BARCODE :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_BARCODE,
									identifier);
							break;
						case INTERNAL_CODE :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_CODE,
									Integer.parseInt(
											identifier));
							break;
						case UNKNOWN :
							product = (Product) ObjectCache.getInstance().loadObject(
									CacheKeys.PRODUCTS_BY_BARCODE,
									identifier);
							break;
					}

					if (product != null) {

						double quantity = StringUtils.parseAmount(
								quantityStr);
						int stockProductId = -1;

						stockProductId = getCachedItemCount(
								product.getId());

						if (stockProductId > 0)
							updateStock(
									stockProductId,
									quantity);
						else {
							stockProductId = getCachedCount(
									product.getId());
							StockLogic.getInstance().setStockValue(
									stockProductId,
									quantity);
							stockLogic.recordStock(
									stockProductId,
									quantity,
									timestamp);
						}

						productCatalog.setProductFlag(true, product.getId());
						
					} else {						
						String msg = "Line "+lineNumber+" : Nu am gasit produsul cu codul " + identifier;
						Logger.logWarning(this, msg);
						logResults.add(msg);						
					}
				} else {
					Logger.logWarning(this, "Linia " + lineNumber + " incorecta");
				}
				line = reader.readLine();
				lineNumber++;
			}
			transactionManager.commitConnection();
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				// the reader may fail before a connection was taken
				if (transactionManager != null)
					transactionManager.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			return false;
		} finally {
			if (transactionManager != null)
				transactionManager.releaseConnection();
		}
		return true;
	}

	private static String createEan13Code() {
		String basePrefix = ConfigManager.getInstance().resolveString(
				"barcodePrefix",
				"");
		String storeId = StringUtils.padTo(
				12,
				basePrefix,
				Character.valueOf(
						'0'),
				false);
		String paramName = "barcodeGenerator_index";

		String value = ConfigManager.getInstance().getStringRaw(
				paramName);

		if (Validators.correctBigInteger(
				value)) {
			BigInteger bigValue = new BigInteger(
					value);
			bigValue = bigValue.add(BigInteger.ONE);
			storeId = bigValue.toString();
			ConfigManager.getInstance().setConfigValue(
					paramName,
					storeId);
		} else
			ConfigManager.getInstance().setConfigOrCreate(
					paramName,
					String.valueOf(
							storeId),
					true);

		int checksum = EAN13Barcode.getMod10CheckDigit(
				storeId);
		if (checksum == 10)
			checksum = 0;

		return storeId + checksum;
	}

	/**
	 * Generate EAN-13 code from prefix + raw index in configuration table , and
	 * the checksum
	 */
	@Override
	public final String nextBarcode() {
		try {
			String ean13 = createEan13Code();
			transactionManager.commitConnection();
			return ean13;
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
		return null;
	}

	public final String saveBarcodePng(String filename, String barcode) {
		try {
			boolean cutChecksumIfPresent = false;
			String barcodeToSave = barcode;
			if (barcode.length() == 13) {
				barcodeToSave = barcode.substring(
						0,
						12);
				cutChecksumIfPresent = true;
			} else if (barcode.length() == 12)
				cutChecksumIfPresent = true;
			if (!cutChecksumIfPresent)
				return null;
			Barcode ean13Barcode = BarcodeFactory.createEAN13(barcodeToSave);

			ean13Barcode.setMaximumSize(
					new Dimension(
							AppSettings3.getInstance().imageWidth,
							AppSettings3.getInstance().imageHeight));
			BarcodeImageHandler.savePNG(
					ean13Barcode,
					new File(
							filename));
		} catch (BarcodeException e) {
			Logger.logException(this, e);
			return null;
		} catch (OutputException e) {
			Logger.logException(this, e);
			return null;
		}
		return filename;
	}

	private String saveBarcodeJpeg(String filename, String barcode) {
		try {
			boolean cutChecksumIfPresent = false;
			String barcodeToSave = barcode;
			if (barcode.length() == 13) {
				barcodeToSave = barcode.substring(
						0,
						12);
				cutChecksumIfPresent = true;
			} else if (barcode.length() == 12)
				cutChecksumIfPresent = true;
			if (!cutChecksumIfPresent)
				return null;
			Barcode ean13Barcode = BarcodeFactory.createEAN13(barcodeToSave);

			ean13Barcode.setMaximumSize(
					new Dimension(
							AppSettings3.getInstance().imageWidth,
							AppSettings3.getInstance().imageHeight));
			BarcodeImageHandler.saveJPEG(
					ean13Barcode,
					new File(
							filename));
		} catch (BarcodeException e) {
			Logger.logException(this, e);
			return null;
		} catch (OutputException e) {
			Logger.logException(this, e);
			return null;
		}
		return filename;
	}
	
	public final void printProductLabel(Product product, double quantity, StockRecord w) {
		int idCategory = -1;
		PaymentType paymentType = PaymentTypeService.getInstance().findDefault();
		Vector discounts = new Vector();
		Vector payments = new Vector();
		Vector<SaleItem> receiptCart = new Vector<SaleItem>();

		ColoredItem subCategory = ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie());
		CategoryItem category = productCatalog.findParentCategorySafe(subCategory.id);
		
		String subCategoryName = subCategory.description;
		idCategory = subCategory.id;

		TvaRate	vat = TvaService.getInstance().fetchById(subCategory.priority);
		String sectionName = category.name;
		String vatName = vat.name;
		double vatPercent = MathUtils.roundValue(vat.value);

		SaleItem saleItem = new SaleItem(
				product.getName(), 1.0d, quantity, quantity, 0.0, product.getCod(), subCategoryName, idCategory, vatName, vatPercent, sectionName, "buc", "");
		receiptCart.add(saleItem);

		receiptPrinter.printReceipt(receiptCart, quantity, discounts, paymentType, payments, w.displayName+"_"+AppUtils.getLabel(), -1, null, null, null);

	}

	@Override
	public final String describeOrder(int orderId) {
		Vector facturaIds = NirService.getInstance().findFacturaIds(orderId, -1);
		if (facturaIds.size() > 0)
			return AppUtils.joinList((List) new Vector(facturaIds));
		return null;
	}

	@Override
	public final Vector getCurrentOrders() {
		NirService nirService = NirService.getInstance();
		return NirService.getSortedClients(
				-1);
	}

	public final double getClientTurnover(Client client, Date start, Date stop) {
		Hashtable attributes = new Hashtable();
		attributes.put(
				DisplayKeys.startKey,
				start);
		attributes.put(
				DisplayKeys.stopKey,
				stop);
		if (client instanceof ClientPersJuridica)
			attributes.put(
					"client_pj",
					client);
		else if (client instanceof ClientPersFizica)
			attributes.put(
					"client_pf",
					client);
		double output = 0.0;
		Vector allOrders = fetchSalesSummary(attributes,1);
		for (int i = 0; i<allOrders.size(); i++) {
			GridCell cell = (GridCell) allOrders.elementAt(i);
			double sale = cell.weight;
			output += sale;
		}
		return output;
	}

	/**
	 * Citeste in baza de date vanzarile clientului , si a det ce mai ramane
	 * pana la premiu
	 *
	 * @param clientIndex
	 * @param currentTransactionTurnover
	 */
	public final Vector getPrizeWarnings(int clientIndex,
			double currentTransactionTurnover) {
		Vector prizeWarnings = new Vector();
		Vector prizes = PromotionManager.getInstance().listPrizes();
		Date hi = DateUtils.endOfDay(
				new Date());
		Client clientSelected = ClientManager.getInstance().loadClient(
				clientIndex);
		for (int i = 0; i < prizes.size(); i++) {
			PromotionRecord p = (PromotionRecord) prizes.elementAt(
					i);

			Date lo = DateUtils.startOfDay(
					DateUtils.addDaysFixed(
							hi,
							-p.kind));

			double alreadyHasForLo = getClientTurnover(clientSelected, lo, hi);
			double treshold = p.amount;

			double missing = alreadyHasForLo + currentTransactionTurnover - treshold;

			String prizeRuleLabel = p.label + (missing >= 0
					? ""
					: " ( Prag pt premiu = " + AppUtils.formatMoney2(
							treshold) + ", Necesar = " + AppUtils.formatMoney2(
									missing) + ")");

			if (missing >= 0)
				prizeWarnings.add(
						"!! " + prizeRuleLabel);
			else
				prizeWarnings.add(
						prizeRuleLabel);
		}
		return prizeWarnings;
	}

	public final int countClientOrders(Client client, Date start, Date stop) {
		Hashtable attributes = new Hashtable();
		attributes.put(
				DisplayKeys.startKey,
				start);
		attributes.put(
				DisplayKeys.stopKey,
				stop);
		if (client instanceof ClientPersJuridica)
			attributes.put(
					"client_pj",
					client);
		else if (client instanceof ClientPersFizica)
			attributes.put(
					"client_pf",
					client);
		Vector allOrders = fetchSalesSummary(attributes,1);
		return allOrders.size();
	}

	public final void setDefaultFunction(int newFunction) {
		try {
			String paramName = "fdefault";

			String value = ConfigManager.getInstance().resolveString(
					paramName,
					null);
			if (Validators.correctInteger(
					value))
				ConfigManager.getInstance().setConfigValue(
						paramName,
						String.valueOf(
								newFunction));
			else
				ConfigManager.getInstance().setConfigOrCreate(
						paramName,
						"1",
						false);
			RestLogic.getInstance().copyCount = newFunction;

			transactionManager.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactionManager.rollbackConnection();
			} catch (SQLException ee) {
				Logger.logException(
						this,
						ee);
			}
		} finally {
			transactionManager.releaseConnection();
		}
	}

	@Override
	public final void onWeight(double weight) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			QuantityListener quantityListener = (QuantityListener) iter.next();
			Logger.logDebug(
					this,
					"Notifying: " + quantityListener.getClass().getName() + " for quantity " + weight);
			quantityListener.onWeight(
					weight);
		}
	}

	
	public final void addQuantityListener(QuantityListener ql) {
		listeners.add(
				ql);
	}

	
	@Override
	public final void hangup(String caller) {
		Iterator iter = listeners2.iterator();
		boolean found = false;
		while (iter.hasNext()) {
			CallHandler asteriskListener = (CallHandler) iter.next();
			Logger.logDebug(
					this,
					"HANGUP on extension " + caller + " : Notifying asterisk listeners " + asteriskListener);
			asteriskListener.hangup(
					caller);
			found = true;
		}
		if (found == false)
			Logger.logDebug(
					this,
					"HANGUP: No asterisk listener ");
	}

	
	@Override
	public final void connected(String caller) {
		Iterator iter = listeners2.iterator();
		boolean found = false;
		while (iter.hasNext()) {
			CallHandler asteriskListener = (CallHandler) iter.next();
			Logger.logDebug(
					this,
					"PICKUP: Notifying asterisk listener " + asteriskListener);
			asteriskListener.connected(
					caller);
			found = true;
		}
		if (found == false)
			Logger.logDebug(
					this,
					"PICKUP: No asterisk listener ");
	}

	public static boolean autoCreateSections = false;
	public static boolean autoCreateCategories = false;
	public static boolean autoAddProducts = false;

	/**
	 * Logica de importare a produselor din shop online.
	 *
	 * @return cea mai mare referinta de actualizare (updateReference) intoarsa
	 *         de produsele de pe pagina
	 */
	public final long importOnlineShopPage(OnlineShopProductImportPage selectedPage, int defaultVatPercent,
			String defaultNewProductsSection, String defaultNewProductsCategory, boolean autoCreateCategories,
			boolean autoAddProducts, boolean autoCreateSections, ProductTypeIndication defaultTypeIndication) {

		long maxUpdateRef = -1l;
		try {
			List products = selectedPage.getProducts();
			Collections.sort(
					products,
					new OnlineProductImportComparator());
			Logger.logDebug(
					this,
					"OnlineShopImporter : " + products.size() + " products to process on this page !");

			Iterator iter = products.iterator();
			while (iter.hasNext()) {
				OnlineShopProductImportBean bean = (OnlineShopProductImportBean) iter.next();
				if (bean.getCodes()==null) {
					Logger.logWarning(this, "Bean to import has null codes: "+bean);
					continue;
				}
				long nextMax = importOnlineShopProduct(
						bean,
						defaultVatPercent,
						defaultNewProductsSection,
						defaultNewProductsCategory,
						autoCreateCategories,
						autoAddProducts,
						autoCreateSections,
						defaultTypeIndication,
						new ArrayList<Integer>());
				if (nextMax>maxUpdateRef)
					maxUpdateRef = nextMax;								
			}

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
		
		return maxUpdateRef;
	}

	public final long importOnlineShopProduct(OnlineShopProductImportBean bean, int defaultVatPercent,
			String defaultNewProductsSection, String defaultNewProductsCategory, boolean autoCreateCategories,
			boolean autoAddProducts, boolean autoCreateSections, ProductTypeIndication defaultTypeIndication,
			List<Integer> hintNewProductIds) throws SQLException {
		
		
		long maxUpdateRef = -1l;
		
		Collections.sort(bean.getCodes(), new StringLengthComparator());
		Product matchingProduct = null;
		for (String code:bean.getCodes()) {
			matchingProduct = ProductManager.getInstance().findProductByCode(code);
			if (matchingProduct!=null)
				break;
		}
		
		
		if (matchingProduct!=null) {
			int productId = matchingProduct.getId();
			boolean nameEquals = bean.getTitle().equals(
					matchingProduct.getName());

			boolean priceEquals = false;
			if (nameEquals) {
				double priceInBase = applyAsDouble(productId);
				priceEquals = StringUtils.pricesMatch(bean.getPretVzCuTva() -priceInBase);
			}
			if (!nameEquals || !priceEquals) {
				matchingProduct.setTempPrice(
						bean.getPretVzCuTva());
				matchingProduct.setName(
						bean.getTitle());
				int stockProductId = getCachedItemCount(productId);
				int returnabilStockProductId = -1;
				if (stockProductId <= 0)
					returnabilStockProductId = getCachedCount(
							productId);

				productCatalog.insertProductRecord(matchingProduct);

				productCatalog.setProductFlag(true, matchingProduct.getId());				

				if (returnabilStockProductId > 0)
					stockLogic.setStockValue(
							returnabilStockProductId,
							matchingProduct.getTempPrice());
				else
					updateStock(
							stockProductId,
							matchingProduct.getTempPrice());
			}
			maxUpdateRef = bean.getUpdateReference();
		} else if (!autoAddProducts)
			Logger.logError(
					this,
					"Refuz sa adaug automat produsul " + bean + " ( per configuration ) ");
		else {
			String section = defaultNewProductsSection;
			if (Validators.correctString(
					bean.getGrandparentCategory()))
				section = bean.getGrandparentCategory();

			String parentCategory = defaultNewProductsCategory;
			if (Validators.correctString(
					bean.getParentCategory()))
				parentCategory = bean.getParentCategory();

			while (true) {
				ColoredItem category = ProductManager.getInstance().findSubCategoryByCodes(
						parentCategory,
						section);
				if (category != null) {
					if (bean.getTypeIndication() == null)
						bean.setTypeIndication(
								defaultTypeIndication);

					switch (bean.getTypeIndication()) {
						case MARFA :
							Product p = StockLogic.getInstance().createProduct(
									category,
									MathUtils.applyVat(
											bean.getPretVzCuTva(),
											defaultVatPercent),
									bean.getTitle(),
									new Vector<String>(bean.getCodes()));
							if (p != null) {
													
								Logger.logWarning(
										this,
										"Am adaugat automat , CA MARFA , produsul " + bean + "\" in categoria \"" + parentCategory
												+ "\" sectia \"" + section + "\" , cu id-ul " + p.getId()+" tostring: "+p);
								
								maxUpdateRef = bean.getUpdateReference();
								hintNewProductIds.add(p.getId());
							}
							return maxUpdateRef;
							
						case SERVICIU :
							int[] idArray = addProductFromBean(
									bean,
									category,
									bean.getTitle(),
									stockLogic.getStockKey("Servicii vandute"));
							
							Logger.logWarning(
									this,
									"Am adaugat automat , CA SERVICIU , produsul " + bean + "\" in categoria \"" + parentCategory
											+ "\" sectia \"" + section + "\" , cu id-ul " + idArray[0]);
							
							hintNewProductIds.add(idArray[0]);
							
							return maxUpdateRef;
						case PRODUS_FINIT :
							idArray = addProductFromBean(
									bean,
									category,
									bean.getTitle(),
									stockLogic.getStockKey("Produse finite"));
							
							Logger.logWarning(
									this,
									"Am adaugat automat , CA PRODUS FINIT , produsul " + bean + "\" in categoria \"" + parentCategory
											+ "\" sectia \"" + section + "\" , cu id-ul " + idArray[0]);
							
							hintNewProductIds.add(idArray[0]);
													
							return maxUpdateRef;
						default :
							return maxUpdateRef;
					}
				}

				if (!autoCreateCategories) {
					Logger.logError(
							this,
							"Refuz sa adaug automat categoria " + parentCategory + " in sectia " + section + " ( per configuration ) ");
					return maxUpdateRef;
				}

				CategoryItem parentCategoryItem = ProductManager.getInstance().findCategoryByName(										
								section);
				if (parentCategoryItem != null) {
					TvaRate cotaTva = TvaService.getInstance().fetchById(										
									TvaService.getInstance().tvaPercent);
					category = ProductManager.getInstance().createSubCategory(
							parentCategoryItem.id,
							parentCategory,
							Color.YELLOW.getRGB(),
							"1",
							cotaTva.id,
							false,
							0.0);
					Logger.logInfo(
							this,
							"Category " + parentCategory + " created with id : " + category.id+" in sectia "+parentCategoryItem);
					// the new category is looked up again on the next pass
					continue;
				}

				if (!autoCreateSections) {
					Logger.logError(
							this,
							"Refuz sa adaug automat sectia " + section);
					return maxUpdateRef;
				}
				productCatalog.insertCategory(										
								section,
								"",
								"");
			}

		}
		return maxUpdateRef;
	}

	private int[] addProductFromBean(OnlineShopProductImportBean bean, ColoredItem category, String shortProductName,
			StockKey stockKey) throws SQLException {
		int categoryId = category.id;
		double priceExclVat = bean.getPretVzCuTva();
		Vector barcodes = new Vector();
		int productId = productCatalog.getNextId();
		return saveOrderWithLines(
				categoryId,
				shortProductName,
				priceExclVat,
				barcodes,
				productId,
				shortProductName,
				shortProductName,
				"",
				"",
				"",
				false,
				true,
				false,
				null,
				bean.getCodSync(),
				new Vector<String>(bean.getCodes()),
				stockKey.id);
	}

	public final synchronized void runWithCallback(String fileName, String callbackFileName) {
		AppUtils.parseXml(
				new StockAndProductHandler(
						this,
						callbackFileName),
				fileName);
	}

	public final void exportRecipeXml(int productId, String fileName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append(
				"<document>\n");
		try {
			Product p = productCatalog.loadProduct(
					productId);
			int stockProductId = -1;
			stockProductId = getCachedItemCount(
					p.getId());
			
			if (stockProductId<=0)
				return;
						
			ColoredItem subCategory = productCatalog.getSubCategoryById(p.getIdCategorie());
			CategoryItem category = productCatalog.findCategoryById(subCategory.sortKey);
			
			double price = applyAsDouble(p.getId());
			String barcodes = RestLogic.getBarcodes(p.getId());

			AppUtils2.appendXml(
					p,
					buffer,
					"reteta","barcodes=\"" + barcodes + "\" categorie=\"" + subCategory.label + "\" sectie=\""
							+ category.name + "\" price=\"" + price + "\"");
			Vector recipeLines = getOrderLines(
					stockProductId, 1);
			for (int i = 0; i<recipeLines.size(); i++) {
				StockEntry record = (StockEntry) recipeLines.elementAt(
						i);

				int stockKey = record.id;
				if (stockKey>0) {
					String uniqueId = stockLogic.getStockItem(
							stockKey).getUniqueCode();
					buffer.append(
							"<recipeentry stock_unique_id=\"" + uniqueId + "\"" + " quantity=\"" + AppUtils.formatMoney6(
									record.price) + "\"" + "/>\n");
				} else {
					String barcode = ProductManager.getInstance().getFirstBarcodeSafe(
							record.stockId);
					buffer.append(
							"<recipeentry product_unique_id=\"" + barcode + "\"" + " quantity=\"" + AppUtils.formatMoney6(
									record.price) + "\"" + "/>\n");
				}
			}
			buffer.append(
					"</document>");
			FileUtils.writeTextToFile(
					fileName,
					buffer.toString());
			return;
		} catch (SQLException e) {
			Logger.logException(this, e);
		} catch (IllegalAccessException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactionManager.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactionManager.releaseConnection();
		}
	}

	private Vector<EventListener> orderListeners = new Vector<EventListener>();	
	private static RestLogic instance = null;

	public LookupProvider config = new NullLookupProvider();
	public CompanyDirectoryClient locationInfo;
	public StockLogic stockLogic;
	public FiscalPrinter receiptPrinter;
	public FiscalPrinter dataSource2;
	private AppSettings2 dayService;
	public AccessManager orderItemSource;
	public ProductManager productCatalog;
	public ConnectionPool transactionManager;
	public Vector<QuantityListener> listeners = new Vector<QuantityListener>();
	public Vector<CallHandler> listeners2 = new Vector<CallHandler>();
	
}
