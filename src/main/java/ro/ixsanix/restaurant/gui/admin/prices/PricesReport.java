/*
 * Searches product prices by category, barcode and product and shows them in an editable table.
 * Its buttons select rows, print labels, export to scales and compute cost or special prices.
 * create() must run before any panel is built, because it fills the static tableMeta and
 * columnKeys with the base columns plus three columns per configured price tag, and
 * createTableModel reads them. buildCriteria turns the filter widgets into the query passed to
 * queryData and mirrors readable values into printCriteria for the Excel export. The selected flag
 * on each PriceEntry drives the selection count, getSelectedRows and the print actions.
 */
package ro.ixsanix.restaurant.gui.admin.prices;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.LicenseManager;
import unnamed.AppSettings3;
import unnamed.BizerbaExportAction;
import unnamed.CantarAclasExportListener;
import unnamed.CantarAclasLsExportListener;
import unnamed.CantarDibalExportListener;
import unnamed.CasExportAction;
import unnamed.CellValueSetter;
import unnamed.ClearPriceSelectionAction;
import unnamed.ColoredItem;
import unnamed.ComponentActionListener;
import unnamed.ConfigManager;
import unnamed.DatecsExportAction;
import unnamed.DateRangeSource;
import unnamed.DigiExportAction;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.ListTableModel;
import unnamed.Notifiable;
import unnamed.PriceComparator;
import unnamed.PriceEntry;
import unnamed.PriceRowMouseListener;
import unnamed.PriceSortField;
import unnamed.PrintLabelCopiesListener;
import unnamed.PrintPlainCopiesListener;
import unnamed.PrinterManager;
import unnamed.PricesDetailTableModel;
import unnamed.PricesEditableTableModel;
import unnamed.PricesReportFocusListener;
import unnamed.PricesReportMouseListener;
import unnamed.PricesReportMouseListener2;
import unnamed.PricesReportRefresh;
import unnamed.PricesSheetWriter;
import unnamed.PricesSummaryTableModel;
import unnamed.ProductCodeScanAction;
import unnamed.ProductManager;
import unnamed.ReportEnterKeyListener;
import unnamed.RowActions;
import unnamed.SearchComboBox;
import unnamed.SelectAllPricesAction;
import unnamed.CostPriceAction;
import unnamed.StockComparator;
import unnamed.SyncProductsListener;
import unnamed.UiStrings;
import unnamed.ValueComparator;
import unnamed.ValueSource;
import unnamed.ActiveComparator;
import unnamed.NameComparator;

/**
 * Prices report panel for prices actions and custom prices setup
 * You can select a product category, product and a barcode from an existing barcode sticker, then search for prices
 */
public class PricesReport extends AbstractReportPanel implements CellValueSetter, Action {
    /**
     * Five base columns, in the same order as columnTypes; create() appends the price-tag columns
     * after them.
     */
    private static final String[] headers  = new String[]{UiStrings.denumire, UiStrings.pret, "Adaos", "Ultimul pret acz", UiStrings.print};
    private static final Class[]  columnTypes = new Class[]{String.class, Double.class, Double.class, Double.class, Boolean.class};

    private JLabel selectedForPrint;
    private JComboBox _subCategoryComboBox;

    private JTextField codBareField;
    private JLabel _subcategoryLabel;
    private SearchComboBox produseCombo;

    /**
     * Kept across searches. Each buildCriteria call adds or removes the Product, Categorie and Cod
     * bare entries, so it always reflects the last search.
     */
    private Hashtable printCriteria = new Hashtable();

    public RowActions action;
    private ValueSource pdfReportInterface;
    private ValueSource asciiReportInterface;

    private FilterableListModel productsComboModel;

    public static FilterableListModel getProductsComboModel(PricesReport report) {
        return report.productsComboModel;
    }

    public static SearchComboBox getProduseCombo(PricesReport report) {
        return report.produseCombo;
    }
    private Notifiable productsListener;

    /**
     * Static, so every panel shares one column layout, and each call to create() replaces it.
     */
    private static Map<String, Object> tableMeta;

