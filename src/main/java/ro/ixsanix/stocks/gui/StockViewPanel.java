/*
 * Builds a filterable stock report: combo boxes for warehouse, stock item, category, supplier,
 * article type and, when orders are enabled, order type are turned by buildCriteria into a
 * key/value Hashtable, which queryData reads back and passes to StockLogic.loadStockRows. The
 * combos are created in createCustomParamsPanel and the total labels in createTotalPanel, so
 * buildCriteria, doStuff and updateTotalLabels depend on those having run first. refreshTotals
 * sums the loaded rows into the footer, while setValue and removeRow adjust the purchase and sale
 * totals one row at a time. Static accessors give helper listeners and models access to the
 * panel's private fields.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.StockItem2;
import unnamed.StockItem3;
import unnamed.StockSheetWriter2;
import unnamed.StockItemNameComparator;
import unnamed.StockItemValueComparator;
import unnamed.StockItemQuantityComparator;
import unnamed.StockItemPriceComparator;
import unnamed.StockItemTotalComparator;
import unnamed.StockItemSaleComparator;
import unnamed.StockViewRefreshListener;
import unnamed.StockItemStockComparator;
import unnamed.StockItemUnitCostComparator;
import unnamed.PriceComparator2;
import unnamed.NameComparator8;
import unnamed.BarcodeSearchListener2;
import unnamed.TablePopupListener;
import unnamed.StockRefreshCallback;
import unnamed.StockRowMouseListener;
import unnamed.CellValueSetter;
import unnamed.StockRowRenderer;
import unnamed.StockRow2;
import unnamed.StockRowTableModel;
import unnamed.StockViewTableModel;
import unnamed.StockRowLabelComparator;
import unnamed.StockRowCodeComparator;
import unnamed.StockRowNameComparator;
import unnamed.ComboReloadListener;
import unnamed.CategoryComboReloader;
import unnamed.StockReportTableModel;
import unnamed.AppSingleton;
import unnamed.StockBalance;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.ConfigManager;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.DateTimePanel;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.StringUtils;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.AppSettings3;

/**
 * Report panel that also acts as a CellValueSetter, so a single row can be reloaded through
 * setValue, and as an Action, whose execute clears the warehouse and category combos.
 */
