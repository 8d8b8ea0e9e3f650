/*
 * Builds a sales report panel: Swing filter widgets turn into a query table, the rows come back
 * from RestLogic, and the totals, promotion summaries, printing and exports are built from them.
 * createCustomParamsPanel calls initComponents to create the empty widgets, and doStuff then fills
 * them and creates the two report models, so doStuff has to run after the widgets exist.
 * buildCriteria returns the query parameters and also keeps printCriteria, a parallel table of
 * readable filter labels. That table stays on the panel and goes out with the Excel, Excel 394 and
 * XML exports. The totals and summary methods all read the inherited data list, and the static
 * helpers at the end expose private state and operations to code outside the class.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ReportRowCellAccessor;
import unnamed.CategoryChangeListener;
import unnamed.SubCategoryChangeListener;
import unnamed.NameComparator2;
import unnamed.CodeComparator;
import unnamed.DateComparator;
import unnamed.DoubleFieldAComparator;
import unnamed.DoubleFieldDComparator;
import unnamed.DoubleFieldBComparator;
import unnamed.NoOpComparator;
import unnamed.IntFieldComparator;
import unnamed.AddSalesToProductionAction;
import unnamed.NameThenValueComparator;
import unnamed.AddSalesToProductionItemsAction;
import unnamed.ExportPopupListener;
import unnamed.RefreshReportAction;
import unnamed.ImportJsonAction;
import unnamed.SalesColumnsModel;
import unnamed.SalesSummaryModel;
import unnamed.DateFilterListener;
import unnamed.StockRecord;
import unnamed.ListItem2;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.WrappedTextLabel;
import unnamed.ValueSource;
import unnamed.DialogUtils;
import unnamed.FileChooserUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.UiStrings;
import unnamed.Translations;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.MathUtils;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.Report394Exporter;
import unnamed.SalesReportExporter;
import unnamed.AppSettings3;
import unnamed.ProductDocument;

public class SalesReport extends AbstractReportPanel {
    protected JLabel _categoryLabel;
    protected JLabel _subcategoryLabel;
    protected JLabel _productsLabel;
    protected JLabel _tipLabel;
    protected JLabel tvaLabel;
    protected JLabel grupareLabel;
    protected JLabel ospatarLabel;
    protected JLabel locatieLabel;
    protected JLabel protocolLabel;
    protected JLabel statusLabel;
    protected JLabel pretVanzareLabel;
    public JComboBox _categoryComboBox;
    public JComboBox _subCategoryComboBox;
    protected JComboBox _tipComboBox;
    protected JComboBox tvaCombo;
    public JComboBox ture;
    protected JComboBox tipPlata;
    protected JComboBox grupareCombo;
    protected JComboBox ospatarCombo;
    protected JComboBox locatieCombo;
    protected JComboBox protocolCombo;
    protected JComboBox statusCombo;
    protected JComboBox pretVanzareCombo;
    protected SearchComboBox _productsComboBox1;
    private FilterableListModel _productsComboBoxModel;
    protected WrappedTextLabel _salesTotalLabel;
    private RestLogic logic;
    private ValueSource pdfReportInterface;
    private ValueSource asciiReportInterface;
    /**
     * Kept for the life of the panel instead of rebuilt per query, so buildCriteria removes each
     * optional filter's entry when it goes back to "All"; otherwise a label from an earlier query
     * would still appear in exports.
     */
    private Hashtable printCriteria = new Hashtable();
    private JButton trimiteLaAchizitie;
    private JButton trimiteLaProductie;
    private JButton exportCSV;
    private JButton excel394;
    private JButton importJsonOrders;
    /**
     * Index-aligned with columnClasses and with the cases in getComparator: column 4 is units, 5
     * price, 6 value, and 8 the barcode, which has no comparator.
     */
    private static final String[] columnNames = {UiStrings.grouping, UiStrings.sectie, UiStrings.categorie, UiStrings.produs, UiStrings.unitati, UiStrings.pret, UiStrings.valoare, UiStrings.promotie, UiStrings.codBare};
    private static final Class[] columnClasses = {String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class, String.class, String.class};
    /**
     * Static, so every SalesReport instance shares these same comparator objects.
     */
    private static Comparator sectieComparator = new NameComparator2();
    private static Comparator categorieComparator = new CodeComparator();
    private static Comparator produsComparator = new DateComparator();
    private static Comparator unitatiComparator = new DoubleFieldAComparator();
    private static Comparator valoareComparator = new DoubleFieldDComparator();
    private static Comparator pretComparator = new DoubleFieldBComparator();
    private static Comparator groupingComparator = new NoOpComparator();
    private static Comparator promotieComparator = new IntFieldComparator();

    public SalesReport() {
        // Taken once at construction for queries and exports; doStuff calls RestLogic.copyCount()
        // again on its own to load the combo contents.
        logic = RestLogic.copyCount();
    }

    /**
     * Creates the widgets empty; doStuff adds their items. Each call replaces every widget
     * reference, so a panel built earlier keeps the old widgets.
     */
    protected final void initComponents() {
        _categoryLabel = new JLabel(UiStrings.sectie);
        _categoryComboBox = new JComboBox();
        _subcategoryLabel = new JLabel(UiStrings.categorie);
        _subCategoryComboBox = new JComboBox();
        _productsLabel = new JLabel(UiStrings.produs);
        // Seeds the search model. reloadProducts later swaps its items with setItems, so the
        // SearchComboBox keeps this same model object.
        Vector v = ProductManager.getInstance().getPowerSearchProducts();
        _productsComboBoxModel = new FilterableListModel(v);
        _productsComboBox1 = new SearchComboBox(_productsComboBoxModel);
        _productsComboBox1.addEnterListener(e -> {
            System.out.println(e);
        });

        _tipLabel = new JLabel(UiStrings.finitReteta);
        _tipComboBox = new JComboBox();
        grupareLabel = new JLabel(UiStrings.grupare);
        grupareCombo = new JComboBox();
        tvaLabel = new JLabel(UiStrings.tva);
        tvaCombo = new JComboBox();
        ture = new JComboBox();
        ospatarCombo = new JComboBox();
        statusCombo = new JComboBox();
        locatieCombo = new JComboBox();
        protocolCombo = new JComboBox();
        tipPlata = new JComboBox();
        pretVanzareLabel = new JLabel("Pret Vanzare");
        pretVanzareCombo = new JComboBox();
    }

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        Hashtable h = new Hashtable();
        h.put(DisplayKeys.startKey, start);
        h.put(DisplayKeys.stopKey, stop);
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
        // The category filter stores the whole CategoryItem object, and TVA stores the TvaRate
        // object. Payment type, operator and location store only an id.
        if (LoggerFactory$1.anythingButAllSelected(_categoryComboBox)) {
            CategoryItem ct = (CategoryItem) _categoryComboBox.getSelectedItem();
            h.put("category", ct);
            printCriteria.put(UiStrings.sectie, ct.name);
        } else {
            printCriteria.remove(UiStrings.sectie);
        }

        if (LoggerFactory$1.anythingButAllSelected(_subCategoryComboBox)) {
            ColoredItem subcategory = (ColoredItem) _subCategoryComboBox.getSelectedItem();
            h.put("subcategory", subcategory);
            printCriteria.put(UiStrings.categorie, subcategory.label);
        } else {
            printCriteria.remove(UiStrings.categorie);
        }
        if (LoggerFactory$1.anythingButAllSelected(tvaCombo)) {
            TvaRate ct = (TvaRate) tvaCombo.getSelectedItem();
            h.put(UiStrings.tva, ct);
            printCriteria.put(UiStrings.tva, ct.id);
        } else {
            printCriteria.remove(UiStrings.tva);
        }

        // A concrete Product gives a single id. Any other selection sends every id still visible
        // in the search list, and the label is the typed text plus "*", so typing "cola" prints as
        // "cola*".
        if (LoggerFactory$1.anythingButAllSelected(_productsComboBox1)) {
            Object selected = _productsComboBox1.getSelectedItem();
            if (selected instanceof Product) {
                Product p = (Product) selected;
                h.put("id_product_key", p.getId());
                printCriteria.put(UiStrings.produs, p.getName());
            } else {
                h.put("id_product_key", _productsComboBox1.getVisibleIds());
                printCriteria.put(UiStrings.produs, _productsComboBox1.editorComp.getText() + "*");
            }

        } else {
            printCriteria.remove(UiStrings.produs);
        }
        // Unlike the optional filters, the product type is always sent, even when it is "All", so
        // "All" itself goes out as tip_produs_key.
        String tp = (String) _tipComboBox.getSelectedItem();
        h.put("tip_produs_key", tp);
        printCriteria.put(UiStrings.tip, tp);
        if (LoggerFactory$1.anythingButAllSelected(tipPlata)) {
            PaymentType ct = (PaymentType) tipPlata.getSelectedItem();
            h.put("Tip plata", ct.id);
            printCriteria.put("Tip plata", ct.label);
        } else {
            printCriteria.remove("Tip plata");
        }
        if (LoggerFactory$1.anythingButAllSelected(grupareCombo)) {
            String gt = (String) grupareCombo.getSelectedItem();
            h.put(DisplayKeys.groupingKey, gt);
            printCriteria.put(DisplayKeys.groupingKey, gt);
        } else {
            printCriteria.remove(DisplayKeys.groupingKey);
        }
        if (LoggerFactory$1.anythingButAllSelected(ospatarCombo)) {
            StockRecord ct = (StockRecord) ospatarCombo.getSelectedItem();
            h.put(DisplayKeys.userKey, ct.id);
            printCriteria.put(DisplayKeys.userKey, ct.code);
        } else {
            printCriteria.remove(DisplayKeys.userKey);
        }
        if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
            ListItem2 ct = (ListItem2) locatieCombo.getSelectedItem();
            h.put(DisplayKeys.locationKey, ct.getId());
            printCriteria.put(DisplayKeys.locationKey, ct.title);
        } else {
            printCriteria.remove(DisplayKeys.locationKey);
        }
        // Sent as the strings "false" and "true", not booleans. Any entry other than "All" and
        // "Normal" counts as protocol.
        String ptp = (String) protocolCombo.getSelectedItem();
        if (!ptp.equalsIgnoreCase("All")) {
            if (ptp.equalsIgnoreCase("Normal")) {
                h.put("Tip protocol", "false");
                printCriteria.put("Tip protocol", "Normal");
            } else {
                h.put("Tip protocol", "true");
                printCriteria.put("Tip protocol", DisplayKeys.protocolLabel);
            }
        } else {
            printCriteria.remove("Tip protocol");
        }
        String st = (String) statusCombo.getSelectedItem();
        // status codes: 1 = deschisa, 2 = inchisa, 3 = any other selection
        int statusCode = 3;
        if (st.equalsIgnoreCase("Deschisa")) {
            statusCode = 1;
        } else if (st.equalsIgnoreCase("Inchisa")) {
            statusCode = 2;
        }
        printCriteria.put("StatusNota", st);
        h.put("StatusNota", statusCode);
        // This combo has no "All" entry, so a price mode is sent on every query.
        String tpr = (String) pretVanzareCombo.getSelectedItem();
        printCriteria.put("Pret vz", tpr);
        h.put("Pret vz", tpr);
        return h;
    }

    @Override
    public final void previewReport() {
        PrinterManager pm = PrinterManager.getInstance();
        String s = pm.buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(s);
    }

    @Override
    public final void printReport() {
        // Passes both report models created in doStuff together with the current rows, and leaves
        // it to PrinterManager to pick the output.
        PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
    }

    @Override
    public final Vector<ProductDocument> queryData(Hashtable qp) {
        return logic.getSaleLines(qp, whatToPrint);
    }

    @Override
    public final void exportExcel(File f) {
        try {
            ExcelExporter.export(f, data, new SalesReportExporter(), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        return UiStrings.vanzari;
    }

    @Override
    public final ListTableModel createTableModel() {
        ReportRowCellAccessor racc = new ReportRowCellAccessor();
        return new ListTableModel(columnNames, columnClasses, racc);
    }

    @Override
    public final void exportXml() {
        String targetDir = FileChooserUtils.chooseSaveFile(this, UiStrings.alegetiFisierulDestinatie, "xml");
        if (targetDir != null) {
            logic.processRecords(printCriteria, tableModel.data, targetDir, System.currentTimeMillis(), "");
            DialogUtils.showError(this, UiStrings.operatieExecutata, UiStrings.succes);
        }
    }

    @Override
    public final boolean hasXmlButton() {
        return true;
    }

    @Override
    public JPanel createTotalPanel() {
        JPanel jp = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        _salesTotalLabel = new WrappedTextLabel();
        _salesTotalLabel.setText(UiStrings.total);
        jp.add(_salesTotalLabel, gc);
        gc.gridx++;
        trimiteLaAchizitie = new JButton(UiStrings.trimiteLaAchizitie);
        AddSalesToProductionAction alpa = new AddSalesToProductionAction(this, this);
        trimiteLaAchizitie.addActionListener(alpa);
        jp.add(trimiteLaAchizitie, gc);
        gc.gridx++;
        trimiteLaProductie = new JButton(UiStrings.trimiteLaProductie);
        AddSalesToProductionItemsAction alpi = new AddSalesToProductionItemsAction(this, this);
        trimiteLaProductie.addActionListener(alpi);
        jp.add(trimiteLaProductie, gc);
        gc.gridx++;
        // Wired through a mouse listener instead of an action listener, so the listener gets the
        // mouse event itself.
        exportCSV = new JButton("Export");
        ExportPopupListener pl=new ExportPopupListener(this, this);
        exportCSV.addMouseListener(pl);
        jp.add(exportCSV, gc);
        gc.gridx++;
        excel394 = new JButton("Excel 394");
        RefreshReportAction rra = new RefreshReportAction(this);
        excel394.addActionListener(rra);
        jp.add(excel394, gc);
        gc.gridx++;
        // Created and wired every time, but added to the panel only when importJsonEnabled is set.
        importJsonOrders = new JButton("Import vanzari JSON");
        ImportJsonAction iaja = new ImportJsonAction(this);
        importJsonOrders.addActionListener(iaja);
        AppSettings3 settings = AppSettings3.getInstance();
        if (settings.importJsonEnabled) {
            jp.add(importJsonOrders, gc);
        }
        return jp;
    }

    @Override
    public JPanel createCustomParamsPanel() {
        initComponents();

        JPanel jp = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        jp.add(new JLabel(UiStrings.tura), gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(ture, gc);
        gc.gridy = gc.gridy + 1;
        gc.gridx = 0;
        gc.weightx = 0;
        jp.add(_categoryLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(_categoryComboBox, gc);
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(_subcategoryLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(_subCategoryComboBox, gc);
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(_productsLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(_productsComboBox1, gc);
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;

        ospatarLabel = new JLabel(UiStrings.operator);
        jp.add(ospatarLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(ospatarCombo, gc);
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        statusLabel = new JLabel(UiStrings.status);
        jp.add(statusLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(statusCombo, gc);
        // gridy goes back to 0 to start the second column pair beside the first.
        gc.gridx = 2;
        gc.gridy = 0;
        gc.weightx = 0;
        locatieLabel = new JLabel(UiStrings.locatie);
        jp.add(locatieLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(locatieCombo, gc);
        gc.gridx = 2;
        gc.gridy++;
        gc.weightx = 0;
        protocolLabel = new JLabel(UiStrings.protocol);
        jp.add(protocolLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(protocolCombo, gc);
        gc.gridx = 2;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(_tipLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(_tipComboBox, gc);
        gc.gridy++;
        gc.gridx = 2;
        gc.weightx = 0;
        jp.add(new JLabel(UiStrings.modPlata), gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(tipPlata, gc);
        gc.gridx = 2;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(grupareLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(grupareCombo, gc);
        gc.gridx = 2;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(tvaLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(tvaCombo, gc);
        gc.gridx = 2;
        gc.gridy++;
        gc.weightx = 0;
        jp.add(pretVanzareLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        jp.add(pretVanzareCombo, gc);
        return jp;
    }

    @Override
    public final void refreshTotals() {
        double totalValoare = calculateTotalValue();
        String strTotal = UiStrings.valoareTotala + ": " + AppUtils.formatMoney2(totalValoare) + "\n " + formatSummary(getSummaryRows());
        _salesTotalLabel.setText(strTotal);
    }

    @Override
    public void doStuff() {
        pdfReportInterface = new SalesColumnsModel(this);
        asciiReportInterface = new SalesSummaryModel(this);
        LoggerFactory$1.replaceItemsForCombo(ture, RestLogic.copyCount().getOrderTypes2(), true);
        ture.addActionListener(new DateFilterListener(this));
        PaymentTypeService pcs=PaymentTypeService.getInstance();
        Vector vec=pcs.findAll();
        LoggerFactory$1.replaceItemsForCombo(tipPlata, vec, true);
        // The first item added to an empty JComboBox becomes selected, so the defaults are "Pret
        // vz dis" here and "All" for the type, grouping and protocol combos.
        pretVanzareCombo.addItem("Pret vz dis");
        pretVanzareCombo.addItem("Pret vz m.p.");
        _tipComboBox.addItem("All");
        _tipComboBox.addItem("Produs finit");
        _tipComboBox.addItem("Produs reteta");
        grupareCombo.addItem("All");
        grupareCombo.addItem("Dupa data");
        grupareCombo.addItem("Dupa ora");
        grupareCombo.addItem("Dupa comanda");
        grupareCombo.addItem("Dupa locatie");
        Vector vec3 = RestLogic.copyCount().getAllStaffUsers();
        LoggerFactory$1.replaceItemsForCombo(ospatarCombo, vec3, true);
        Vector vec4 = RestLogic.copyCount().getOrderItems(-1);
        LoggerFactory$1.replaceItemsForCombo(locatieCombo, vec4, true);
        protocolCombo.addItem("All");
        protocolCombo.addItem(DisplayKeys.protocolLabel);
        protocolCombo.addItem("Normal");
        LoggerFactory$1.replaceItemsForCombo(_categoryComboBox, RestLogic.copyCount().productCatalog.loadCategories(1), true);
        LoggerFactory$1.replaceItemsForCombo(_subCategoryComboBox, ProductManager.getInstance().getSubCategoriesByName(-1), true);
        reloadProducts();
        _categoryComboBox.addActionListener(new CategoryChangeListener(this));
        _subCategoryComboBox.addActionListener(new SubCategoryChangeListener(this));
        // The explicit selection makes closed notes the default status, and buildCriteria turns
        // that into status code 2.
        statusCombo.addItem("Inchisa");
        statusCombo.addItem("Deschisa");
        statusCombo.addItem(DisplayKeys.allLabel);
        statusCombo.setSelectedItem("Inchisa");


        TvaService tvaService = TvaService.getInstance();
        Vector v = tvaService.getAll();
        LoggerFactory$1.replaceItemsForCombo(tvaCombo, v, true);

    }

    private void reloadProducts() {
        // Used by the refreshProducts helper below as well as by doStuff.
        Vector v = ProductManager.getInstance().refreshPowerSearchProducts(false);
        _productsComboBoxModel.setItems(v);
    }

    @Override
    public final Comparator getComparator(int col) {
        switch (col) {
            case 0:
                return groupingComparator;
            case 1:
                return sectieComparator;
            case 2:
                return categorieComparator;
            case 3:
                return produsComparator;
            case 4:
                return unitatiComparator;
            case 5:
                return pretComparator;
            case 6:
                return valoareComparator;
            case 7:
                return promotieComparator;
            default:
                return null;
        }
    }

    // Negated discounts per promotion, lines without promotion under -1, protocol notes summed apart
    public final String[][] getSummaryRows() {
        int storageId;
        double value;
        double total = 0.0;
        double totalProtocol = 0.0;
        Map m = Collections.synchronizedMap(new LinkedHashMap());
        // The -1 bucket is seeded first, so it is always the first summary column even when every
        // line has a promotion. A LinkedHashMap keeps the remaining promotions in the order each one
        // first appears in the data.
        m.put(-1, 0.0);
        Iterator it = data.iterator();
        while (it.hasNext()) {
            ProductDocument loc = (ProductDocument) it.next();
            storageId = loc.promoId;
            // The protocol flag is checked only in the else branch. A protocol line with a
            // promotion id above 0 is therefore added, negated, to that promotion and not to the
            // protocol column.
            if (storageId > 0) {
                Integer key = storageId;
                Double val = (Double) m.get(key);
                if (val == null) {
                    val = 0.0;
                }
                // Promotion amounts are negated, so for instance quantity 2 at discount 3.5 adds
                // -7.00. The running sum is rounded to two decimals after each addition.
                value = -(loc.quantity * loc.discount);
                val = MathUtils.round(val + value, 2);
                m.put(key, val);
            } else {
                if (!loc.protocol) {
                    Double alta = (Double) m.get(-1);
                    // Only the line's own product is rounded here, not the running sum as in the
                    // promotion branch. A promoId of 0 or below also falls into this branch, and
                    // it does so for non-protocol lines only.
                    alta += MathUtils.round(-loc.quantity * loc.discount, 2);
                    m.put(-1, alta);
                } else {
                    // nota protocol
                    totalProtocol += MathUtils.round(loc.quantity * loc.discount, 2);
                }
            }
        }
        // Holds two rows: row 0 is the labels and row 1 the formatted amounts. There are m.size()
        // promotion columns, followed by the discount-total column and the protocol column. For
        // example, two promotions plus the -1 key give 3 columns, so the arrays have length 5.
        String[][] s = new String[2][m.size() + 2];
        // After the loop i equals m.size(), so the discount total goes in column i and the
        // protocol total in column i + 1, which fills the two extra slots.
        int i = 0;
        Iterator set = m.keySet().iterator();
        double sumaEur;
        while (set.hasNext()) {
            Integer storageId2 = (Integer) set.next();
            String label = getCategoryName(storageId2);
            sumaEur = (Double) m.get(storageId2);
            s[0][i] = label;
            s[1][i] = AppUtils.formatMoney2(sumaEur);
            // The discount total is built from the amounts already rounded per promotion, so it can
            // differ slightly from a sum of the raw line products.
            total = total + sumaEur;
            i++;
        }
        s[0][i] = Translations.restaurantTotalDiscount;
        s[1][i] = AppUtils.formatMoney2(total);
        s[0][i + 1] = UiStrings.protocol;
        s[1][i + 1] = AppUtils.formatMoney2(totalProtocol);
        return s;
    }

    /**
     * A return value of "ALTA" is used only for the -1 bucket. For any other id, the name comes
     * from the first data line with that promoId. Callers pass only keys built from data, so a
     * matching line exists as long as data does not change in between.
     */
    private String getCategoryName(Integer storageId) {
        if (storageId == -1) {
            return "ALTA";
        }
        Iterator it = data.iterator();
        ProductDocument line = null;
        while (it.hasNext()) {
            ProductDocument loc = (ProductDocument) it.next();
            // storageId is unboxed for this comparison, so ids are compared by value rather than
            // as Integer objects.
            if (loc.promoId == storageId) {
                line = loc;
                break;
            }
        }
        return line.promos;
    }

    /**
     * This sums the precomputed total of each line. That is a separate figure from the
     * negated quantity × discount used in the summary rows.
     */
    private double calculateTotalValue() {
        Iterator it;
        double dvalue;
        dvalue = 0.0;
        for (it = data.iterator(); it.hasNext(); ) {
            ProductDocument loc = (ProductDocument) it.next();
            dvalue += loc.total;
        }
        return dvalue;
    }

    private static String formatSummary(String[][] summary) {
        // Reads the length of row 0 for both rows, which relies on getSummaryRows making the two
        // rows the same length. Every pair ends with a space, including the last one.
        String strtotal = "";
        for (int i = 0; i < summary[0].length; i++) {
            strtotal += summary[0][i] + "=" + summary[1][i] + " ";
        }
        return strtotal;
    }

    /**
     * Static accessor that gives outside code the panel's private RestLogic instance.
     */
    public static RestLogic getLogic(SalesReport panel) {
        return panel.logic;
    }

    // Excel 394 export; rows are sorted on a copy of the report data
    public static void exportExcel394(SalesReport report) {
        String fileName;
        // The file chooser opens only if hasData() passes. A null file name means the dialog was
        // cancelled, and then nothing is written.
        if (report.hasData() && (fileName = FileChooserUtils.chooseSaveFile(report, UiStrings.alegetiFisierulDestinatie, "xls")) != null) {
            File f = new File(fileName);
            try {
                // Sorts a copy, so the panel's own data and the order shown in the table stay as
                // they are.
                Vector sorted = new Vector(report.data);
                Collections.sort(sorted, new NameThenValueComparator());
                ExcelExporter.export(f, sorted, new Report394Exporter(), report.printCriteria);
            } catch (WriteException e) {
                Logger.logException(report, e);
            } catch (IOException e) {
                Logger.logException(report, e);
            }
        }
    }

    /**
     * This gives the raw sum of quantity × discount with no negation and no rounding, and
     * protocol lines are included. With empty data it returns 0.0.
     */
    public static double sumLineAmounts(SalesReport report) {
        double sum = 0.0;
        Iterator it = report.data.iterator();
        while (it.hasNext()) {
            ProductDocument loc = (ProductDocument) it.next();
            sum += loc.quantity * loc.discount;
        }
        return sum;
    }

    /**
     * Unlike refreshTotals, this only computes the sum and does not update the label.
     */
    public static double getTotalValueOf(SalesReport report) { return report.calculateTotalValue(); }
    /**
     * Returns exactly the same value as sumLineAmounts: the raw quantity × discount sum, not a sum
     * of prices.
     */
    public static double calculateTotalPrice(SalesReport report) { return sumLineAmounts(report); }
    /**
     * Returns the live table, so the next buildCriteria call changes what the caller holds.
     */
    public static Hashtable getPrintCriteria(SalesReport report) { return report.printCriteria; }
    public static void refreshProducts(SalesReport report) { report.reloadProducts(); }
    /**
     * Returns the static array itself, so writing into it changes the headers that
     * createTableModel passes to every later table model.
     */
    public static String[] getColumnNames() { return columnNames; }
}
