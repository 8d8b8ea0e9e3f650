/*
 * Builds a reorder report that, per stock item, shows current stock, consumption over the chosen
 * period, average daily consumption and a suggested order quantity. createCustomParamsPanel
 * creates the supplier combo, the product search combo and the days field. doStuff then fills the
 * supplier combo, so it must come after. buildCriteria always writes supplier, product and days
 * into the query map, using -1 and 0 for all or invalid input, because queryData unboxes all three
 * without null checks. queryData finds matching invoice ids, loads stock rows and consumption for
 * them, and merges rows by stock id. There is no totals panel.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ComenziEntry;
import unnamed.ComenziExporter;
import unnamed.ComenziRowModel;
import unnamed.ComenziComboRefresher;
import unnamed.OrderStockRefresher;
import unnamed.OrderReportTableModel;
import unnamed.NamedItemComparator;
import unnamed.StockRow2;
import unnamed.AppSingleton;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.ConfigManager;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.NirService;
import unnamed.PrinterManager;

public class ComenziReportPanel extends AbstractReportPanel implements Action {

    static {
        Class[] sClasses = new Class[]{String.class, String.class, String.class,
            String.class, String.class};
    }
    public static final String[] columns = new String[]{
        UiStrings.produs,
        "Stoc actual",
        "Consum",
        "Medie consum",
        UiStrings.comanda};

    /**
     * Human-readable filter values for the Excel export; entries are removed when their filter is
     * cleared.
     */
    private Hashtable printCriteria = new Hashtable();

    @Override
    public void doStuff() {
        final JComboBox combo = furnizori;
        // Fills the supplier combo from NirService's sorted list; furnizori is null until
        // createCustomParamsPanel has run.
        LoggerFactory$1.replaceItemsForCombo(
                combo,
                NirService.getInstance()
                .getSortedClients(1), true);
        final AppSingleton singleton = AppSingleton.getInstance();
        // Refresh handlers are registered with AppSingleton under key 11 and StockLogic under key
        // 26, each receiving this panel.
        singleton.addListener(new ComenziComboRefresher(this),
                11);
        StockLogic.getInstance().addListener(
                new OrderStockRefresher(this), 26);
        pdfReportInterface = new OrderReportTableModel(this);
    }

    public static JComboBox getFurnizoriCombo(ComenziReportPanel panel) {
        return panel.furnizori;
    }

    public static Hashtable getPrintCriteria(ComenziReportPanel panel) {
        return panel.printCriteria;
    }

    public static FilterableListModel getXStocksComboModel(ComenziReportPanel panel) {
        return panel.xStocksComboModel;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        // Supplier and product are sent as ids, with -1 meaning no filter, while printCriteria
        // holds their display text. For example, supplier chosen, product left at all and days "7"
        // gives Furnizor equal to that client's id, productKey -1 and 7 days.
        Hashtable ret = new Hashtable();
        ret.put(DisplayKeys.startKey, start);
        ret.put(DisplayKeys.stopKey, stop);
        printCriteria.put(UiStrings.start,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
        if (LoggerFactory$1.anythingButAllSelected(furnizori)) {
            Client chequeSel = (Client) furnizori.getSelectedItem();
            ret.put("Furnizor", chequeSel.getId());
            printCriteria.put("Furnizor", chequeSel.toString());
        } else {
            ret.put("Furnizor", Integer.valueOf(-1));
            printCriteria.remove("Furnizor");
        }
        if (LoggerFactory$1.anythingButAllSelected(produse)) {
            Stock chequeSel = (Stock) produse.getSelectedItem();
            ret.put(DisplayKeys.productKey, chequeSel.getId());
            printCriteria.put(DisplayKeys.productKey, chequeSel.getLabel());
        } else {
            ret.put(DisplayKeys.productKey, Integer.valueOf(-1));
            printCriteria.remove(DisplayKeys.productKey);
        }
        int zileComanda = 0;
        String orders;
        // Only text passing Validators.correctInteger is parsed. Any other text leaves 0 order
        // days, so every order quantity comes out 0, and the print entry is dropped.
        if ((Validators.correctInteger(orders = nrZileComanda
                .getText()))) {
            zileComanda = Integer.parseInt(orders);
            printCriteria.put("Numar zile comanda", zileComanda);
        } else {
            printCriteria.remove("Numar zile comanda");
        }
        ret.put("Numar zile comanda", zileComanda);
        return ret;
    }

    @Override
    public final void printReport() {
        // Prints with no extra options argument, using the model from doStuff.
        PrinterManager.getInstance().printReportWithOptions(this,
                pdfReportInterface, null, data);
    }

    @Override
    public final void previewReport() {
        String doc = PrinterManager.getInstance()
                .buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(doc);
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        final RestLogic logic = RestLogic.copyCount();
        // The casts assume the map came from buildCriteria, which always sets these keys.
        int zile = ((Integer) criteria.get(
                "Numar zile comanda")).intValue();

        Timestamp sta = new Timestamp(
                Date.class.cast(criteria.get(
                DisplayKeys.startKey)).getTime());
        Timestamp sto = new Timestamp(
                Date.class.cast(criteria.get(
                DisplayKeys.stopKey)).getTime());
        // Length of the period in whole days as computed by DateUtils.millisToDays. A zero or
        // negative span, such as a range inside one day or a reversed range, is raised to 1 so the
        // average below never divides by zero days.
        int nZile = DateUtils.millisToDays(
                sto.getTime() - sta.getTime());
        if (nZile <= 0) {
            nZile = 1;
        }
        int furn = ((Integer) criteria.get("Furnizor")).intValue();
        int produs = ((Integer) criteria.get(DisplayKeys.productKey)).intValue();

        // Invoice ids matching the supplier and product filters, where -1 means no filter, are
        // joined into one string for the stock queries.
        Vector facturi = NirService.getInstance().findFacturaIds(
                furn, produs);
        String ids = AppUtils.joinList(new Vector(facturi));
        Vector base = new Vector();
        // When the joined id string is shorter than three characters, the empty vector is returned
        // at once and neither stock nor consumption is queried.
        if (ids.length() >= 3) {
            double tva = ConfigManager.getInstance().getDoubleQuiet(
                    "tvaProcent");
            // Stock rows for those invoices, using the configured tvaProcent read quietly and a
            // cut-off date a hundred years from now.
            base = logic.stockLogic.listStockRows(ids, tva, DateUtils.addYears(
                    new Date(), 100));
        } else {
            return base;
        }
        // Consumption per stock id over the exact start-stop range; rows with no entry here keep
        // the entry's default consumption.
        final Hashtable rez = logic.stockLogic.consumptionByProduct(ids,
                -1, sta, sto);
        final Vector vs = new Vector(base);
        Hashtable tot = new Hashtable();
        // Rows sharing a stock id merge into one entry. The first row sets name, days and
        // consumption, and later rows only add their unitPrice2 to currentStock. For example, two
        // rows with 5 and 8 give current stock 13. With consumption 30 over 10 days and 7 order
        // days, the average is 3 and the order quantity 21. The recomputation each pass is
        // harmless because consumption does not change after creation.
        for (int i = 0; i < vs.size(); ++i) {
            final StockRow2 stk = (StockRow2) vs.elementAt(i);
            ComenziEntry entry = (ComenziEntry) tot.get(
                    stk.getStockId());
            Double consum;
            if (entry == null) {
                entry = new ComenziEntry();
                entry.name = stk.name;
                entry.periodDays = nZile;
                entry.orderDays = zile;
                entry.currentStock = stk.unitPrice2;
                if ((consum = (Double) rez.get(
                        stk.getStockId())) != null) {
                    entry.consumption = consum.floatValue();
                }
                tot.put(stk.getStockId(), entry);
            } else {
                entry.currentStock += stk.unitPrice2;
            }
            // average consumption per day, scaled to the number of order days
            entry.averageConsumption = (entry.consumption / entry.periodDays);
            entry.orderQuantity = entry.orderDays * entry.averageConsumption;
        }
        // Merged entries come out of the hashtable in no set order, so they are sorted with
        // NamedItemComparator.
        final Vector ret = new Vector(tot.values());
        Collections.sort(ret, new NamedItemComparator());
        return ret;
    }

    @Override
    public final void exportExcel(File to) {
        try {
            // Export errors are logged and swallowed.
            ExcelExporter.export(to, data, new ComenziExporter(this),
                    printCriteria);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public String getName() {
        return "Comenzi";

    }

    @Override
    public final Comparator getComparator(int column) {
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Row values come through ComenziRowModel. Unlike the other report panels, this model is
        // returned without also being stored in tableModel.
        return new ListTableModel(
                columns, AppUtils.stringClasses(
                columns.length),
                new ComenziRowModel());
    }

    @Override
    public final JPanel createTotalPanel() {
        // Null here signals that this report has no totals row, matching the empty refreshTotals.
        return null;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        // Three rows of label plus field: supplier, product and order days, with labels at weightx
        // 0 so the fields take the extra width.
        JPanel ret = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.insets = new Insets(2, 2, 2, 2);
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridx = 0;
        con.gridy = 0;
        con.weightx = 0;
        ret.add(new JLabel("Furnizori"), con);
        con.gridx++;
        con.weightx = 1;
        furnizori = new JComboBox();
        ret.add(furnizori, con);
        con.gridy++;
        con.gridx = 0;
        con.weightx = 0;
        ret.add(new JLabel(UiStrings.produs), con);
        con.gridx++;
        con.weightx = 1;
        // The product list is taken from StockLogic when the panel is built.
        xStocksComboModel = new FilterableListModel(
                StockLogic.getInstance().getStocks());
        produse = new SearchComboBox(xStocksComboModel);
        ret.add(produse, con);
        con.weightx = 0;
        con.gridy++;
        con.gridx = 0;
        ret.add(new JLabel("Nr zile"), con);
        con.gridx++;
        con.weightx = 1;
        // Free text; buildCriteria validates it and falls back to 0 days.
        nrZileComanda = new JTextField(10);
        ret.add(nrZileComanda, con);
        return ret;
    }

    @Override
    public final void refreshTotals() {
    }

    private JComboBox furnizori;
    private SearchComboBox produse;
    private FilterableListModel xStocksComboModel;
    private JTextField nrZileComanda;
    private ValueSource pdfReportInterface;
}