@SuppressWarnings("unchecked")
public class StockViewPanel extends AbstractReportPanel
        implements CellValueSetter, Action {
    /**
     * StockLogic singleton taken in the constructor; used for queries, for listener registration
     * in doStuff and for building NIR entries.
     */
    public StockLogic stockLogic;//controller

    //renderer
    private StockRowRenderer cellRenderer;

    //UI ELEMS
    private ListTableModel model;
    /**
     * Created in createCustomParamsPanel and filled in doStuff; when anythingButAllSelected is
     * false, buildCriteria sends -1 for the matching key.
     */
    private JComboBox magazii, categorii;
    private JComboBox furnizori;
    /**
     * Filled in doStuff with "All", "Finit", "Ingredient" and "Productie"; buildCriteria maps
     * these labels to numeric codes.
     */
    private JComboBox tip;
    /**
     * Created only when ordersEnabled is set; otherwise it stays null and buildCriteria puts no
     * "Comanda Type" key.
     */
    private JComboBox tipComanda;
    /**
     * Its selection is either a Stock or typed text; for text, buildCriteria sends the ids still
     * visible in the list instead of a single id.
     */
    private SearchComboBox xStocks;
    private FilterableListModel xStocksComboModel;
    //search interface
    RowActions action;
    /**
     * Human-readable labels for the active filters, passed to the Excel export; it lives across
     * calls, so each unused filter must remove its label explicitly.
     */
    private Hashtable printCriteria = new Hashtable();

    //logica
    private JButton stergeSelectia;
    /**
     * Cleared by clearSelection and exposed through getSelectedIds and getStockIdSet.
     */
    private Vector selectedStocks = new Vector();

    //flag-uri
    private static boolean showPretAchzColumn = false;
    /**
     * Set by createTableModel to the prefix of COLUMN_TITLES actually shown.
     */
    private String[] newColumns;
    /**
     * Thirteen column titles, some looked up through AppUtils.lookup, some through identity, and
     * the barcode title used as it stands.
     */
    public static final String COLUMN_TITLES[];

    //valori totale de afisat
    private double totalAchizitie;
    /**
     * Totals are recomputed in full by refreshTotals; setValue and removeRow adjust only the
     * purchase and sale totals.
     */
    private double totalVanzare;
    private double totalProfit;
    private double totalStoc;

    //totals GUI panel
    private JLabel totalAczLabel, totalVzLabel, totalProfitLabel, totalStocLabel;
    //report interfaces
    private ValueSource pdfReportInterface;
    /**
     * Both report sources are created in doStuff, so printReport and previewReport depend on it
     * having run.
     */
    private ValueSource asciiReportInterface;
    /**
     * Built in the constructor from getName() and from newColumns as it stands when the
     * constructor body runs.
     */
    private StockSheetWriter2 excelProcessor;

    static {
        showPretAchzColumn = ConfigManager.getInstance().getBooleanQuiet("stockPanelShowPretAchzColumn");
        COLUMN_TITLES = new String[]{
                AppUtils.lookup(UiStrings.name),
                AppUtils.identity(UiStrings.tva + " %"),
                AppUtils.lookup(UiStrings.magazie),
                UiStrings.codBare,
                AppUtils.lookup(UiStrings.stoc) + " *",
                AppUtils.lookup(UiStrings.pretVz),
                AppUtils.lookup(UiStrings.valIntr) + " *",
                AppUtils.lookup(UiStrings.valVz) + " *",
                AppUtils.lookup(UiStrings.adaos) + " *",
                AppUtils.lookup(UiStrings.adaos) + " % **",
                AppUtils.lookup(UiStrings.pretAcz) + " **",
                AppUtils.lookup(UiStrings.pretAcz) + " ***",
                AppUtils.lookup(UiStrings.furnizor) + " ***"
        };
    }

    // sort modes
    private static Comparator nameComparator = new StockRowLabelComparator();
    /**
     * Static, so shared by every panel instance; getComparator hands them out by column index 0 to
     * 12.
     */
    private static Comparator codeComparator = new StockRowCodeComparator();
    private static Comparator rowNameComparator = new StockRowNameComparator();
    private static Comparator itemNameComparator = new StockItemNameComparator();
    private static Comparator barcodeComparator = new StockItemValueComparator();
    private static Comparator sellPriceComparator = new StockItemQuantityComparator();
    private static Comparator intrValueComparator = new StockItemPriceComparator();
    private static Comparator sellValueComparator = new StockItemTotalComparator();
    private static Comparator markupComparator = new StockItemSaleComparator();
    private static Comparator markupPercentComparator = new StockItemStockComparator();
    private static Comparator purchasePriceComparator = new StockItemUnitCostComparator();
    private static Comparator purchaseValueComparator = new PriceComparator2();
    private static Comparator supplierComparator = new NameComparator8();

    /**
     * super() runs first, then the StockLogic singleton is fetched before the sheet writer is
     * built.
     */
    public StockViewPanel() {
        super();
        stockLogic = StockLogic.getInstance();
        excelProcessor = new StockSheetWriter2(getName(), newColumns);
    }

    //compute values for the report and the search interface
    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        // t is new on every call, while printCriteria persists, which is why each else branch
        // removes its label.
        Hashtable t = new Hashtable();
        //search interface
        printCriteria.put(UiStrings.data, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));

        //warehouse
        if (LoggerFactory$1.anythingButAllSelected(magazii)) {
            // Any non-"all" warehouse selection is cast to StockItem3; its id filters the query
            // and its name labels the report.
            StockItem3 sm = (StockItem3) magazii.getSelectedItem();
            t.put("id_magazie", sm.getId());
            printCriteria.put("Magazie", sm.name);
        } else {//all
            // Unfiltered numeric criteria are sent as -1, except the stock key, which is left
            // absent.
            t.put("id_magazie", -1);
            printCriteria.remove("Magazie");
        }

        if (LoggerFactory$1.anythingButAllSelected(xStocks)) {

            Object editorSelection = xStocks.getSelectedItem();
            // A Stock instance means the user picked an entry; anything else is treated as typed
            // search text.
            if (editorSelection instanceof Stock) {
                Stock s = (Stock) editorSelection;
                t.put("id_stock_key", s.getId());
                printCriteria.put("Stoc", s.getLabel());
            } else {
                // For typed text such as "cola", the visible ids are sent and the report label
                // becomes "cola*".
                t.put("id_stock_key", xStocks.getVisibleIds());
                printCriteria.put("Stoc", xStocks.editorComp.getText() + '*');
            }
        } else {//all
            // t is fresh here, so the key simply stays absent rather than being sent as -1.
            t.remove("id_stock_key");
            printCriteria.remove("Stoc");
        }
        //Category
        if (LoggerFactory$1.anythingButAllSelected(categorii)) {
            ColoredItem sc = (ColoredItem) categorii.getSelectedItem();
            t.put("id_subcategory_key", sc.id);
            printCriteria.put(UiStrings.categorie, sc.label);
        } else {//all
            t.put("id_subcategory_key", -1);
            printCriteria.remove(UiStrings.categorie);
        }

        //supplier
        if (LoggerFactory$1.anythingButAllSelected(furnizori)) {
            Client ff = (Client) furnizori.getSelectedItem();
            t.put("Furnizor", ff.getId());
            printCriteria.put("Furnizor", ff.toString());
        } else {//all
            t.put("Furnizor", -1);
            printCriteria.remove("Furnizor");
        }

        //tip
        String sel = (String) tip.getSelectedItem();
        // "Finit" maps to 2, "Ingredient" to 1, "Productie" to 3; any other label, including
        // "All", gives -1 with no report label.
        if (sel.equalsIgnoreCase("Finit")) {
            printCriteria.put("finit_ingredient", "Finit");
            t.put("finit_ingredient", 2);
        } else if (sel.equalsIgnoreCase("Ingredient")) {
            printCriteria.put("finit_ingredient", "Ingredient");
            t.put("finit_ingredient", 1);
        } else if (sel.equalsIgnoreCase("Productie")) {
            printCriteria.put("finit_ingredient", "Productie");
            t.put("finit_ingredient", 3);
        } else {
            printCriteria.remove("finit_ingredient");
            t.put("finit_ingredient", -1);
        }
        //tipComanda
        if (tipComanda != null) {
            String comandaSel = (String) tipComanda.getSelectedItem();
            // Each case builds a parenthesised, comma-separated list of order type ids, e.g. both
            // EFECTUAT and COMANDA_FERMA for the combined choice; "All" or any other text gives an
            // empty string.
            switch (comandaSel) {
                case "Efectuate":
                    t.put("Comanda Type", "(" + COMANDA_TYPE.EFECTUAT.getIdTip() + ")");
                    break;
                case "Comenzi ferme":
                    t.put("Comanda Type", "(" + COMANDA_TYPE.COMANDA_FERMA.getIdTip() + ")");
                    break;
                case "Efectuate si comenzi ferme":
                    t.put("Comanda Type", "(" + COMANDA_TYPE.EFECTUAT.getIdTip() + "," + COMANDA_TYPE.COMANDA_FERMA.getIdTip() + ")");
                    break;
                case "Comenzi neconfirmate":
                    t.put("Comanda Type", "(" + COMANDA_TYPE.TEMPORARA.getIdTip() + ")");
                    break;
                default:
                    t.put("Comanda Type", "");
                    break;
            }

        }

        return t;
    }


    //print the table to a physical printer
    @Override
    public final void printReport() {
        // Hands both report sources plus the currently loaded rows to the printer manager, which
        // chooses the output.
        PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
    }

    //generate the .fo file and open it
    @Override
    public final void previewReport() {
        // Builds an A4 report file from the loaded rows and then renders that file.
        String tempfilepath = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(tempfilepath);
    }

    @Override
    public final Vector queryData(Hashtable pp) {
        // Reads back the keys written by buildCriteria; the numeric ones must be Integers or the
        // casts fail.
        Integer whId = (Integer) pp.get("id_magazie");
        Integer stockId = Integer.MIN_VALUE;
        // The key may hold one id, a list of visible ids, or be absent; each form goes through
        // StringUtils.toList.
        List stockIds = StringUtils.toList(pp.get("id_stock_key"));

        Integer subCatId = (Integer) pp.get("id_subcategory_key");
        Integer supplierId = (Integer) pp.get("Furnizor");
        Integer finitIngredient = (Integer) pp.get("finit_ingredient");
        String comandaType = (String) pp.get("Comanda Type");
        //if server is at date between today and +100 years then get everything
        Date date = DateUtils.addYears(new Date(), 100);
        Date[] dates = dateSelector.getDates();
        // When the date selector has a first date, it replaces the far-future default.
        if (dates[0] != null) {
            date = dates[0];
        }
        Vector rez = stockLogic.loadStockRows(whId, stockIds, subCatId, supplierId, finitIngredient, whatToPrint, comandaType, date);
        return rez;
    }

    @Override
    public final void exportExcel(File f) {
        try {
            // Write and IO failures are only logged, so the caller gets no signal that the file
            // was not written.
            ExcelExporter.export(f, data, excelProcessor, printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        // Also used by the constructor as the sheet name for the Excel writer.
        return AppUtils.lookup(UiStrings.raportStocuri);
    }


    @Override
    public final ListTableModel createTableModel() {
        // With the flag true all 13 titles are used; with it false only the first 12 are, so the
        // supplier title at index 12 is dropped.
        newColumns = new String[showPretAchzColumn ? COLUMN_TITLES.length : COLUMN_TITLES.length - 1];
        System.arraycopy(COLUMN_TITLES, 0, newColumns, 0, newColumns.length);
        // Every column is declared as String via stringClasses, matching the number of titles
        // kept.
        model = new ListTableModel(newColumns, AppUtils.stringClasses(newColumns.length), new StockRowTableModel());
        return model;
    }

    //panou totaluri
    @Override
    public final JPanel createTotalPanel() {
        // The labels assigned here are the ones updateTotalLabels writes into, so this must run
        // before any totals are shown.
        JPanel pTotals = new JPanel(new MigLayout());

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.stoc) + " = "), "right");
        totalStocLabel = new JLabel("");
        pTotals.add(totalStocLabel, "left");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.valAcz) + " = "), "right");
        totalAczLabel = new JLabel("");
        pTotals.add(totalAczLabel, "left");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.valVz) + " = "), "right");
        totalVzLabel = new JLabel("");
        pTotals.add(totalVzLabel, "left");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.valoareAdaos) + " = "), "right");
        totalProfitLabel = new JLabel("");
        // wrap closes the first row, which holds the four label/value pairs.
        pTotals.add(totalProfitLabel, "wrap, left");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.sumaDinLoturiMultiple)), "span 6");

        stergeSelectia = new JButton(AppUtils.identity(UiStrings.stergeSelectia));
        // The listener receives this panel so it can act on its selection and rows.
        stergeSelectia.addActionListener(new StockViewRefreshListener(this));
        pTotals.add(stergeSelectia);

        JButton b2 = new JButton(AppUtils.identity(UiStrings.codBare));
        b2.addActionListener(new BarcodeSearchListener2(this, this));
        pTotals.add(b2, "wrap");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.calculDinLoturiMultiple)), "span 6");

        JButton b3 = new JButton("Avansate");
        // Registered as a mouse listener, so it responds to mouse events on the button rather than
        // to action events.
        b3.addMouseListener(new TablePopupListener(this, this));
        pTotals.add(b3, "wrap, span 2, grow");

        pTotals.add(new JLabel(AppUtils.lookup(UiStrings.ceaMaiRecentaFactura)), "span 6,wrap");

        return pTotals;
    }

    //accesori
    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel p;
        // Columns are label, growing field, label, growing field; each field ending in "span,
        // wrap" takes a whole row.
        p = new JPanel(new MigLayout("fill", "[][grow][][grow]"));
        p.add(new JLabel(AppUtils.lookup(UiStrings.magazie)));
        magazii = new JComboBox();
        p.add(magazii, "growx, span, wrap");
        p.add(new JLabel(AppUtils.lookup(UiStrings.stoc)));
        // The model is filled from the stock list present when the panel is built; doStuff does
        // not reload it.
        xStocksComboModel = new FilterableListModel<>(StockLogic.getInstance().getStockList());
        xStocks = new SearchComboBox<Stock>(xStocksComboModel);
        // The enter listener only prints the list to standard output; filtering still happens when
        // buildCriteria reads the combo.
        xStocks.addEnterListener(list -> System.out.println(list));

        p.add(xStocks, "growx, span, wrap");
        p.add(new JLabel(UiStrings.categorie));
        categorii = new JComboBox();
        // With orders enabled, category and supplier share one row, and type and order type share
        // the last row.
        if (AppSettings3.getInstance().ordersEnabled) {
            p.add(categorii, "growx");
        } else {
            p.add(categorii, "growx, span, wrap");
        }

        p.add(new JLabel(AppUtils.lookup(UiStrings.furnizor)));
        furnizori = new JComboBox();
        if (AppSettings3.getInstance().ordersEnabled) {
            p.add(furnizori, "growx, wrap");
        } else {
            p.add(furnizori, "growx, span, wrap");
        }
        p.add(new JLabel(AppUtils.lookup(UiStrings.tipArticolContabil)));
        tip = new JComboBox();
        if (AppSettings3.getInstance().ordersEnabled) {
            p.add(tip, "growx");
        } else {
            p.add(tip, "growx, span, wrap");
        }

        if (AppSettings3.getInstance().ordersEnabled) {
            p.add(new JLabel(UiStrings.tipComanda));
            tipComanda = new JComboBox();
            p.add(tipComanda, "growx");
        }

        return p;
    }

    //compute totals for displaying in the totals-GUI panel
    @Override
    public final void refreshTotals() {
        // The local data shadows the field; every element must be a StockRow2 or the cast fails.
        Vector data = this.data;
        totalAchizitie = 0;
        this.totalVanzare = 0;
        this.totalProfit = 0;
        this.totalStoc = 0;

        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            StockRow2 item = (StockRow2) data.elementAt(i);
            // Sale value and profit are added only for rows with a sale value above 0.0001, so a
            // row with sale 0 and profit -5 leaves both totals unchanged; purchase and stock
            // values are always added.
            if (item.saleValue > 0.0001) {
                this.totalVanzare += item.saleValue;
                this.totalProfit += item.profit;
            }

            this.totalAchizitie += item.purchaseValue;
            this.totalStoc += item.stockValue;
        }

        //display
        updateTotalLabels();
    }

    /**
     * Formats each of the four totals with formatMoney2 into the labels made by createTotalPanel.
     */
    private void updateTotalLabels() {
        totalAczLabel.setText(AppUtils.formatMoney2(totalAchizitie));
        totalVzLabel.setText(AppUtils.formatMoney2(totalVanzare));
        totalProfitLabel.setText(AppUtils.formatMoney2(totalProfit));
        totalStocLabel.setText(AppUtils.formatMoney2(totalStoc));
    }

    @Override
    public final DateRangeSource createDateSelector() {
        DateTimePanel d = new DateTimePanel();
        //if server is at date between today and +100 years then get everything
        Date tomorrow = DateUtils.addYears(DateUtils.endOfDay(new Date()), 100);
        d.setStop(tomorrow);

        d.setStop(tomorrow);

        return d;
    }

    //assume lineNumber row is going to be modified
    @Override
    public final void setValue(Object item, int lineNumber) {
        // Warehouse ids of zero or below become -1 for the reload.
        StockRow2 row = (StockRow2) item;
        int warehouseId = row.warehouseId > 0 ? row.warehouseId : -1;
        //scade din totaluri
        totalAchizitie -= row.purchaseValue;
        totalVanzare -= row.saleValue;

        int stockId = row.getId();

        // Reloads just this row's stock id with the current whatToPrint setting.
        Vector rez = stockLogic.loadStockRow(warehouseId, stockId, -1, whatToPrint);

        StockRow2 newRow = null;
        if (rez.size() > 0) {
            newRow = (StockRow2) rez.get(0);
        } else {
            // No row came back, so the row is removed by identity and the deletion is reported at
            // lineNumber, which must be its current index.
            tableModel.data.remove(row);
            updateTotalLabels();
            tableModel.fireTableRowsDeleted(lineNumber, lineNumber);
            return;
        }
        tableModel.setRow(lineNumber, newRow);
        //add to totals
        totalAchizitie += newRow.purchaseValue;
        totalVanzare += newRow.saleValue;

        //update
        updateTotalLabels();
        //inform model about change
        tableModel.fireTableRowsUpdated(lineNumber, lineNumber);
    }

    @Override
    public void doStuff() {
        // Both start and stop are set to the end of today plus 100 years after selectDay.
        Date tomorrow = DateUtils.addYears(DateUtils.endOfDay(new Date()), 100);
        dateSelector.selectDay();
        dateSelector.setStop(tomorrow);
        dateSelector.setStart(tomorrow);
        // Refills the warehouse, category and supplier combos from their current sources.
        LoggerFactory$1.replaceItemsForCombo(magazii, stockLogic.getWarehouses());
        LoggerFactory$1.replaceItemsForCombo(categorii, ProductManager.getInstance().getSortedSubCategories());
        LoggerFactory$1.replaceItemsForCombo(furnizori, stockLogic.supplierDao.getAll());
        if (AppSettings3.getInstance().ordersEnabled) {
            // Cleared before refilling; these labels must match the switch in buildCriteria
            // exactly, or the empty default is sent.
            this.tipComanda.removeAllItems();
            this.tipComanda.addItem("All");
            this.tipComanda.addItem("Efectuate");
            this.tipComanda.addItem("Comenzi ferme");
            this.tipComanda.addItem("Efectuate si comenzi ferme");
            this.tipComanda.addItem("Comenzi neconfirmate");
        }
        // These labels are compared, ignoring case, in buildCriteria; others fall through to -1.
        tip.addItem("All");
        tip.addItem("Finit");
        tip.addItem("Ingredient");
        tip.addItem("Productie");


        //renderer
        cellRenderer = new StockRowRenderer(model);
        // The renderer is built on the model from createTableModel and set on each column present
        // now; columns added later do not get it.
        applyRenderer(table);
        //single selection
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //listen to refresh of the stock panel
        StockRefreshCallback callback = new StockRefreshCallback(this);
        // Registered with StockLogic for STOCK_CHANGED events.
        stockLogic.addListener(callback, StockLogic.STOCK_CHANGED);

        StockRowMouseListener rowListener = new StockRowMouseListener(this, this);
        table.addMouseListener(rowListener);

        //listen to refresh of combos
        ComboReloadListener reloadListener = new ComboReloadListener(this);
        // Registered with StockLogic for WAREHOUSES_CHANGED events.
        stockLogic.addListener(reloadListener, StockLogic.WAREHOUSES_CHANGED);
        //and for categories
        CategoryComboReloader categoryReloader = new CategoryComboReloader(this);
        ProductManager.getInstance().addListener(categoryReloader, 1);

        // Created here rather than in the constructor, so printing before doStuff passes null
        // sources.
        pdfReportInterface = new StockReportTableModel(this);
        asciiReportInterface = new StockViewTableModel(this);
    }

    @Override
    public final Comparator getComparator(int i) {
        // Indexes 0 to 12 map to the static comparators; any other index returns null.
        switch (i) {
            case 0:
                return nameComparator;
            case 1:
                return codeComparator;
            case 2:
                return rowNameComparator;
            case 3:
                return itemNameComparator;
            case 4:
                return barcodeComparator;
            case 5:
                return sellPriceComparator;
            case 6:
                return intrValueComparator;
            case 7:
                return sellValueComparator;
            case 8:
                return markupComparator;
            case 9:
                return markupPercentComparator;
            case 10:
                return purchasePriceComparator;
            case 11:
                return purchaseValueComparator;
            case 12:
                return supplierComparator;
        }
        return null;
    }

    private void applyRenderer(JTable t) {
        // Walks every column in the column model and sets the shared cellRenderer on it.
        Enumeration columns = t.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            ((TableColumn) columns.nextElement()).setCellRenderer(cellRenderer);
        }
    }

    @Override
    public final void execute() {
        //sterge lista de magazii si categorii
        magazii.removeAllItems();
        categorii.removeAllItems();
    }

    /**
     * These static accessors let helper classes reach the panel's private fields.
     */
    public static StockLogic getStockLogic(StockViewPanel panel) {
        return panel.stockLogic;
    }

    public static JComboBox getMagazii(StockViewPanel panel) {
        return panel.magazii;
    }

    public static JComboBox getSubCategoryCombo(StockViewPanel panel) {
        return panel.categorii;
    }

    /**
     * Empties the selection, clears the highlight flag on every loaded row, and then repaints the
     * whole table through fireTableDataChanged.
     */
    public static void clearSelection(StockViewPanel parent) {
        parent.selectedStocks.clear();
        //decolareaza in model
        int size = parent.data.size();
        for (int i = 0; i < size; i++) {
            StockRow2 row_i = (StockRow2) parent.data.elementAt(i);
            row_i.highlighted = false;
        }
        //inform the model and table
        parent.tableModel.fireTableDataChanged();
    }

    /**
     * Linear scan returning the index of the first row whose id matches, or -1 when none does.
     */
    public static int findRowIndex(StockViewPanel parent, int itemId) {
        for (int i = 0; i < parent.data.size(); i++) {
            StockRow2 row = (StockRow2) parent.data.elementAt(i);
            if (row.getId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs a supplier chosen; for each loaded row it computes a needed quantity from the stock
     * balance and collects NIR entries, which it publishes under DisplayKeys.nirEntries together
     * with the supplier.
     */
    public static void createNirFromSupplier(StockViewPanel parent) {
        Vector data = parent.model.data;
        //need a supplier
        if (LoggerFactory$1.anythingButAllSelected(parent.furnizori)) {
            Client se = (Client) parent.furnizori.getSelectedItem();
            StockLogic stockLogic = parent.stockLogic;
            Hashtable manyStuff = new Hashtable();
            manyStuff.put("Furnizor", se);
            try {
                Vector items = new Vector();
                for (Object o : data) {
                    StockRow2 p = (StockRow2) o;
                    Double neededQty = 0.0;
                    int productId = p.getId();
                    StockBalance balance = stockLogic.getBalanceDao().getBalance(productId);
                    // Real stock is opening plus inflow minus outflow, e.g. opening 2, in 5, out 3
                    // gives 4.
                    Double stocReal = balance.opening + (balance.inQty - balance.outQty);
                    if (stocReal > 0) {
                        // With positive stock, unitPrice is compared to it and unitCost minus
                        // stock is taken: unitPrice 10, unitCost 10, stock 4 gives 6.
                        if (p.unitPrice > stocReal) {
                            neededQty = p.unitCost - stocReal;
                        }
                    } else if (stocReal < 0) {
                        // Negative stock is made positive and the larger of unitCost and that
                        // amount is used: stock -3 with unitCost 5 gives 5, with unitCost 2 gives
                        // 3.
                        stocReal = Math.abs(stocReal);
                        if (p.unitCost > stocReal) {
                            neededQty = p.unitCost;
                        } else {
                            neededQty = stocReal;
                        }
                    } else {
                        // Zero stock needs the full unitCost amount.
                        neededQty = p.unitCost;
                    }
                    // Only a positive quantity produces an entry; rows are also cast to
                    // StockItem2, so each row must be one.
                    if (neededQty > 0) {
                        NirEntryFull daItem = new NirEntryFull();
                        daItem.setIngredientId(p.getId());
                        daItem.setDenumireProdus(p.name);
                        daItem.setUm(((StockItem2) p).supplier);
                        daItem.setIdUnit(((StockItem2) p).quantity);
                        daItem.setIdMagazie(p.warehouseId);
                        daItem.setMagazie(p.warehouseName);
                        daItem.setCant(neededQty);
                        daItem.setPpuc(stockLogic.getPurchasePrice(p.getId()));//PPUC
                        items.add(daItem);
                    }
                }
                // Set only after the loop completes; after an SQLException the published map has
                // the supplier but no "NoteView" entry.
                manyStuff.put("NoteView", items);
            } catch (SQLException e) {
                Logger.logException(stockLogic, e);
            } finally {
                try {
                    // Flush, close and notification run even when the loop failed, and the info
                    // dialog is shown afterwards either way.
                    stockLogic.dbSession.flushChanges();
                } catch (SQLException e) {
                    Logger.logException(stockLogic, e);
                }
                stockLogic.dbSession.closeSession();
                AppSingleton.getInstance().notifyObjectListeners(DisplayKeys.nirEntries, manyStuff);
            }
            DialogUtils.showInfo(parent.getParent(), "Am completat ecranul cu niruri", UiStrings.operatieExecutata);

        } else {
            DialogUtils.showNimbusMessage(parent.getParent(), "Alegeti furnizor!", UiStrings.nuPotContinua);
        }
    }

    /**
     * Purchase and sale totals are reduced before the row is removed by identity; index must be
     * the row's current position for the deletion event.
     */
    public static void removeRow(StockViewPanel parent, StockRow2 stRow, int index) {
        parent.totalAchizitie -= stRow.purchaseValue;
        parent.totalVanzare -= stRow.saleValue;
        parent.updateTotalLabels();

        parent.tableModel.data.remove(stRow);
        parent.tableModel.fireTableRowsDeleted(index, index);
    }
    /**
     * Several accessors below are aliases returning the same object, e.g. getProperties and
     * getReportParams both return printCriteria.
     */
    public static String[] getColumnNames(StockViewPanel panel) { return panel.newColumns; }
    public static java.awt.Component getPopupInvoker(StockViewPanel panel) { return panel; }
    public static java.awt.Component getRowPopupInvoker(StockViewPanel panel) { return panel; }
    public static Hashtable getProperties(StockViewPanel panel) { return panel.printCriteria; }
    public static Hashtable getReportParams(StockViewPanel panel) { return panel.printCriteria; }
    public static JLabel getPurchaseTotalField(StockViewPanel panel) { return panel.totalAczLabel; }
    public static JLabel getSaleTotalField(StockViewPanel panel) { return panel.totalVzLabel; }
    public static JLabel getTotalPurchaseField(StockViewPanel panel) { return panel.totalAczLabel; }
    public static JLabel getTotalSaleField(StockViewPanel panel) { return panel.totalVzLabel; }
    public static JLabel getTotalQuantityField(StockViewPanel panel) { return panel.totalStocLabel; }
    public static ListTableModel getRowModel(StockViewPanel panel) { return panel.model; }
    public static ListTableModel getStockTableModel(StockViewPanel panel) { return panel.model; }
    public static ListTableModel getTableRefresher(StockViewPanel panel) { return panel.model; }
    public static Vector getSelectedIds(StockViewPanel panel) { return panel.selectedStocks; }
    public static Vector getStockIdSet(StockViewPanel panel) { return panel.selectedStocks; }
    public static StockLogic getStockService(StockViewPanel panel) { return panel.stockLogic; }
    /**
     * All four permission checks return the same canManage flag.
     */
    public static boolean hasDeletePermission(StockViewPanel panel) { return panel.canManage; }
    public static boolean hasIngredientPermission(StockViewPanel panel) { return panel.canManage; }
    public static boolean hasRecipePermission(StockViewPanel panel) { return panel.canManage; }
    public static boolean hasStockPermission(StockViewPanel panel) { return panel.canManage; }
    /**
     * Repaints the row at index only; stRow is not used and no data is reloaded.
     */
    public final void refreshRowAt(StockRow2 stRow, int index) { model.fireTableRowsUpdated(index, index); }
    /**
     * Returns the action field as it stands.
     */
    public static RowActions getAction(StockViewPanel panel) { return panel.action; }
}
