package ro.ixsanix.restaurant.logic;

import com.google.gson.Gson;
import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.ActionsImpl;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BorderouRow;
import unnamed.CallHandler;
import unnamed.CategoryItem;
import unnamed.ClientHistoryService;
import unnamed.ColoredItem;
import unnamed.CompanyDirectoryClient;
import unnamed.ConfigManager;
import unnamed.Configurable2;
import unnamed.ConnectionPool;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.EventListener;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.Indexed;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.KitchenProductionManager;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.MathUtils;
import unnamed.NullLookupProvider;
import unnamed.PriceEntry;
import unnamed.PriceInfo;
import unnamed.PriceQtyMapToken;
import unnamed.PriceTagField;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.PromotionFactory;
import unnamed.RecordLabelProvider;
import unnamed.ReportSource;
import unnamed.RowItemAccessor;
import unnamed.SqlUtils;
import unnamed.StatementBinder;
import unnamed.StringQuery;
import unnamed.StringUtils;
import unnamed.TextTriple;
import unnamed.UiStrings;
import unnamed.UnitsService;
import unnamed.VectorLoader;
import unnamed.WeightListener;

public class RestLogic extends ListenerRegistry implements CallHandler, WeightListener, Exportable, VectorLoader, RecordLabelProvider,
        StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, Configurable2{
	
	private static RestLogic instance = null;
	
	public LookupProvider lookupProvider = new NullLookupProvider();
	public CompanyDirectoryClient companyDirectoryClient;
	public PromotionFactory dataSource;
	public StockLogic stockLogic;
	public FiscalPrinter receiptPrinter;
	public FiscalPrinter secondaryPrinter;
	public PrinterManager printerManager;
	public KitchenProductionManager orderItemSource;
	public ProductManager productCatalog;
	public AccessManager accessManager;
	public ConnectionPool transactionManager;
	
	public Vector<WeightListener> listeners = new Vector<>();
	public Vector<CallHandler> listeners2 = new Vector<CallHandler>();

	private Hashtable cache = new Hashtable();
	private Hashtable<Integer,Double> priceCache = new Hashtable<Integer,Double>();
	public int copyCount = 1;

	public static boolean debugMode2 = false;

	public static boolean printEnabled = false;
	
	public static boolean autoCreateCategories = false;
	public static boolean autoCreateSections = false;
	public static boolean autoAddProducts = false;
	
	private Vector<EventListener> orderListeners = new Vector<>();
	
	private Object currentOrderLock = new Object();
	
	
	public final Vector loadBonItems(Hashtable order) {
		Vector v = new Vector();
		CategoryItem locatie = (CategoryItem) order.get(DisplayKeys.sectionKey);
		int idLocatie = locatie.id;
		Vector <TextTriple> tasks = orderItemSource.loadTasks(order);
		try {
			for (int i=0;i<tasks.size();i++){
				String task = tasks.elementAt(i).first;
				String prefix = "Bon marcaj "+locatie.name;
				// Only tasks whose text contains "Bon marcaj " followed by this order's location
				// name are read; every other task is ignored.
				if (task.contains(prefix)) {
					String idDocumentFix = task.substring(prefix.length());
					// The four characters after the location-name prefix are skipped before the
					// rest is parsed as the document id; a task text whose remainder is not an
					// integer throws NumberFormatException, which is not caught here.
					String idString = idDocumentFix.substring(4);
					int id = Integer.parseInt(idString);
					Vector vBuff = getBonImpl().getBonItems(id,idLocatie);
					if (vBuff.size() > 0) {
						v.addAll(vBuff.subList(0, vBuff.size()));
						// An empty string is appended after each non-empty group of items, so the
						// returned vector separates the items of each document with a blank entry.
						v.add("");
					}
				}
			}
		} catch (SQLException ex) {
			Logger.logException(this, ex);
		} finally {
			// The connection is committed and released even when the loop fails, so the read never
			// leaves a transaction open.
			try {
				transactionManager.commitConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}			
			transactionManager.releaseConnection();
		}
		return v;
	}
	


	/**
	 * executa comanda de tip cantar
	 */
	@Override
	public final int findId(String comanda) {
		if (comanda.equalsIgnoreCase(AppSettings3.getInstance().scaleCommand)) {
			handleScaleCommand();
			return 2;
		}
		return -1;
	}

	/**
	 * executa comanda de tip end
	 */
	@Override
	public final int findIndex(String comanda) {
		if (comanda.equalsIgnoreCase(AppSettings3.getInstance().endCommand)) {
			receiptPrinter.printFooter();
			
			return 2;
		}
		return -1;
	}

	
	private void sendMessage(String linie) {
		receiptPrinter.printLine(linie);
	}

	
	/**
	 * verifica daca linia este comanda de tip cantar
	 */
	@Override
	public final boolean exists2(String comanda) {
		return comanda.equalsIgnoreCase(AppSettings3.getInstance().scaleCommand);
	}

	/**
	 * verifica daca linia este comanda de tip end
	 */
	@Override
	public final boolean isActive(String comanda) {
		return comanda.equalsIgnoreCase(AppSettings3.getInstance().endCommand);
	}

	
	@Override
	public final void saveItems(Vector lista, int idOperator) {
		try {
			String s = AppUtils.listToString((List) lista);
			// initializeaza DAO-ul inainte de apelul static
			getClDao();
			ClDaoImpl.replaceStockReferences(transactionManager.getConnection().connection, idOperator, s);
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex1);
            }		
			return;
		} finally {
			transactionManager.releaseConnection();
		}
	}

	
	/**
	 * The stored current order becomes -1 unless the id is positive, the order exists and its
	 * table is not hidden.
	 */
	public final void setCurrentOrder(int idOrder){
		int id = -1;
		if (idOrder > 0) {
			Order order = findFirstOrder(idOrder);
			if (order != null){
				PriceInfo info = getTable6(order.getTable());
				if (!info.hidden) {
					id = idOrder;
				}
			}
		}
		storeCurrentOrderId(id);
	}



	private void storeCurrentOrderId(int currentOrder) {
		synchronized (currentOrderLock) {
			String currentOrderKey = currentOrderKey();
			// The id is only written when a valid integer is already stored under the key;
			// otherwise the key is created with "-1" and the requested id is not saved on this
			// call.
			String stringId = ConfigManager.getInstance().getStringRaw(currentOrderKey);
			if (!Validators.correctInteger(stringId)) {
				ConfigManager.getInstance().setConfigOrCreate(currentOrderKey, "-1",false);
			} else {
				ConfigManager.getInstance().setConfigValue(currentOrderKey, String.valueOf(currentOrder));
			}
		}		
	}
	
	
	private int loadCurrentOrderId(){
		synchronized (currentOrderLock) {
			int crtValue = -1;
			// This key is built from AppUtils.message, while currentOrderKey() uses
			// AppUtils.label, so reading and writing use the same entry only when both values are
			// equal.
			String currentOrderKey = "afisajClientCurrentOrder_"+AppUtils.message;
			String id = ConfigManager.getInstance().getStringRaw(currentOrderKey);
			if (!Validators.correctInteger(id)) {
				ConfigManager.getInstance().setConfigOrCreate(currentOrderKey, "-1",false);
			} else {
				crtValue = Integer.parseInt(id);
			}
			return crtValue;
		}
	}
	
	private static String currentOrderKey(){
		return "afisajClientCurrentOrder_"+AppUtils.label;
	}

	public final void selectOrder(final int idOrder) {
		try {
			setCurrentOrder(idOrder);
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex);
            }		
			return;
		} finally {
			transactionManager.releaseConnection();
		}		
	}



	public final boolean deleteProduction(final int id,Component parent,Timestamp chkDate) {
		try {
			// A production that fails the isOpen(5, id) check is not deleted; the transaction is
			// rolled back and the connection released before returning.
			if (!isOpen(5, id)){
				DialogUtils.showNimbusMessage(parent, "Nu puteti sterge aceasta productie", UiStrings.nuPotContinua);
				transactionManager.rollbackConnection();
				transactionManager.releaseConnection();
				return false;
			}
			// The items are deleted before the production record itself, and the stock date is
			// flushed before the commit so both changes land in one transaction.
			getClDao().deleteFabricareItems(id);
			ClDaoImpl dao = getClDao();
			dao.deleteFabricareStatement.setInt(1, id);
			dao.deleteFabricareStatement.execute();
			flushStockDate(chkDate);
			transactionManager.commitConnection();
			transactionManager.releaseConnection();
			return true;
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			return false;
		}
	}
	
	
	
	/**
	 * Exporta borderoul in format csv
	 * @param v
	 * @param fisier
	 * @return true = success , false = eroare la salvare in fisier
	 */
	public final boolean exportCsv(Vector v,String fisier){
		StringBuffer sb = new StringBuffer();
		sb.append(UiStrings.sectie);
		sb.append(',');
		sb.append("Cod");
		sb.append(',');
		sb.append(UiStrings.produs);
		sb.append(',');
		sb.append(UiStrings.cantitate);
		sb.append(',');
		sb.append("Pret vanzare");
		sb.append(',');
		sb.append(UiStrings.promotie);
		sb.append(',');
		sb.append(UiStrings.discount);
		// Rows end with CR LF.
		sb.append('\r');
		sb.append('\n');
		for (int i=0;i<v.size();i++){
			BorderouRow br = (BorderouRow) v.elementAt(i);
			sb.append(br.sectie);
			sb.append(',');
			sb.append(br.cod);
			sb.append(',');
			sb.append(br.produs);
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.cantitate));
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.pretVanzare));
			sb.append(',');
			String t = br.promotie;
			// An empty or missing promotion is written as a single space so the column count of
			// the row stays the same.
			if (!Validators.correctString(t)){
				t = " ";
			}
			sb.append(t);
			sb.append(',');
			sb.append(AppUtils.formatMoney2(br.discount));
			sb.append('\r');
			sb.append('\n');
		}
		try {
	        FileUtils.writeTextToFile(fisier, sb.toString());
        } catch (IOException ex) {
        	Logger.logException(this, ex);
        	return false;
        }
        return true;
	}
	

	public final void markOrderNonFiscal(int idOrder) throws SQLException {
		Order order = findFirstOrder(idOrder);
		if (order != null) {
			setOrderFiscal(order, false);
			ClDaoImpl dao = getClDao();
			// The order is first marked non-fiscal in the in-memory orders, then the document row
			// is updated with fiscal = 0; both happen inside the caller's transaction.
			dao.updateDocumentFiscalStatement.setInt(1,0);//fiscal = 0
			dao.updateDocumentFiscalStatement.setInt(2, idOrder);
			dao.updateDocumentFiscalStatement.execute();			
		}
	}

	
	public final void setOrderFiscal(Order order,boolean fiscal){
		order.setFiscal(fiscal);
		getOrders().updateOrder(order);
	}


	@Override
	public final boolean accepts(int idOrder) {
		try {
		    markOrderNonFiscal(idOrder);
		    transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
            	Logger.logException(this, ex1);
            }		
			return false;
		} finally {
			transactionManager.releaseConnection();
		}
		return true;
	}
	
	private Double getGuaranteeValue(int idProdusFinal){
		try {
	        return calculateGuarantee(idProdusFinal);
        } catch (SQLException ex) {
        	Logger.logException(this, ex);
        	return null;
        } finally {
			try {
				transactionManager.commitConnection();
            } catch (SQLException ex) {
            	Logger.logException(this, ex);
            }			
			transactionManager.releaseConnection();
		}
	}

	/**
	 * Calculeaza garantia pt produsul cu indexul respectiv,
	 * ca suma garantiilor produselor asociate, rotunjita la 2 zecimale.
	 * @param idProdusFinal
	 * @return suma garantiilor sau null daca nu exista produse asociate
	 * @throws SQLException 
	 */
	private static Double calculateGuarantee(final int idProdusFinal) throws SQLException {
		// Returns null, not 0, when no associated products exist, so callers can leave the
		// guarantee text empty.
		Vector <Product> products = ProductManager.getInstance().getProductsForId(idProdusFinal);
		if (products.size() > 0) {
			double sum = 0;
			for (Product p : products) {
				sum += RestLogic.getInstance().applyAsDouble(p.getId());
			}
			// Each associated product contributes applyAsDouble(id); the sum is rounded to 2
			// decimals, e.g. 0.5 + 0.5 + 0.25 gives 1.25.
			sum = MathUtils.round(sum, 2);
			return sum;
		}
		return null;
	}

	/**
	 * tipareste etichetele de pret; daca export este false, doar pentru intrarile selectate
	 */
	public final boolean printPriceTags(Vector <PriceEntry> table,String path,final Indexed entry,boolean export){

		try {
			// First pass: computes each entry's discounted price and records which products are
			// exported to the scale; the second pass prints using those results.
			Map <Integer, Integer> map = new Hashtable <Integer, Integer>();
			for (int i=0;i < table.size();i++){
				PriceEntry info = table.elementAt(i);
				if (!export && !info.selected){
					continue;
				}
				int index = info.categoryId;
				double price = info.price;
				Product product = productCatalog.getCachedProduct(index);
				if (product != null){
					ColoredItem sectie = productCatalog.getSubCategoryById(product.getIdCategorie());	
					// The discounted price is stored back into the entry's costPrice, so the table
					// passed in is modified.
					info.costPrice = dataSource.createPromotion(product.getId(), product.getIdCategorie(), sectie.sortKey, -1, price, System.currentTimeMillis(), 0.0,true).price;
					if (product.isExportCantar()){
						map.put(product.getId(), product.getId());
					}
				}
			}
			transactionManager.commitConnection();

			for (int i=0;i < table.size();i++){
				PriceEntry info = table.elementAt(i);
				if (!export && !info.selected){
					continue;
				}
				String nume = info.name;
				String codManual = info.code;
				
				Map <PriceTagField,String> m = new HashMap <PriceTagField,String>();
				
				int index = info.categoryId;
				
				if (map.get(index) != null){
					
					int position = productCatalog.getCantarOrder(index);
					
					m.put(PriceTagField.CANTAR_POSITION, String.valueOf(position));
				}
				
				String codBareDeFloare = ProductManager.getInstance().getBarcodeMatchingLength(index);
				if (!Validators.correctString(codBareDeFloare)) {
					codBareDeFloare = codManual;
				}
				
				double pretVanzare = info.price;
				double price = info.costPrice;
				
				m.put(PriceTagField.LABEL_FILE, path);
				m.put(PriceTagField.PRINTER_MANAGED_MULTIPLE_COPIES,AppSettings3.getInstance().printerManagedMultipleCopies+"");
				m.put(PriceTagField.PRET_VANZARE, AppUtils.formatTwoDecimalsNoTrunc(pretVanzare));
				m.put(PriceTagField.PRET_REDUS, AppUtils.formatTwoDecimalsNoTrunc(price));
				m.put(PriceTagField.PRODUS_BARCODE, codBareDeFloare);
				m.put(PriceTagField.PRODUS_NAME, nume);
				m.put(PriceTagField.TEXT_GARANTIE, "");
				
				Double garantie = calculateGuarantee(info.categoryId);
				if (garantie != null) {
					String garantieStr = AppUtils.formatMoney2(garantie)+" RON";
					m.put(PriceTagField.TEXT_GARANTIE, "Garantie "+garantieStr);
				}
				
				String um = "BUC";
				
				// The unit defaults to "BUC" unless a positive stock id is cached for the product.
				int stockId = getCachedCount(index);
				if (stockId > 0) {
					int idUnit = stockLogic.getStockById(stockId).getIdUnit();
					um = UnitsService.getInstance().findUnit(Integer.valueOf(idUnit)).name;
				}
				
				m.put(PriceTagField.UM, um);
				
				// The price per kg is based on the discounted price, not the sale price.
				addPricePerKg(m, index, price);
				//este produsul exportat la cantar
				if (productCatalog.isCantarExport(index)){
					um = "100gr";
					String um_100gr = AppSettings3.getInstance().unit100gr;
					if (Validators.correctString(um_100gr)){
						um = um_100gr;
					}
					
					int div = AppSettings3.getInstance().priceDivisor;
					
					m.put(PriceTagField.UM, um);
					// For scale products the prices are divided by priceDivisor, e.g. 25.00 with a
					// divisor of 10 prints 2.50; a divisor of 0 yields an infinite or NaN value.
					m.put(PriceTagField.PRET_VANZARE_100gr, AppUtils.formatTwoDecimalsNoTrunc(pretVanzare/div));
					m.put(PriceTagField.PRET_REDUS_100gr, AppUtils.formatTwoDecimalsNoTrunc(price/div));
				} else {
					m.put(PriceTagField.PRET_VANZARE_100gr, "");
					m.put(PriceTagField.PRET_REDUS_100gr, "");
				}
				
				m.put(PriceTagField.PRICE_TAGS, AppUtils.toJsonPretty(info.qtyPrices));
				
				int nrCopies = entry.findIndex(info);
				PrinterManager.getInstance().printBarcodeLabels(m, nrCopies);
			}	
			transactionManager.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				transactionManager.rollbackConnection();
            } catch (SQLException ex1) {
	            // The outer exception is logged again here instead of ex1.
	            Logger.logException(this, ex);
            }
            return false;
		} finally {
			transactionManager.releaseConnection();
		}
		return true;
	}
	
	/**
	 * adauga pretul pe Kg in functie de gramaj.
	 */
	private void addPricePerKg(final Map <PriceTagField,String> m,final int index,final Double price){
		
		Hashtable attributes = productCatalog.getAttributesByCode(index);
		
		String gramaj = (String)attributes.get("gramaj");
		if (Validators.correctDouble(gramaj) && price != null){
			double gramajDbl = Double.parseDouble(gramaj);
			if (!StringUtils.isZero(gramajDbl)){
				// Price per kg is price * 1000 / grams, e.g. 5.00 for 250 g gives 20.00; a zero
				// weight adds no price per kg.
				double pretKg = price*1000/gramajDbl;
				pretKg = MathUtils.round(pretKg, 2);				
				m.put(PriceTagField.PRET_KG, StringUtils.formatPrice(pretKg));
			}
		}
		addNutritionInfo(m,attributes);
	}
	
	/**
	 * se adauga informatii suplimentare informative
	 */
	private static void addNutritionInfo(Map <PriceTagField,String> m,Hashtable <String,String> attributes){
		putProductField(attributes,PriceTagField.ZILE_EXPIRARE,"zile_expirare",m);
		putProductField(attributes,PriceTagField.GRAMAJ,"gramaj",m);
		putProductField(attributes,PriceTagField.CALORII,"calorii",m);
		putProductField(attributes,PriceTagField.INGREDIENTE,"Ingrediente",m);
		putProductField(attributes,PriceTagField.PROTEINE,"proteine",m);
		putProductField(attributes,PriceTagField.GLUCIDE,"glucide",m);
		putProductField(attributes,PriceTagField.LIPIDE,"lipide",m);
		putProductField(attributes,PriceTagField.FIBRE,"fibre",m);
		putProductField(attributes,PriceTagField.ALERGENI,"info_alergeni",m);
		putProductField(attributes,PriceTagField.RAW,"raw",m);
	}
	
	/**
	 * pune un camp pt. eticheta
	 */
	private static void putProductField(Hashtable <String,String> atrs,PriceTagField k,String key,Map <PriceTagField,String> m){
		// Missing or empty attributes are written as empty strings, so every label field is always
		// present in the map.
		String val = atrs.get(key);
		if (!Validators.correctString(val)){
			val = "";
		}
		m.put(k, val);
	}
	
	/**
	 * produce PDF-ul cu etichete
	 */
	public final String generateLabelsPdf(final Vector <PriceEntry> table,final Indexed entry, final String path,boolean all) {	
		try {
			// Labels are laid out in rows of perLine cells (2 by default); a row is opened when
			// nrCol is a multiple of perLine and closed at the last cell of the row.
			int perLine = ConfigManager.getInstance().getIntOrDefault("etichetePerLine",2);
			String eticheta = path+File.separator+"eticheta.txt";
			int nrCol = 0;
			String buff = "";
			boolean end = true;
			for (Iterator iterator = table.iterator(); iterator.hasNext();) {
				PriceEntry priceEntry = (PriceEntry) iterator.next();
				// The barcode is stored on every entry, including unselected ones that are skipped
				// just below.
				priceEntry.label = ProductManager.getInstance().getBarcodeMatchingLength(priceEntry.categoryId);
				if (!all && !priceEntry.selected){
					continue;
				}
				// Each entry is repeated as many times as entry.findIndex returns, one cell per
				// copy.
				for (int i=0;i < entry.findIndex(priceEntry) ;i++) {
					if (nrCol % perLine == 0) {
						buff +="<fo:table-row display-align=\"center\">\n"+"\n";
						end = false;
					}
					boolean print = productCatalog.isCantarExport(priceEntry.categoryId);
					String string = fillLabelTemplate(priceEntry,print,eticheta );
					buff += string+"\n";
					if (nrCol % perLine == (perLine-1) ) {
						buff +="</fo:table-row>"+"\n"+"\n";
						end = true;
					}
					nrCol++;
				}
			}
			// Closes a row left partly filled, e.g. 3 labels with 2 per line leave the second row
			// open.
			if (!end) {
				buff +="</fo:table-row>";			
			}	
			
			
			
			String template = path+File.separator+"A4Etichete.txt";
			String content = FileUtils.readFileToString(template);
			// replaceAll treats the replacement as a regex replacement, so a "$" or "\" in the
			// label markup is interpreted rather than copied.
			content = content.replaceAll("%%content%%", buff);
			
			String tempFile = FileUtils.getTempDir()+File.separator+"retete.fo";
			FileWriter fw = new FileWriter(tempFile);
			fw.write(content);
			fw.close();
			
			File targetDir = new File(FileUtils.getTempDir()+File.separator+"etichete");
			targetDir.mkdirs();
			
			String name = entry.getName();
			String postFix = "";
			if (Validators.correctString(name)){
				postFix = name+"_";
			}
			
			// The file name carries the current date and time, so each run produces a new PDF.
			String pdf = targetDir.getAbsolutePath()+File.separator+"Etichete_"+postFix+Formatters.currentDateAndTimeForFileSystem.format(new Date())+".pdf";
	        LoggerFactory$1.printPdf(tempFile, pdf);
	        return pdf;
        } catch (IOException ex) {
        	Logger.logException(this, ex);
        	return null;
        }
	}


	
	
	/**
	 * incarca si replace-uieste sablonul unei etichete cu valori concrete
	 * @param priceEntry
	 * @param all true daca produsul este exportat la cantar
	 * @param path fisierul sablon
	 */
	private String fillLabelTemplate(final PriceEntry priceEntry, boolean all, final String path){
		String nume = "";
		try {
			
			String template = FileUtils.readFileToString(path);
			// The name is XML-escaped because the template is XSL-FO markup.
			nume = template.replaceAll("%%nume%%", " "+AppUtils2.escapeXml(priceEntry.name));
			
			String jsonString = AppUtils.toJsonPretty(priceEntry.qtyPrices);
			
			Gson gson = new Gson();
			
			// The quantity prices are serialized to JSON and read back as a map of PriceQtyBean
			// keyed by string, giving placeholders %%sp_<key>_ppu%% and %%sp_<key>_qty%%.
			Map<String,PriceQtyBean> beans = gson.fromJson(jsonString, new PriceQtyMapToken().getType());
			
			for (Iterator iterator = beans.keySet().iterator(); iterator.hasNext();) {
				String index = (String) iterator.next();
				PriceQtyBean priceQty = beans.get(index);
				if (priceQty != null) {
					
					String qty = StringUtils.formatDecimals(priceQty.getQty(),3);
					String price = StringUtils.formatDecimals(priceQty.getPrice(),2);
					
					price = StringUtils.defaultIfNull(price, "");
					qty = StringUtils.defaultIfNull(qty, "");
					
					nume = nume.replaceAll("%%sp_"+index+"_ppu%%", price);					
					nume = nume.replaceAll("%%sp_"+index+"_qty%%", qty);					
				} else {
					nume = nume.replaceAll("%%sp_"+index+"_ppu%%", "");
					nume = nume.replaceAll("%%sp_"+index+"_qty%%", "");
				}
			}
			
			double pret = priceEntry.costPrice;
			double pretPlin = priceEntry.price;
			
			nume = nume.replaceAll("%%pret_intreg%%", StringUtils.formatPrice(pretPlin));
			nume = nume.replaceAll("%%pret_redus%%", StringUtils.formatPrice(pret));
			
			// When the product is exported to the scale, the full price is shown per KG and the
			// 100 g prices are divided by priceDivisor.
			if (all) {
				
				String pretDblStr = AppUtils.formatTwoDecimalsNoTrunc(pretPlin);
				
				pretDblStr = pretDblStr+" / KG";
				
				nume = nume.replaceAll("%%pretkg%%", pretDblStr);
				nume = nume.replaceAll("%%pret_kg%%", pretDblStr);
				
				String um = "100gr";
				// %%gramaj%% is replaced with "100gr" before the unit is overridden, so a custom
				// unit only affects %%um%%.
				nume = nume.replaceAll("%%gramaj%%", um);
				String um_100gr = AppSettings3.getInstance().unit100gr;
				if (Validators.correctString(um_100gr)){
					//um custom
					um = um_100gr;
				} else {
					//luam din definitia produsului
					if (priceEntry.index >= 0){
						Stock s = StockLogic.getInstance().findStock(priceEntry.index);
						if (s != null) {
							um = UnitsService.getInstance().getUnit(Integer.valueOf(s.getIdUnit())).name;
						}
					}
				}
				
				nume = nume.replaceAll("%%um%%", um);
				int index = AppSettings3.getInstance().priceDivisor;//factorul la care se impart preturile
				
				double pretPlin100gr = pretPlin/index;
				double pretRedus100Gr = pret/index;
				
				nume = nume.replaceAll("%%pret%%", AppUtils.formatTwoDecimalsNoTrunc(pretPlin100gr));			
				nume = nume.replaceAll("%%pret_intreg_100gr%%", StringUtils.formatPrice(pretPlin100gr));
				nume = nume.replaceAll("%%pret_redus_100gr%%", StringUtils.formatPrice(pretRedus100Gr));
				
				Integer pos = (Integer)SqlUtils.executeActionWithResult(() -> productCatalog.getCantarOrder(priceEntry.categoryId));
				String str = (pos != null) ? String.valueOf(pos) : "";
				nume = nume.replaceAll("%%cantar_position%%", str);
			} else {
				
				String pretDblStr = "";
				try {
					
					Hashtable attributes = productCatalog.getAttributesByCode(priceEntry.categoryId);
					String gramaj = (String)attributes.get("gramaj");
					if (Validators.correctDouble(gramaj)){
						double gramajDbl = Double.parseDouble(gramaj);
						if (!StringUtils.isZero(gramajDbl)){
							// Price per kg uses the full price here, e.g. 4.00 for 200 g gives
							// 20.00.
							double val = pretPlin*1000/gramajDbl;
							val = MathUtils.round(val, 2);
							pretDblStr = AppUtils.formatTwoDecimalsNoTrunc(val);
							pretDblStr = pretDblStr+" / KG";
						}
					} 
					// If the gramaj attribute is missing, gramaj is null and replaceAll throws
					// NullPointerException, which is not caught here.
					nume = nume.replaceAll("%%gramaj%%", gramaj);
				} catch (SQLException ex) {
					Logger.logException(this, ex);
					try {
						transactionManager.rollbackConnection();
					} catch (SQLException ex1) {
						Logger.logException(this, ex1);
					}
				} finally {
					transactionManager.releaseConnection();
				}
				nume = nume.replaceAll("%%pretkg%%", pretDblStr);
				nume = nume.replaceAll("%%pret_kg%%", pretDblStr);
				
				
				String um = "BUC";
				nume = nume.replaceAll("%%um%%", um);
				
				nume = nume.replaceAll("%%pret%%", AppUtils.formatTwoDecimalsNoTrunc(pretPlin));
			}
			
			Double garantie = getGuaranteeValue(priceEntry.categoryId);
			if (garantie != null){
				String garantieStr = AppUtils.formatMoney2(garantie)+" RON";
				nume = nume.replaceAll("%%garantie%%", "Garantie "+garantieStr);
			} else {
				nume = nume.replaceAll("%%garantie%%","");
			}
			
			FileUtils.buildDir(FileUtils.getTempDir(), "barcodes");
			String barcodePath = FileUtils.getTempDir()+File.separator+"barcodes"+File.separator;
			
			String imgPath = barcodePath+priceEntry.categoryId+".jpg";
			String barcodeStr = priceEntry.label;
			// When no barcode image is produced, the label shows the internal code as text
			// instead.
			imgPath = saveBarcodeJpeg(imgPath, barcodeStr);
			if (imgPath != null) {
				imgPath = AppUtils2.escapeXml(imgPath);
				String border = "<fo:external-graphic src=\"url('"+imgPath+"')"+"\"/>";
				nume = nume.replaceAll("%%barcode%%", border);
			} else {
				nume = nume.replaceAll("%%barcode%%", "Cod intern : "+priceEntry.code);
			}
			nume = nume.replaceAll("%%barcode_text%%", barcodeStr);
        } catch (IOException ex) {
        	Logger.logException(this, ex);
        }
		// On IOException the partly filled text, or an empty string if the template could not be
		// read, is returned.
		return nume;
	}
	


}
