package ro.ixsanix.restaurant.logic;
import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.restaurant.store.cl.TablesImpl;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PriceEntry;
import unnamed.PriceQtyCache;
import unnamed.AttributeEntry;
import unnamed.RegistryKey;
import unnamed.PaymentRepository;
import unnamed.ProductQuantityListener;
import unnamed.ReceiptRecord;
import unnamed.BarcodeLookup;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.OrderLineAdder;
import unnamed.CallHandler;
import unnamed.WeightListener;
import unnamed.LabelledText;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.RecordLabelProvider;
import unnamed.UserManager;
import unnamed.AbstractDbManager;
import unnamed.PrinterScope;
import unnamed.DatabaseBackup;
import unnamed.StatementBinder;
import unnamed.DateUtils;
import unnamed.AppSettings;
import unnamed.IntToDoubleFunction;
import unnamed.HandlerRegistry;
import unnamed.ValueSetListener;
import unnamed.AppUtils;
import unnamed.ReportSource;
import unnamed.FileStorage;
import unnamed.DbSessionManager;
import unnamed.PhysicalPersonRights;
import unnamed.Dialogs;
import unnamed.ReportItem;
import unnamed.ItemEntry;
import unnamed.PaymentTypeRegistry;
import unnamed.UiStrings;
import unnamed.RowItemAccessor;
import unnamed.SqlUtils;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.NumberParser;
import unnamed.ClientHistoryService;
import unnamed.FiscalPrinter;
import unnamed.ActionsImpl;
import unnamed.ItemKey;
import unnamed.ProductRepository;
import unnamed.TableService;
import unnamed.DocumentGenerator;
import unnamed.OrderLine;
import unnamed.PriceInfo;
import unnamed.AppSettings2;