    public static Map<String, Object> getTableMeta() {
        return tableMeta;
    }

    public static Hashtable getPrintCriteria(PricesReport report) {
        return report.printCriteria;
    }

    public static Vector getSource(PricesReport report) {
        return report.data;
    }
    /**
     * Maps a table column index to a key of the form tag.FIELD for the price-tag columns. Entries
     * are only added or overwritten, never removed.
     */
    private static Map<Integer, String> columnKeys = new HashMap<>();

    public static Map<Integer, String> getColumnKeys() {
        return columnKeys;
    }

    // table comps
    private static Comparator nameComparator = new NameComparator();
    private static Comparator priceComparator = new PriceComparator();
    private static Comparator marginComparator = new StockComparator();
    private static Comparator discountComparator = new ValueComparator();
    private static Comparator qtyComparator = new ActiveComparator();

    /**
     * Private, so panels come from create(), which prepares tableMeta first. The refresh listener
     * is registered with ProductManager for every panel built.
     */
    private PricesReport() {
        productsListener = new PricesReportRefresh(this);
        ProductManager.getInstance().addListener(productsListener, 2);
    }

    /**
     * Creates a new panel with prices list
     * @return a PricesReport object
     */
    public static PricesReport create() {
        List<String> tags = AppSettings3.getInstance().priceTagNames;
        // Counts the columns added so far; after the header loop it equals 5, the index of the
        // first tag column.
        int tagIndex = 0;
        List common = new ArrayList();
        for (int h=0; h<headers.length; h++) {
            common.add(headers[h]);
            ++tagIndex;
        }

        // each price tag adds a name, a discount and a margin column
        List columnTypes0 = new ArrayList();
        for (int t=0; t< columnTypes.length; t++) {
            columnTypes0.add(columnTypes[t]);
        }
        // Each tag adds a name, a discount and a margin column. With tags A and B, columns 5, 6
        // and 7 map to A.NAME, A.DISCOUNT and A.MARGIN, and columns 8, 9 and 10 to the same fields
        // of B, giving 11 columns.
        for (String tag : tags) {
            common.add(tag);
            columnTypes0.add(String.class);
            columnKeys.put(tagIndex, tag+"."+ PriceSortField.NAME.name());
            ++tagIndex;
            common.add("Discount %"); columnTypes0.add(Double.class);
            columnKeys.put(tagIndex, tag+"."+ PriceSortField.DISCOUNT.name());
            ++tagIndex;
            common.add("Marja %"); columnTypes0.add(Double.class);
            columnKeys.put(tagIndex, tag+"."+PriceSortField.MARGIN.name());
            ++tagIndex;
        }
        // The column names and types are stored as arrays under the keys columns and types, which
        // createTableModel casts back.
        final Map<String, Object> tableMeta = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
        tableMeta.put("columns", common.toArray(new String[common.size()]));
        tableMeta.put("types", columnTypes0.toArray(new Class[columnTypes0.size()]));
        PricesReport.tableMeta = tableMeta;
        return new PricesReport();
    }

