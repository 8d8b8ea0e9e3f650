package ro.ixsanix.restaurant.logic;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

import jxl.write.WriteException;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.LabelFormatter;
import unnamed.AppSettings2;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CacheKeys;
import unnamed.CallHandler;
import unnamed.CompanyDirectoryClient;
import unnamed.ColoredItem;
import unnamed.ConnectionPool;
import unnamed.DateRange3;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.ExcelExporter;
import unnamed.ExportRecord;
import unnamed.Exportable;
import unnamed.FiscalPrinter;
import unnamed.IntFilter;
import unnamed.IntToDoubleFunction;
import unnamed.ListenerRegistry;
import unnamed.LookupProvider;
import unnamed.MathUtils;
import unnamed.NirService;
import unnamed.NullLookupProvider;
import unnamed.ObjectCache;
import unnamed.PaymentRepository;
import unnamed.PluSheetWriter;
import unnamed.PriceEntry;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.ProductDocument;
import unnamed.ProductOrderComparator;
import unnamed.PromotionFactory;
import unnamed.PromotionManager;
import unnamed.Promotion;
import unnamed.ReportItem;
import unnamed.ReportLine;
import unnamed.ReportSource;
import unnamed.RecordLabelProvider;
import unnamed.RowItemAccessor;
import unnamed.StatementBinder;
import unnamed.StringQuery;
import unnamed.StringUtils;
import unnamed.TvaRate;
import unnamed.UiStrings;
import unnamed.ClientHistoryService;
import unnamed.ActionsImpl;
import unnamed.Configurable2;
import unnamed.VectorLoader;
import unnamed.LogicService;