public class RestLogic extends AbstractDbManager
        implements CallHandler, WeightListener, Exportable, VectorLoader, RecordLabelProvider,
        StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter,
        StringQuery, ClientHistoryService, ActionsImpl, TableService {
    private static RestLogic instance = null;
    public LookupProvider lookupProvider = new NullLookupProvider();
    public ValueSetListener valueSetListener;
    public FiscalPrinter fiscalPrinter;
    public boolean active = false;
    public DocumentGenerator clDaoFactory;
    public UserManager userManager;
    public ProductRepository productCatalog;
    public BarcodeLookup barcodeLookup;
    public DbSessionManager transactionManager;
    public Vector<CallHandler> callHandlers = new Vector<>();
    public static boolean modeFlag = false;
    public static boolean stateFlag = false;
    public static boolean optionFlag = false;

    /**
     * The filter must hold an Integer under "Categorie"; a missing one fails on unboxing. On a SQL
     * error the empty vector is returned. The connection is committed and released in every case.
     */
    public final Vector<PriceEntry> searchProducts(Hashtable v) {
        Integer temp = Integer.MIN_VALUE;
        Vector<PriceEntry> l = new Vector<PriceEntry>();

        try {
            List products = NumberParser.asList(v.get("Product"));
            int category = (Integer) v.get("Categorie");
            String barcode = (String) v.get("Cod bare");

            l = getClDao().loadProducts(products, barcode, category);

            // Price details are recomputed only when the setting is on, after loading.
            if (AppSettings2.getInstance().recomputePrices)
                recomputePriceDetails(l);
        }
        catch (SQLException e1) {
            Logger.logException(this, e1);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return l;
    }

    public final void updateProducts(Map<Integer, PriceEntry> l) {
        SqlUtils.executeActionQuietly(() -> getClDao().attachPriceTags(l));
    }

    /**
     * Parses the whole file before touching the database, so unmatched lines are reported in err
     * while valid lines are still saved. Each product runs as its own action; an unknown name adds
     * an error and skips only that product.
     */
    public final void importPriceFile(List<String> err, String filename) {
        Pattern r = Pattern.compile(AppSettings2.getInstance().priceLinePattern);
        try {
            ArrayList<PriceQtyCache> l = new ArrayList<PriceQtyCache>();
            String line;
            LineNumberReader br = new LineNumberReader(new FileReader(filename));
            int lineNr = 0;
            PriceQtyCache cn;
            while ((line = br.readLine()) != null) {
                lineNr++;
                if ((cn = parsePriceLine(line, r)) != null) {
                    l.add(cn);
                }
                else {
                    err.add("Line " + lineNr + " : NOT PARSED : " + line);
                }
            }
            for (final PriceQtyCache priceQtyCache : l) {
                SqlUtils.executeAction(() -> {
                    String productName = priceQtyCache.name;
                    Product p1;
                    if ((p1 = (Product) HandlerRegistry.getInstance().loadObject(RegistryKey.PRODUCTS_NAME, productName)) != null) {
                        Iterator it2 = priceQtyCache.entries.values().iterator();
                        PriceQtyBean pqb;
                        while (it2.hasNext()) {
                            pqb = (PriceQtyBean) it2.next();
                            // Zero prices come from missing or invalid values in the line, so
                            // saving them would overwrite a tier with 0; they are logged and
                            // skipped.
                            if (!NumberParser.isZero(pqb.getPrice())) {
                                pqb.setIdProduct(p1.getId());
                                savePrice(pqb);
                            }
                            else
                                Logger.logDebugVerbose(this, "Product " + p1.getName()
                                    + " : Ignoring price tag " + pqb.getTagname()
                                    + " because zero price .");
                        }
                    }
                    else {
                        err.add("Produsul cu numele " + productName
                            + " negasit in baza . Corectati fisierul si importati doar linia in cauza");
                        return;
                    }
                });
            }
        }
        catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Parses one price-file line with the configured named-group pattern into a name plus one
     * PriceQtyBean per configured tag. The product id is left as -1 until the importer resolves
     * the name.
     */
    private static PriceQtyCache parsePriceLine(String line, Pattern r) {
        PriceQtyCache pqc = null;
        Matcher m = r.matcher(line);
        if (m.matches()) {
            // The pattern must define the groups "categorie", "produs", "priceBASE" and, for every
            // configured tag name s, "price"+s and "qty"+s, or m.group throws
            // IllegalArgumentException. The category value is read but not used.
            m.group("categorie");
            String prodName = m.group("produs");
            String priceBase = m.group("priceBASE");
            priceBase = Validators.correctDouble(priceBase) ? priceBase : "0";

            pqc = new PriceQtyCache();
            double pbase = Double.parseDouble(priceBase);

            pqc.name = prodName;
            String qt, pr;
            PriceQtyBean pqb;
            for (String s : AppSettings2.getInstance().priceTagNames) {
                pr = m.group("price" + s);
                pr = Validators.correctDouble(pr) ? pr : "0";
                qt = m.group("qty" + s);
                // A missing or malformed quantity becomes 999999, so the price tier applies to any
                // quantity; a missing price becomes 0, which the importer later skips.
                qt = Validators.correctDouble(qt) ? qt : "999999";
                pqb = new PriceQtyBean(Double.parseDouble(pr), Double.parseDouble(qt), -1, s);
                pqc.entries.put(s, pqb);
            }
        }
        return pqc;
    }

    public final void savePrice(final PriceQtyBean pqb) throws SQLException {
        getClDao().insertPriceTag(pqb);
    }

    public final boolean trySavePrice(final PriceQtyBean pqb) {
        Object result = SqlUtils.executeActionResult(() -> {
            savePrice(pqb);
            return "OK";
        });
        // Any non-null result means the save succeeded; null means the action failed.
        return result != null;
    }

    public final int importFile(String fileName, String description) {
        File file;
        FileInputStream fis = null;
        int id = -1;
        try {
            file = new File(fileName);
            // The length is cast to int, so files over Integer.MAX_VALUE bytes give a wrong length
            // to storeFile.
            int length = (int) file.length();
            fis = new FileInputStream(fileName);
            id = FileStorage.getInstance().storeFile(fileName, description, fileName, "", fis, length);
        }
        catch (FileNotFoundException fnfex) {
            Logger.logException(this, fnfex);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        // Returns -1 when the file is not found or storing fails.
        return id;
    }

    /**
     * Every table is written at the same position 200,200 with size 100x100.
     */
    public final void exportTableGraph(String fileName, int idlocation) {
        String out = "<graph>\n", tabl;
        int x = 200, y = 200;
        Vector<PriceInfo> l = getTablesList(idlocation);
        PriceInfo nt;
        for (int i = 0; i < l.size(); i++) {
            nt = l.elementAt(i);
            tabl = "<table type=\"patrat\" name=\"" + nt.name + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"100\" height=\"100\"/>\n";
            out += tabl;
        }
        out += "</graph>";
        try {
            FileUtils.writeTextToFile(fileName, out);
        }
        catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * Returns the stored index of the file, or -1 when it is not registered, in which case nothing
     * is removed.
     */
    public static int unregisterFile(String oldFileName) {
        int idFile = FileStorage.getInstance().findIndex(oldFileName);
        if (idFile != -1) {
            File oldFile = new File(oldFileName);
            FileStorage.getInstance().removeFile(oldFile, idFile);
        }
        return idFile;
    }

    public final void setOrderStatus(Order or, int stat) {
        try {
            getOrdersDao().updatePersons(stat, or.getId());
            transactionManager.commitConnection();
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
        }
        finally {
            transactionManager.releaseConnection();
        }
    }

    /**
     * Returns -1 both when no order row exists and on a SQL error.
     */
    public final int getGuestCount(int idOrder) {
        try {
            OrdersImpl ordimp = getOrdersDao();
            int stat = -1;
            ordimp.guestCountStatement.setInt(1, idOrder);
            ResultSet rs = ordimp.guestCountStatement.executeQuery();
            if (rs.next())
                stat = rs.getInt("nr_persoane");
            rs.close();
            return stat;
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return -1;
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    private static Hashtable copyWithoutProtocol(Hashtable v) {
        Hashtable nt = new Hashtable();
        for (Object obm : v.keySet())
            nt.put(obm, v.get(obm));
        nt.put("Tip protocol", "false");
        return nt;
    }

    private static Hashtable copyWithProtocol(Hashtable v) {
        Hashtable nt = new Hashtable();
        for (Object obm : v.keySet())
            nt.put(obm, v.get(obm));
        nt.put("Tip protocol", "true");
        return nt;
    }

    /**
     * Builds statistics in two passes over copies of the filter: first with "Tip protocol" set to
     * "false", then "true". The order of entries added fixes the display order, for example
     * commission is listed before average duration.
     */
    public final Vector buildReceiptSummary(Hashtable oldV, int state) {
        Vector<AttributeEntry> entries = new Vector<AttributeEntry>();
        try {
            Hashtable nv = copyWithoutProtocol(oldV);
            AttributeEntry ent0, ent1, ent3, ent4, ent2, ent5, ent6, ent7;

            int npax = getClDao().countSales(nv, state);

            ent0 = new AttributeEntry();
            ent0.attribute = "Numar note (note fara protocol)";
            ent0.value = AppUtils.formatMoney2(npax);

            ClDaoImpl clDao = getClDao();
            int nrPers = 0;
            ResultSet rs = SqlUtils.executeQuery("select sum(nr_persoane) from orders where id in ( "
                    + ClDaoImpl.buildOrderIdQuery(nv, state, false, false) + " )", clDao.connection);
            if (rs.next())
                nrPers = rs.getInt(1);
            rs.close();

            ent1 = new AttributeEntry();
            ent1.attribute = UiStrings.numarPersoane + " (note fara protocol)";
            ent1.value = AppUtils.formatMoney2(nrPers);

            double[] top = getClDao().orderTotals(nv, state);

            ent3 = new AttributeEntry();
            ent3.attribute = "Total note (note fara protocol)";
            ent3.value = AppUtils.formatMoney2(top[0]);

            // Average per note and per person divide doubles by int counts; with zero notes or
            // zero persons this gives Infinity or NaN rather than an exception, and that value is
            // formatted as is.
            double mv = top[0] / npax;

            ent4 = new AttributeEntry();
            ent4.attribute = "Valoare medie nota (note fara protocol)";
            ent4.value = AppUtils.formatMoney2(mv);

            mv = top[0] / nrPers;

            ent2 = new AttributeEntry();
            ent2.attribute = "Valoare medie nota / persoana (note fara protocol)";
            ent2.value = AppUtils.formatMoney2(mv);

            ent5 = new AttributeEntry();
            ent5.attribute = "Total discount (note fara protocol)";
            ent5.value = AppUtils.formatMoney2(top[1]);

            long dm = getClDao().orderDuration(nv, state);
            ent6 = new AttributeEntry();
            String mm = "N/A";
            // The duration average is guarded because dm / npax is long division and would throw
            // ArithmeticException when npax is 0.
            if (npax > 0)
                mm = DateUtils.formatInterval(0L, dm / npax);
            ent6.attribute = "Durata medie nota (note fara protocol)";
            ent6.value = mm;

            clDao = getClDao();
            double val = 0.0;
            // Commission per line is quantity times unit price times the subcategory percentage /
            // 100; for example 2 x 50.0 at 10 gives 10.0.
            rs = SqlUtils.executeQuery(" select sum(quantity_float * sales.ppu * subcategories.comision / 100) as comision  from sales inner JOIN products ON sales.id_product = products.id inner JOIN subcategories ON products.id_subcategory = subcategories.id where sales.id_order in ( "
                    + ClDaoImpl.buildOrderIdQuery(nv, state, false, false) + " )", clDao.connection);
            if (rs.next())
                val = rs.getDouble(1);
            rs.close();
            ent7 = new AttributeEntry();
            ent7.attribute = "Total comision (note fara protocol)";
            ent7.value = AppUtils.formatMoney2(val);

            entries.add(ent0);
            entries.add(ent1);
            entries.add(ent3);
            entries.add(ent4);
            entries.add(ent2);
            entries.add(ent5);
            entries.add(ent7);
            entries.add(ent6);

            // The protocol pass reports top[1] as the total, while the non-protocol pass uses
            // top[0] for totals and top[1] for discount.
            oldV = copyWithProtocol(oldV);
            top = getClDao().orderTotals(oldV, state);
            ent3 = new AttributeEntry();
            ent3.attribute = "Total note (note protocol)";
            ent3.value = AppUtils.formatMoney2(top[1]);

            npax = getClDao().countSales(oldV, state);
            ent0 = new AttributeEntry();
            ent0.attribute = "Numar note protocol";
            ent0.value = AppUtils.formatMoney2(npax);

            mv = top[1] / npax;
            ent4 = new AttributeEntry();
            ent4.attribute = "Valoare medie nota (note protocol)";
            ent4.value = AppUtils.formatMoney2(mv);

            dm = getClDao().orderDuration(oldV, state);
            ent6 = new AttributeEntry();
            mm = "N/A";
            if (npax > 0)
                mm = DateUtils.formatInterval(0L, dm / npax);
            ent6.attribute = "Durata medie nota (note protocol)";
            ent6.value = mm;

            entries.add(ent0);
            entries.add(ent3);
            entries.add(ent4);
            entries.add(ent6);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return entries;
    }

    public final void setTableCode(int nrm, String codRand) {
        try {
            getTablesDao().setAuthCode(codRand, nrm);
            transactionManager.commitConnection();
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                transactionManager.rollbackConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
        }
        finally {
            transactionManager.releaseConnection();
        }
    }

    public final PriceInfo findTableByCode(String code) {
        try {
            TablesImpl til = getTablesDao();
            til.authCodeStatement.setString(1, code);
            ResultSet rs = til.authCodeStatement.executeQuery();
            PriceInfo pret = null;
            if (rs.next())
                pret = TablesImpl.readTable(rs);
            rs.close();
            return pret;
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return null;
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    public final void showTableCodes() {
        try {
            TablesImpl tim = getTablesDao();
            Vector<LabelledText> l = tim.listTableAuthCodes();
            LabelledText atr;
            StringBuffer sb = new StringBuffer("Locatie|Cod\n");
            for (int i = 0; i < l.size(); i++) {
                atr = l.elementAt(i);
                sb.append(atr.thirdValue + " " + atr.secondValue + "|" + atr.firstValue + "\n");
            }
            clDaoFactory.printDailyReport("Coduri", sb.toString());

        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
        }
        finally {
            try {
                transactionManager.commitConnection();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
    }

    /**
     * Returns false at once when blocking is disabled; otherwise a table counts as blocked when
     * any item has sortOrder 2.
     */
    public final boolean hasBlockedTables() {
        if (!AppSettings2.getInstance().tableBlockingEnabled)
            return false;
        Vector<PrinterScope> v = getOrderItems(-1);
        PrinterScope ps;
        for (int i = 0; i < v.size(); i++) {
            ps = v.elementAt(i);
            if (ps.sortOrder == 2)
                return true;
        }
        return false;
    }


    /**
     * Moves the order onto a hotel room: existing payments are deleted and committed in their own
     * transaction before the new hotel payment is saved, then lines are added to the room's order
     * and printed grouped by category. Returns false without changes if the payment type or the
     * room order is missing.
     */
    public final boolean transferToRoom(Component parent, double paid, PriceInfo ni, Order nord) {
        String tipP = AppSettings2.getInstance().hotelPaymentType;
        ItemEntry at = PaymentTypeRegistry.getInstance().findByName(tipP);
        if (at == null) {
            Dialogs.showNimbusMessage(parent, "Tip plata hotel incorect", UiStrings.nuPotContinua);
            return false;
        }

        Order nui = findOrderForRow(ni);
        if (nui == null) {
            Dialogs.showNimbusMessage(parent, "Camera goala", UiStrings.nuPotContinua);
            return false;
        }

        PaymentRepository payments = PaymentRepository.getInstance();
        try {
            payments.deletePayments(nord.getId(), -1, -1);
            payments.transactionManager.commitConnection();
        }
        catch (SQLException sqlex) {
            Logger.logException(payments, sqlex);
            try {
                payments.transactionManager.rollbackConnection();
            }
            catch (SQLException sqlex1) {
                Logger.logException(payments, sqlex);
            }
        }
        finally {
            payments.transactionManager.releaseConnection();
        }
        ReportItem paymRec = new ReportItem(at.id, paid, at.ecrMapping, at.label,
            "Transfer la camera " + ni.name, 0, paid);
        PaymentRepository.getInstance().savePayment(nord, paymRec, DateUtils.nowTimestamp());
        Vector<OrderLine> akeys = new Vector<OrderLine>();

        String cuppParams = AppSettings2.getInstance().hotelPaymentCodes;
        if (applyHotelPaymentCodes(nord, parent, new OrderLineAdder(this, nui, akeys), cuppParams)) {
            Hashtable<ItemKey, Vector<OrderLine>> ht = new Hashtable<ItemKey, Vector<OrderLine>>();
            Vector<OrderLine> tmp;
            OrderLine op;
            ItemKey key;
            for (int i = 0; i < akeys.size(); i++) {
                op = akeys.elementAt(i);
                // Lines are grouped by cached category so each category prints as a separate
                // order.
                key = productCatalog.getCachedCategory(op.categoryId);
                tmp = ht.get(key);
                if (tmp == null)
                    tmp = new Vector<OrderLine>();
                tmp.add(op);
                ht.put(key, tmp);
            }

            for (ItemKey item : ht.keySet()) {
                tmp = ht.get(item);
                printOrder(tmp, nui, ni, item, false);
            }

            return true;
        }
        else
            return false;
    }

    /**
     * Sums record amounts matching both filters; a filter value of 0 or below matches everything.
     * For example (-1, 3) sums every record whose zNumber is 3.
     */
    private static double sumMatchingTaxes(int codSecThosp, int catTvaThosp, Collection<ReceiptRecord> akeys) {
        double sumSecTTotal = 0;
        for (ReceiptRecord txk : akeys) {
            boolean ok1 = true, ok2 = true;
            if (codSecThosp > 0 && txk.receiptNumber != codSecThosp)
                ok1 = ok1 && false;
            if (catTvaThosp > 0 && txk.zNumber != catTvaThosp)
                ok2 = ok2 && false;

            if (ok1 && ok2) {
                sumSecTTotal += txk.amount;
            }
        }// fine iterare TVA-uri
        return sumSecTTotal;
    }

    /**
     * Each comma-separated entry must hold at least three '='-separated parts: category name or
     * "*", VAT rate or "*", and a numeric product id. For every entry with a positive matching sum
     * the listener gets that product and sum as quantity. The first invalid entry shows a message
     * and returns false, but listeners already called for earlier entries are not undone.
     */
    public final boolean applyHotelPaymentCodes(Order nord, Component parent, ProductQuantityListener pui, String cuppParams) {
        Collection<ReceiptRecord> akeys = collectProductTotals(nord.getId(), -1);
        Vector<String> pairs = NumberParser.splitValues(cuppParams, ',');
        Vector<String> currentValues;
        String codSecThosp, catTvaThosp, codProdThosp;
        int id_sectie = -1, id_cota = -1, idProdTmp;
        TvaRate tttt;
        ItemKey ipc;
        for (String tmpP : pairs) {
            currentValues = NumberParser.splitValues(tmpP, '=');
            codSecThosp = currentValues.get(0);
            catTvaThosp = currentValues.get(1);
            codProdThosp = currentValues.get(2);

            if (!Validators.correctInteger(codProdThosp)) {
                Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: codProdus " + codProdThosp
                        + " nu e un numar !!", UiStrings.nuPotContinua);
                return false;
            }
            idProdTmp = Integer.parseInt(codProdThosp);
            Product p0 = productCatalog.getProductSafe(idProdTmp);
            if (p0 == null) {
                Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: nu am gasit produsul cu codul " + idProdTmp, UiStrings.nuPotContinua);
                return false;
            }

            id_sectie = -1;
            id_cota = -1;
            if (!codSecThosp.equals("*")) {
                ipc = productCatalog.findCategoryByNameSafe(codSecThosp);
                if (ipc == null) {
                    Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: Nu am gasit sectia " + codSecThosp, UiStrings.nuPotContinua);
                    return false;
                }
                id_sectie = ipc.id;
            }
            if (!catTvaThosp.equals("*")) {
                tttt = TvaService.getInstance().getByValue(NumberParser.parseRate(catTvaThosp));
                if (tttt == null) {
                    Dialogs.showNimbusMessage(parent, "hotelPlataLaCazareCoduri: Nu am gasit cota TVA " + catTvaThosp, UiStrings.nuPotContinua);
                    return false;
                }
                id_cota = tttt.id;
            }

            final double vpai = sumMatchingTaxes(id_sectie, id_cota, akeys);
            if (vpai > 0) {
                pui.onProductQuantity(p0, vpai);
            }
        } // fine iterare cod * prod
        return true;
    }

    /**
     * Reads the rights setting as a comma list where an entry "table=X" closes the group of field
     * entries before it and files them under X; field entries after the last "table=" are dropped.
     * Markers: "*" mandatory, "#" unique, "!" hidden. The key is the entry with all non-word
     * characters removed.
     */
    public static HashMap<String, HashMap<String, PhysicalPersonRights>> parseClientRights() {
        HashMap<String, HashMap<String, PhysicalPersonRights>> templArr = new HashMap<String, HashMap<String, PhysicalPersonRights>>();
        HashMap<String, PhysicalPersonRights> ins = new HashMap<String, PhysicalPersonRights>();
        PhysicalPersonRights temp;

        Vector<String> templPers;
        String key = null;
        String clientPersFizicaRights = null;
        try {
            clientPersFizicaRights = AppSettings.getInstance().resolveString("clientPersFizicaRights",  null);
        }
        catch (SQLException sqlex) {
            sqlex.printStackTrace();
        }

        templPers = NumberParser.splitValues(clientPersFizicaRights, ',');
        for (String eachPers : templPers) {
            temp = new PhysicalPersonRights();
            if (eachPers.startsWith("table=")) {
                templArr.put(eachPers.replace("table=", ""), ins);
                ins = new HashMap<String, PhysicalPersonRights>();
                continue;
            } else {
                if (eachPers.contains("*")) {
                    temp.mandatory = Boolean.TRUE;
                }
                if (eachPers.contains("#")) {
                    temp.unique = Boolean.TRUE;
                }
                if (eachPers.contains("!")) {
                    temp.visible = Boolean.FALSE;
                }

                key = eachPers.replaceAll("\\W", "");
                ins.put(key, temp);
            }
        }
        return templArr;
    }

    /**
     * Keeps only fields marked unique, per table. tocheck must contain every configured table,
     * otherwise get on the missing table throws NullPointerException.
     */
    public static HashMap<String, HashMap<String, String>> filterRights(HashMap<String, HashMap<String, String>> tocheck) {
        HashMap<String, HashMap<String, String>> filtered = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> innr = new HashMap<String, String>();
        HashMap<String, HashMap<String, PhysicalPersonRights>> larange = parseClientRights();
        for (Map.Entry<String, HashMap<String, PhysicalPersonRights>> allTables : larange.entrySet()) {
            final HashMap<String, PhysicalPersonRights> table = allTables.getValue();
            for (Map.Entry<String, PhysicalPersonRights> right : table.entrySet()) {
                Map.Entry<String, PhysicalPersonRights> rite = right;
                if (rite.getValue().unique) {
                    innr.put(rite.getKey(), tocheck.get(allTables.getKey()).
                            get(rite.getKey()));
                }
            }
            filtered.put(allTables.getKey(), innr);
            innr = new HashMap<String, String>();
        }
        return filtered;
    }

    @Override
    public final boolean checkName(String myString) {
        return DatabaseBackup.backupDatabase(myString);
    }

    /**
     * Commits directly on the raw connection rather than through transactionManager, then releases
     * it.
     */
    @Override
    public final boolean isValid() {
        Connection conn = null;
        try {
            conn = transactionManager.getConnection().connection;
            LoggerFactory$1.verifyDatabase(conn);
        }
        catch (SQLException sqlex) {
            Logger.logException(this, sqlex);
            return false;
        }
        finally {
            try {
                conn.commit();
            }
            catch (SQLException sqlex) {
                Logger.logException(this, sqlex);
            }
            transactionManager.releaseConnection();
        }
        return true;
    }
}