    @Override
    public final Hashtable buildCriteria(Date fromDate, Date toDate) {
        Hashtable ret = new Hashtable();
        // If a Product object is selected, its id is sent. If the selection is anything else, such
        // as typed text, the ids currently visible in the combo are sent, and the typed text plus
        // "*" is stored for printing.
        if (LoggerFactory$1.anythingButAllSelected(produseCombo)) {
            Object obj = produseCombo.getSelectedItem();
            if (obj instanceof Product) {
                Product p = (Product) obj;
                ret.put("Product", p.getId());
                printCriteria.put("Product", p.getName());
            } else {
                ret.put("Product", produseCombo.getVisibleIds());
                printCriteria.put("Product", produseCombo.editorComp.getText() + "*");
            }
        } else {
            ret.remove("Product");
            printCriteria.remove("Product");
        }

        if (LoggerFactory$1.anythingButAllSelected(_subCategoryComboBox)) {
            // Any selection other than all must be a ColoredItem, otherwise this cast throws
            // ClassCastException.
            ColoredItem si = (ColoredItem)_subCategoryComboBox.getSelectedItem();
            ret.put("Categorie", si.id);
            printCriteria.put("Categorie", si.label);
        } else {
            // A Hashtable cannot store null, so "no category" is sent as -1 and an empty barcode
            // as the string NULL. The printable entries are removed instead.
            ret.put("Categorie", -1);
            printCriteria.remove("Categorie");
        }
        String cod_bare;
        if (Validators.correctString(cod_bare = codBareField.getText())) {
            ret.put("Cod bare", cod_bare);
            printCriteria.put("Cod bare", cod_bare);
        } else {
            ret.put("Cod bare", "NULL");
            printCriteria.remove("Cod bare");
        }
        return ret;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        _subcategoryLabel = new JLabel(UiStrings.categorie);
        _subCategoryComboBox = new JComboBox();
        // The product combo model is built from ProductManager's power-search product list.
        productsComboModel = new FilterableListModel(ProductManager.getInstance().getPowerSearchProducts());
        JPanel pricesParamsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).weightx = 1.f;
        constraints.weighty = 0.f;
        constraints.gridheight = 1; constraints.gridwidth = 1; constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new java.awt.Insets(2,2,2,2);

        // Three rows of label and field pairs: category, barcode, then product.
        constraints.gridx = 0; constraints.gridy = 0;
        pricesParamsPanel.add(_subcategoryLabel, constraints);
        constraints.gridx ++;
        pricesParamsPanel.add(_subCategoryComboBox, constraints);

        constraints.gridy ++; constraints.gridx  = 0;
        pricesParamsPanel.add(new JLabel(UiStrings.codBare), constraints);
        constraints.gridx ++;
        codBareField = new JTextField(10);
        pricesParamsPanel.add(codBareField, constraints);