public class RestLogic extends ListenerRegistry implements CallHandler, LogicService, Exportable,VectorLoader,RecordLabelProvider,
        StatementBinder,IntToDoubleFunction,ReportSource,RowItemAccessor,IntFilter,StringQuery,ClientHistoryService,ActionsImpl,Configurable2 {

    private static RestLogic instance = null;
    public LookupProvider config = new NullLookupProvider();
    public CompanyDirectoryClient locationInfo;
    public PromotionFactory dataSource;
    public FiscalPrinter receiptPrinter;
    public FiscalPrinter dataSource2;
    public PrinterManager clDaoFactory;
    public ProductManager productCatalog;
    public ConnectionPool transactionManager;

    public Vector<CallHandler> listeners = new Vector<CallHandler>();
    private Hashtable orderIdCache = new Hashtable();

    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;

    public final void exportSalesXml(Hashtable printObjects, Vector printsV, String toFile, double totalSum, int visibleNo, long closeDate, String tipInvoice) {
        StringBuffer sb = new StringBuffer();
        sb.append("<document cardinal=\""+visibleNo+"\" total=\""+ AppUtils.formatMoney2(totalSum)+"\"");

        //get listOfPayments + amounts for this ticket
        String tipuriPlata="";
        Vector payments = PaymentRepository.getInstance().findItems(visibleNo);
        for (int i=0;i<payments.size();i++){
            ReportItem rp = (ReportItem) payments.elementAt(i);
            double amount = rp.amount;
            String denTipPlata = rp.label;
            String amountStr = denTipPlata + "|" + AppUtils.formatMoney2(amount);
            tipuriPlata+=amountStr+";";
        }
        sb.append(" tipuri_plata=\""+tipuriPlata+"\"");
        sb.append(" closedate=\""+ closeDate+"\"");
        sb.append(" "+tipInvoice);

        sb.append(">\n");
        sb.append("<filters ");
        for (Iterator iterator = printObjects.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            Object val = printObjects.get(key);
            sb.append("\t"+AppUtils2.escapeXml(key.toString())+"=\""+ AppUtils2.escapeXml(val.toString())+"\"\n");
        }
        sb.append("/>\n");
        //loop for each product

        Hashtable promRulesCache=new Hashtable();

        for (int i=0;i<printsV.size();i++) {
            sb.append("<sale ");
            ProductDocument pp = (ProductDocument) printsV.elementAt(i);
            sb.append("\tprodus=\""+ AppUtils2.escapeXml(pp.unit)+"\"\n");
            sb.append("\tcodBare=\""+pp.supplier+"\"\n");
            sb.append("\tcodSync=\""+pp.barcode+"\"\n");
            sb.append("\tpret=\""+AppUtils.formatMoney2(pp.costs)+"\"\n");
            sb.append("\tdiscount=\""+AppUtils.formatMoney2(pp.weight)+"\"\n");
            sb.append("\toriginalPrice=\""+AppUtils.formatMoney2(pp.margin)+"\"\n");
            sb.append("\tcantitate=\""+AppUtils.formatThreeDecimals(pp.price)+"\"\n");
            sb.append("\tcotaTva=\""+AppUtils.formatMoney2(pp.volume)+"\"\n");
            //check if discount by promotion rule
            int priceTag = pp.lineCount;
            Promotion promRule = (Promotion) promRulesCache.get(priceTag);
            if (promRule==null){
                promRule = PromotionManager.getInstance().loadPromotion(priceTag);
                if (promRule!=null){
                    promRulesCache.put(priceTag, promRule);
                }
            }
            if (promRule!=null) {
                sb.append("\tpromoName=\""+promRule.getName()+"\"\n");
            }
            sb.append("/>\n");
        }
        sb.append("</document>");
        try {
            FileUtils.writeTextToFile(toFile, sb.toString());
        } catch (IOException ioe){
            Logger.logException(this,ioe);
        }
    }

     public final void registerPayment(double total, String name) {
            receiptPrinter.a(total,name);
     }
      public final void flushPayments() {
            receiptPrinter.f();
      }

    public final void saveOrderForUser(int userId, Order order){
        try {
            setOrderUser(userId, order);
            transactionManager.commitConnection();
        } catch (SQLException sqle) {
            Logger.logException(this,sqle);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e) {
                Logger.logException(this,e);
            }
        } finally{
            transactionManager.releaseConnection();
        }
    }

    private void setOrderUser(int userId, Order order) throws SQLException{
        order.setUser(userId);
        getOrdersDao().setOrderUserId(order.getId(), userId);
    }

    public static Vector<DateRange3> getOrderTypes2(){
      return AppSettings2.getInstance().getDateRanges();
    }

        public final String exportScaleFile(Vector<Product> prodsCantar) {
            StringBuffer sb = new StringBuffer();

            Vector allProducts=prepareScaleProducts(prodsCantar);
            int lungTock= AppSettings3.getInstance().cashNameLength;
            for (int i=0;i<allProducts.size();i++){
                Product productItem = (Product) allProducts.elementAt(i);
                String cantarBc = productItem.getScaleBarcodeTemp();
                if (cantarBc!=null) {
                        if (cantarBc.length()>=5){
                            continue;
                        }
                    //line: internal code (4) + cash name + price (7) + expiry days (4)
              String ppp="";
              String numeCasa = productItem.getNumeCasa();
              numeCasa = StringUtils.pad(lungTock, numeCasa,Character.valueOf(' '),false);
              String itemcod = StringUtils.pad(4, cantarBc, Character.valueOf('0'), true);
              long priceL = MathUtils.scale(productItem.getTempPrice(),2);
              String expDays = String.valueOf(productItem.getZileExpirare());
              if (productItem.getZileExpirare()<=0) {
                  expDays="1";
              }
              String expDays4 = StringUtils.pad(4,expDays, Character.valueOf('0'), true);
              String priceStr = StringUtils.pad(7, String.valueOf(priceL), Character.valueOf('0'), true);
              ppp = itemcod+numeCasa+priceStr+expDays4;
              sb.append(ppp+"\r\n");
            }
       }

       String retPath=null;
       try {
            String expFile = AppSettings3.getInstance().exportFilePath;
            FileUtils.writeTextToFile(expFile, sb.toString());
            retPath = new File(expFile).getAbsolutePath();
        } catch (IOException ioe) {
                Logger.logException(this,ioe);
        }
        return retPath;
    }

    public final String exportScaleBarcodeFile(Vector<Product> prodsCantar) {
                StringBuffer sb = new StringBuffer();

                Vector allProducts=prepareScaleProducts(prodsCantar);
                int lungTock= AppSettings3.getInstance().cashNameLength;

                for (int i=0;i<allProducts.size();i++){
                     String rnd="";
                     Product prod = (Product) allProducts.elementAt(i);
                     String cantarBc = prod.getScaleBarcodeTemp();
                     if (cantarBc!=null) {
                              if (cantarBc.length()>=8){
                                 continue;
                              }
                            String numeCasa = prod.getNumeCasa();
                            String descr="";
                             if (numeCasa.length()>lungTock){
                                 descr = numeCasa.substring(lungTock,Math.min(2*lungTock, numeCasa.length())).trim();
                                 numeCasa = numeCasa.substring(0,lungTock);
                             }
                        //one hex-encoded record per product; the part lengths are noted below
                       int packLen=29;
                       if (Validators.correctString(descr)){
                           packLen = 31;
                       }
                       packLen+=(numeCasa.length()+descr.length());

                       String comAfterCant = StringUtils.pad(8,cantarBc, Character.valueOf('0'), true);

                       rnd=rnd+comAfterCant; //8
                       String lenPack = AppUtils.byteToHex((byte)packLen);
                       lenPack = StringUtils.pad(4,lenPack, Character.valueOf('0'), true);
                       rnd=rnd+lenPack; //4
                       rnd=rnd+"7000"; //4
                       rnd=rnd+"0D2000"; //6
                       long priceL = MathUtils.scale(prod.getTempPrice(),2);
                       String realCost = String.valueOf(priceL);
                       realCost = StringUtils.pad(8, realCost, Character.valueOf('0'), true);
                        rnd=rnd+realCost; //8
                        rnd=rnd+"11"; //2
                        rnd=rnd+"05"; //2
                        rnd=rnd+"29"; //2

                        String cb5 = StringUtils.pad(5, cantarBc, Character.valueOf('0'), true);

                        rnd=rnd+cb5; //5
                        rnd=rnd+"0000000"; // 7
                        String pref = AppSettings3.getInstance().scalePrefix;
                        rnd=rnd+pref;
                        String numcHex = AppUtils.byteToHex((byte)numeCasa.length());
                        numcHex = StringUtils.pad(2,numcHex, Character.valueOf('0'), true);
                        rnd=rnd+numcHex;//2
                        String nmCasaHex = AppUtils.stringToHex(numeCasa);
                        rnd=rnd+nmCasaHex;
                        rnd=rnd+"0D";//2
                          if (Validators.correctString(descr)){
                                 //adaugam si descrierea
                                 rnd=rnd+pref;
                                 //lungimea descriere field
                                 String fiLenHex = AppUtils.byteToHex((byte)descr.length());
                                 fiLenHex = StringUtils.pad(2,fiLenHex, Character.valueOf('0'), true);
                                 rnd=rnd+fiLenHex;//2
                                 rnd=rnd+AppUtils.stringToHex(descr);
                         }

                        rnd=rnd+"0C";//2
                        rnd=rnd+"00";//2
                        sb.append(rnd);
                      }
                 }

            String retPath=null;
            try {
                String expFile = AppSettings3.getInstance().exportFilePath;
                FileUtils.writeTextToFile(expFile, sb.toString());
                retPath = new File(expFile).getAbsolutePath();
            } catch (IOException ioe) {
                Logger.logException(this,ioe);
            }
            return retPath;
    }


    private Double findDefaultPrice(int prodId) throws SQLException{
           String priceTag = AppSettings3.getInstance().defaultPriceTag;
          if (Validators.correctString(priceTag)){
             Vector pp = getClDao().loadProducts(StringUtils.joinIds(new Integer[]{prodId}), "NULL", -1);
             if (pp.size()>0){
                   PriceEntry priceEntry = (PriceEntry) pp.get(0);
                   Map priceTags = priceEntry.qtyPrices;
                   if (priceTags!=null&&priceTags.size()>0){
                         Set keys = priceTags.keySet();
                         for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                             String dlName = (String) iterator.next();
                             if (dlName.equalsIgnoreCase(priceTag)){
                                  Logger.logDebugVerbose(this,"Found price tag \""+dlName+"\" acting as default price for workplace , for product "+prodId);
                                  PriceQtyBean pqtyB = (PriceQtyBean) priceTags.get(dlName);
                                  return pqtyB.getPrice();
                             }
                         }
                  }
             }
         }
         return null;
    }


    private Vector<Product> prepareScaleProducts(Vector<Product> prodsCantar) {
         Vector allProducts = productCatalog.getAllProducts();
         Vector cantarProds = new Vector();
         try {
         for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
                    Product p = (Product) iterator.next();
                    String barcode = ProductManager.getInstance().findBarcode(p.getId());
                    if (!Validators.correctString(barcode)){
                          prodsCantar.add(p);
                          Logger.logWarning(this,"ExportCantar : lipsa cod bare pt produsul "+p+" |id="+p.getId());
                          continue;
                    }
                    barcode = AppUtils.stripLeadingZeros(barcode);
                    if (barcode.length()<8){
                        double priceOrig = computeSalePrice(p.getId());
                        Double defPrice = findDefaultPrice(p.getId());
                        if (defPrice!=null){
                            p.setTempPrice(defPrice);
                        } else {
                            p.setTempPrice(priceOrig);
                        }
                        p.setScaleBarcodeTemp(barcode);
                        cantarProds.add(p);
                    } else {
                        prodsCantar.add(p);
                        Logger.logWarning(this,"ExportCantar : Cod bare DE FURNIZOR ("+barcode+" ) pt produsul "+p+" |id="+p.getId());
                    }
            }
         Collections.sort(cantarProds,new ProductOrderComparator());
         //identificam produsele care nu au orderinlista. Trebuie sa li se puna o ordine.
         Vector needOrdered = new Vector();
         int maxOrdList=0;
         for (Iterator iterator = cantarProds.iterator(); iterator.hasNext();) {
                    Product p = (Product) iterator.next();
                    int ordNo = p.getCantarOrder();
                    if (ordNo > maxOrdList) {
                        maxOrdList = ordNo;
                    }
         }
         for (Iterator iterator = cantarProds.iterator(); iterator.hasNext();) {
             Product p = (Product) iterator.next();
             if (p.getCantarOrder()<0){
                 p.setCantarOrder((maxOrdList+1));
                 maxOrdList++;
                 needOrdered.add(p);
             }
         }
         for (Iterator iterator = needOrdered.iterator(); iterator.hasNext();) {
             Product p = (Product) iterator.next();
             CategoriesImpl categories = productCatalog.getCategories();
             categories.updateCantarOrderStatement.setInt(1, p.getCantarOrder());
             categories.updateCantarOrderStatement.setInt(2, p.getId());
             categories.updateCantarOrderStatement.execute();
          }
         //chemam commit pt ordinea exportului
         transactionManager.commitConnection();
    }catch (SQLException e) {
            Logger.logException(this,e);
            try {
                transactionManager.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this,e);
            }
            return null;
    }finally {
         transactionManager.releaseConnection();
    }
   return cantarProds;
  }

    public final String exportScaleWithFormatter(Component parentComp, Vector<Product> prodsCantar, StringBuffer sb, LabelFormatter formatter) {
        Vector allProducts = prepareScaleProducts(prodsCantar);
        int maxOrder = 1;
        for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
            Product p = (Product) iterator.next();
            int ordNo = p.getCantarOrder();
            if (ordNo > maxOrder) {
                maxOrder = ordNo;
            }
        }
        Map byOrder = Collections.synchronizedMap(new LinkedHashMap());
        for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
            Product p = (Product) iterator.next();
            byOrder.put(p.getCantarOrder(), p);
        }
        //gaps in the scale order are filled with placeholder "deleted" products
        int deletedNo = 1;
        for (int ord = 1; ord <= maxOrder; ord++) {
            if (byOrder.get(ord) == null) {
                Product placeholder = new Product();
                placeholder.setCantarOrder(ord);
                placeholder.setTempPrice(1.0);
                placeholder.setNumeCasa("PRODUS STERS "+deletedNo);
                int internalCode = deletedNo + 9000;
                if (internalCode > 9999) {
                    DialogUtils.showNimbusMessage(parentComp,"Prea multe produse sterse . Am depasit 4 cifre pt codul intern ! Este necesara renumerotarea produselor cantaribile ! ",UiStrings.nuPotContinua);
                    return null;
                }
                placeholder.setScaleBarcodeTemp(String.valueOf(internalCode));
                byOrder.put(ord, placeholder);
                deletedNo++;
            }
        }
        Map namesByPrefix = new Hashtable();
        String header = formatter.getHeader();
        if (header != null) {
            sb.append(header);
        }
        for (int ord = 1; ord <= maxOrder; ord++) {
            Product p = (Product) byOrder.get(ord);
            String cantarBc = p.getScaleBarcodeTemp();
            String numeCasa = p.getNumeCasa();
            int prefixLen = AppSettings3.getInstance().scaleNameCompareLength;
            String otherName = (String) namesByPrefix.get(p.getNumeCasa().substring(0, Math.min(prefixLen, numeCasa.length())));
            if (otherName != null) {
                DialogUtils.showNimbusMessage(parentComp,"Produsele "+numeCasa+" si "+otherName+" au aceeasi denumire (nume casa!!) pana la pozitia "+prefixLen,UiStrings.nuPotContinua);
                return null;
            }
            if (cantarBc == null || cantarBc.length() >= 8) {
                DialogUtils.showNimbusMessage(parentComp,"Produsul "+numeCasa+" are cod intern lipsa sau mai mare de 5 caractere , sau are si cod EAN13 ! Corectati !",UiStrings.nuPotContinua);
                return null;
            }
            sb.append(formatter.formatLine(p));
        }

        String retPath;
        try {
            String expFile = AppSettings3.getInstance().exportFilePath;
            FileUtils.writeTextToFile(expFile, sb.toString());
            retPath = new File(expFile).getAbsolutePath();
        } catch (IOException ioe) {
            Logger.logException(this,ioe);
            retPath = null;
        }
        return retPath;
    }

    public final String exportScaleExcel(Vector<Product> prodsCantar) {
        String expFile = AppSettings3.getInstance().exportFilePath;
        String retPath = null;
        if (Validators.correctString(expFile)) {
            Vector allProducts = prepareScaleProducts(prodsCantar);
            File f = new File(expFile);
            try {
                ExcelExporter.export(f, allProducts, new PluSheetWriter(), new Hashtable());
                retPath = f.getAbsolutePath();
            } catch (IOException e) {
                Logger.logException(this,e);
            } catch (WriteException e) {
                Logger.logException(this,e);
            }
        }
        return retPath;
    }

    public static void backupFiles(){
        String backExe = AppSettings3.getInstance().backupCommand;
        File workDir=new File(AppSettings3.getInstance().backupDir);
        AppUtils.execCommand(backExe, workDir);
    }


    public final String exportByDateRange(Component parentComp) {
        Date start = DateUtils.startOfCurrentMonth();

        String startStr = JOptionPane.showInputDialog(parentComp, "Introduceti data de start", Formatters.DATE_AND_TIME_FORMAT.format(start));
        if (!Validators.correctDate(startStr,Formatters.DATE_AND_TIME_FORMAT)) {
            DialogUtils.showNimbusMessage(parentComp,"Format de data incorect",UiStrings.nuPotContinua);
            return null;
        }
        try{
                start = Formatters.DATE_AND_TIME_FORMAT.parse(startStr);
         } catch (ParseException pe)
         {}

        Timestamp tsStart = new Timestamp(start.getTime());

        Date end = DateUtils.nextMonth(DateUtils.startOfCurrentMonth());
          String endStr = JOptionPane.showInputDialog(parentComp, "Introduceti data de stop", Formatters.DATE_AND_TIME_FORMAT.format(end));
        if (!Validators.correctDate(endStr,Formatters.DATE_AND_TIME_FORMAT)) {
            DialogUtils.showNimbusMessage(parentComp,"Format de data incorect",UiStrings.nuPotContinua);
            return null;
        }
        try{
                end = Formatters.DATE_AND_TIME_FORMAT.parse(endStr);
         } catch (ParseException pe)
         {}

        Timestamp tsEnd = new Timestamp(end.getTime());

        String wrkDir=AppSettings3.getInstance().nirExportDir;
        File wrkDirF=new File(wrkDir);
        String outDir = wrkDirF.getAbsolutePath();

        File outDirFil=new File(outDir);
        if (outDirFil.exists()&&outDirFil.isFile()){
            DialogUtils.showNimbusMessage(parentComp,"Fisierul "+outDir+" ar trebui sa fie director. Va rugam sa-l stergeti.",UiStrings.nuPotContinua);
            return null;
        } else if (!outDirFil.exists()){
            if (!outDirFil.mkdirs()) {
                DialogUtils.showNimbusMessage(parentComp,"Nu am putut crea directorul "+outDir+". Verificati drepturile de scriere.",UiStrings.nuPotContinua);
                return null;
             }
        }
        //cream fisiere text. Cate unul pt. fiecare zi
        boolean result=false;
        result = exportNirFiles(outDir, tsStart, tsEnd);
        if (!result) {
            return null;
        }
        //exportam fisierul de disponibilitati
        result=exportBarcodeLog(outDir, start, end);
        if (!result) {
            return null;
        }
        return outDir;
    }

    private boolean exportBarcodeLog(String outDir, Date start, Date end) {
        boolean ok=true;
        String oneName = Formatters.PLATFORMA_BC_FILE_FORMAT.format(start);
        String fileName = outDir+File.separator+"BC"+oneName+".TXT";
        Vector availRows = StockLogic.getInstance().getAvailability(start, end);

        StringBuffer  sb = new StringBuffer();

        for (int i=0;i<availRows.size();i++){
            ReportLine rl = (ReportLine) availRows.elementAt(i);
            sb.append(rl.toString());
            sb.append("\n");
        }

         try {
            FileUtils.writeTextToFile(fileName, sb.toString());
        } catch (IOException e) {
            ok=false;
            Logger.logException(this,e);
        }
        return ok;
    }

    private boolean exportNirFiles(String outDir, Timestamp tsStart, Timestamp tsEnd) {
          boolean ok=false, sigOk=false;
        Date start = tsStart;
        while (!sigOk){
            Date stop = DateUtils.nextDay(start);

            Vector facturi = NirService.getInstance().findFacturiBetween(new Timestamp(start.getTime()),new Timestamp(stop.getTime()));

               StringBuffer sb = new StringBuffer();
            for (int i=0;i<facturi.size();i++){
                ExportRecord pdoc = (ExportRecord) facturi.elementAt(i);
                sb.append(pdoc.toString());
                sb.append("\n");
            }
            try {
                String oneName = Formatters.PLATFORMA_NIR_FILE_FORMAT.format(start);
                String fileName = outDir+File.separator+"NIR"+oneName+".TXT";
                FileUtils.writeTextToFile(fileName, sb.toString());
                ok=true;
            } catch (IOException e) {
                ok=false;
                Logger.logException(this,e);
                break;
            }
            start = stop;
            if (stop.getTime()>=tsEnd.getTime()) {
                sigOk = true;
            }
        }

        return ok;
    }

    public final void recalculatePrices(Vector<PriceEntry> priceTable) {
            try {
                recomputePriceDetails(priceTable);
            } catch (SQLException sqle) {
                Logger.logException(this,sqle);
            } finally {
                try {
                    transactionManager.commitConnection();
                } catch (SQLException e) {
                    Logger.logException(this,e);
                }
                transactionManager.releaseConnection();
            }
    }

    private void recomputePriceDetails(Vector<PriceEntry> priceTable) throws SQLException {
         int categId = -1;
         ColoredItem cc;
         getClDao();
         Hashtable buyPrices = ClDaoImpl.buyPricesByStock(transactionManager.getOwningConnection().connection);

        for (Iterator iterator = priceTable.iterator(); iterator.hasNext();) {
            PriceEntry pe = (PriceEntry) iterator.next();
            categId = pe.productId;
            cc = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, categId);
            double tax = (((TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA, Integer.valueOf(cc.priority))).value);
            tax = MathUtils.toRatio(tax);
            //at this level the price is WITHOUT  VAT
            double pretVanzare = pe.price;
            double pretCuTva = MathUtils.applyTax(pretVanzare, tax);
            double pretAchizitie = computeProductCost(pe.position, pe.name,buyPrices,pe.index);
            double margin = (pretCuTva-pretAchizitie)/pretAchizitie*100;
            margin = MathUtils.round(margin, 2);
            pe.margin = pretAchizitie;
            pe.discount = margin;

            Map qtyPriceBeans = pe.qtyPrices;
            if (qtyPriceBeans!=null&&qtyPriceBeans.size()>0){
                Iterator it = qtyPriceBeans.values().iterator();
                for (;it.hasNext();){
                     PriceQtyBean pqtyb = (PriceQtyBean) it.next();
                    pqtyb.compute(pretAchizitie, (int)MathUtils.round(100.00*tax, 0),pretVanzare);
                }

            }
        }
    }

    public final Map<Integer,Map<String,PriceQtyBean>>getPriceBeansByIds(Collection<Integer>productId) throws SQLException {
          return getClDao().priceTagsByProduct(productId);
    }



}