        constraints.gridx = 0; constraints.gridy ++;
        pricesParamsPanel.add(new JLabel(UiStrings.produs), constraints);
        constraints.gridx ++;
        // The XComboSearchInProduct configuration flag is passed to the SearchComboBox
        // constructor.
        final boolean powerSearchProduct = ConfigManager.getInstance().getBooleanQuiet("XComboSearchInProduct");
        produseCombo = new SearchComboBox(productsComboModel, powerSearchProduct);
        // The 33-character prototype fixes the combo's preferred width, whatever product names it
        // holds.
        produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        produseCombo.addFocusListener(new PricesReportFocusListener(this));
        pricesParamsPanel.add(produseCombo, constraints);
        return pricesParamsPanel;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Relies on create() having filled tableMeta. The model is also kept in tableModel for the
        // rest of the panel.
        final String[] columns = (String[])tableMeta.get("columns");
        final Class[] types = (Class[])tableMeta.get("types");
        return (tableModel = new ListTableModel(columns, types, new PricesEditableTableModel(this)));
    }

    @Override
    public final DateRangeSource createDateSelector() {
        // Returns null, so this panel supplies no date range selector.
        return null;
    }

    @Override
    public final JPanel createTotalPanel() {
        GridBagConstraints gc;
        (gc = new GridBagConstraints()).insets = new java.awt.Insets(2,2,2,2);
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        final JPanel totalPanel = new JPanel(new GridBagLayout());

        // First row: the selection count, then the selection, scan and price calculation buttons.
        // The special price button is added only when at least one price tag is configured.
        gc.gridx = 0; gc.gridy = 0;
        totalPanel.add(new JLabel("Selectate"), gc);
        gc.gridx ++; selectedForPrint = new JLabel(); totalPanel.add(selectedForPrint, gc);
        gc.gridx ++;
        final JButton selectAllButton;
        (selectAllButton = new JButton("Selecteaza toate")).addActionListener(new SelectAllPricesAction(this,
                this));
        totalPanel.add(selectAllButton, gc);
        gc.gridx ++;
        final JButton clearAllButton;
        (clearAllButton = new JButton("Sterge selectia")).addActionListener(new ClearPriceSelectionAction(this,
                this));
        totalPanel.add(clearAllButton, gc);

        gc.gridx ++;
        final JButton addByBarcodeButton;
        (addByBarcodeButton = new JButton("Selecteaza cu scannerul")).addActionListener(new ProductCodeScanAction(
                this, addByBarcodeButton));
        totalPanel.add(addByBarcodeButton, gc);


        gc.gridx ++;
        final JButton getPriceButton;
        (getPriceButton = new JButton("Calculeaza pret cost")).addActionListener(new CostPriceAction(this, this));
        totalPanel.add(getPriceButton);

        if (AppSettings3.getInstance().priceTagNames.size() > 0) {
            gc.gridx ++;
            final JButton getSpecialPriceButton;
            (getSpecialPriceButton = new JButton("Calculeaza pret special")).addMouseListener(new PricesReportMouseListener(this, this, totalPanel));
            totalPanel.add(getSpecialPriceButton);
        }


        // Second row starts at column 2 and holds the print buttons, the scale export button and
        // the Modifica preturi button.
        gc.gridy ++; gc.gridx = 2;
        final JButton printButton;
        (printButton = new JButton("Tipareste etichetele A4 RAFT")).addActionListener(new PrintPlainCopiesListener(this,
                this));
        totalPanel.add(printButton, gc);
        gc.gridx ++;
        final JButton printLabelsButton;
        (printLabelsButton = new JButton("Tipareste etichete BARCODE RAFT")).addActionListener(new PrintLabelCopiesListener(
                this,
                this));
        totalPanel.add(printLabelsButton, gc);
        LicenseManager.getInstance();
        // The scale export button appears only when the cantar license check passes.
        if (LicenseManager.isLicensedApp("cantar")) {
            final RestLogic logic = RestLogic.copyCount();
            final JButton exportSatar;
            (exportSatar = new JButton("Export cantar")).addMouseListener(new PricesReportMouseListener2(this, this, logic));
            gc.gridx ++;
            totalPanel.add(exportSatar, gc);
        }

        gc.gridx ++;
        final JButton component;
        (component = new JButton("Modifica preturi")).addActionListener(new ComponentActionListener(this));
        totalPanel.add(component, gc);

        gc.gridy ++; gc.gridx = 2; gc.gridwidth = 2;
        new JButton("RetailSuite / mobilePOS sync").addActionListener(new SyncProductsListener(this, this, this));
        return totalPanel;
    }

    @Override
    public String getName() {
        return "Preturi";
    }

    @Override
    public final Vector<PriceEntry> queryData(Hashtable searchCriteria) {
        // Sends the hashtable from buildCriteria to RestLogic, whose search returns one PriceEntry
        // per matching product.
        return RestLogic.copyCount().searchProducts(searchCriteria);
    }

    @Override
    public final void printReport() {
        // Uses the two report models created in doStuff, so doStuff must have run before printing
        // or previewing.
        PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
    }

    @Override
    public final void previewReport() {
        // The A4 report text is built from the current rows and then handed to renderFoFile.
        String str = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(str);
    }

    @Override
    public final void refreshTotals() {
        // Counts rows whose selected flag is set and shows that number. For example, 3 flagged
        // rows out of 10 display as 3.
        Vector<PriceEntry> rows = data;
        int selectedCount = 0;
        for (int i = 0; i < rows.size(); ++i) {
            if (rows.elementAt(i).selected) { ++selectedCount; }
        }
        selectedForPrint.setText(String.valueOf(selectedCount));
    }

    @Override
    public final void exportExcel(File file) {
        // Write and I/O errors are only logged, so the caller gets no sign that the export failed.
        try { ExcelExporter.exportSheet(file, data, new PricesSheetWriter(this), printCriteria); }
        catch (WriteException wex) { Logger.logException(this, wex); }
        catch (IOException e) { Logger.logException(this, e); }
    }

    @Override
    public void doStuff() {
        // Fills the category combo from ProductManager's subcategories queried with -1 before the
        // first search.
        LoggerFactory$1.replaceItemsForCombo(_subCategoryComboBox,
                ProductManager.getInstance().getSubCategoriesByName(Integer.valueOf(-1)), true);
        ProductManager.getInstance().getProducts(-1, 1);
        // The Enter key listener on the barcode field is attached to this report.
        codBareField.addKeyListener(new ReportEnterKeyListener(this));
        table.getColumnModel();
        table.addMouseListener(new PriceRowMouseListener(this, this));
        // The detail and summary models used by printReport and previewReport are created here.
        pdfReportInterface = new PricesDetailTableModel(this);
        asciiReportInterface = new PricesSummaryTableModel(this);
    }

    @Override
    public final void execute() {
    }

    @Override
    public final Comparator getComparator(int columnIndex) {
        Comparator retValue = null;
        // Columns 0, 1, 2, 4 and 5 get a comparator. Column 3 and every later column get null.
        switch (columnIndex) {
            case 0: retValue = nameComparator;break;
            case 1: retValue = priceComparator;break;
            case 2: retValue = discountComparator;break;
            case 4: retValue = qtyComparator;break;
            case 5: retValue = marginComparator;break;
        }
        return retValue;
    }

    @Override
    public final void setValue(Object value, int row) {
        // Both value and row are ignored. Any call reruns the whole search and reloads every row.
        loadData();
    }

    /**
     * Returns the rows marked for printing
     * @param report the prices report
     * @return the selected rows
     */
    public static List getSelectedRows(PricesReport report) {
        // Returns a new list holding only rows whose selected flag is set, in table order.
        return (List) report.data.stream().filter(o -> ((PriceEntry) o).selected).collect(Collectors.toList());
    }

    /**
     * Shows the menu with the supported scale export formats
     * @param event the mouse event that opened the menu
     * @param component the parent component for the export actions
     * @param logic the logic used by the export actions
     */
    public static void showScaleExportMenu(MouseEvent event, Component component, RestLogic logic) {
        // Offers seven scale export formats. Each item's action gets the same parent component and
        // logic.
        final JPopupMenu menu = new JPopupMenu();
        final JMenuItem datecsItem;
        (datecsItem = new JMenuItem("Datecs DT15")).addActionListener(new DatecsExportAction(component, logic));
        menu.add(datecsItem);
        final JMenuItem casItem;
        (casItem = new JMenuItem("CAS")).addActionListener(new CasExportAction(component, logic));
        menu.add(casItem);
        final JMenuItem digiItem;
        (digiItem = new JMenuItem("Digi")).addActionListener(new DigiExportAction(component, logic));
        menu.add(digiItem);
        final JMenuItem aclasLsItem;
        (aclasLsItem = new JMenuItem("Aclas LS2X - fisier PLU.txt")).addActionListener(new CantarAclasLsExportListener(component, logic));
        menu.add(aclasLsItem);
        final JMenuItem dibalItem;
        (dibalItem = new JMenuItem("Dibal")).addActionListener(new CantarDibalExportListener(component, logic));
        menu.add(dibalItem);
        final JMenuItem aclasXlsItem;
        (aclasXlsItem = new JMenuItem("Aclas fisier XLS")).addActionListener(new CantarAclasExportListener(component, logic));
        menu.add(aclasXlsItem);
        final JMenuItem bizerbaItem;
        (bizerbaItem = new JMenuItem("Bizerba")).addActionListener(new BizerbaExportAction(component, logic));
        menu.add(bizerbaItem);
        // The menu opens at the mouse position, relative to the component that received the event.
        menu.show(event.getComponent(), event.getX(), event.getY());
    }
    /**
     * These accessors return the live data vector rather than a copy, so changes made through them
     * change the table's rows.
     */
    public static Vector getRecords(PricesReport report) { return report.data; }
    public static Vector getReportData(PricesReport report) { return report.data; }
    public static Vector getRowData(PricesReport report) { return report.data; }
    public static RowActions getAction(PricesReport report) { return report.action; }
}
