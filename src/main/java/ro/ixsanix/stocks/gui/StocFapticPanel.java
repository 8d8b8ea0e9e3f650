/*
 * Builds the "Diferente inventar" report panel, which compares book stock with counted stock for a
 * chosen warehouse, inventory and category. The combos made in createCustomParamsPanel and the
 * date from the date selector are turned by buildCriteria into a search map for queryData and a
 * label map for printing and Excel export. queryData gets the rows from
 * StockLogic.loadStockDifferences, and every row is handled as a TotalLine. The buttons in the
 * total panel pass this panel to separate listener objects, which reach its private and inherited
 * state through the static accessors. updateQuantity adds counted quantities to one row, finding
 * it by stock id.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.ActualStockInitListener;
import unnamed.ListTableModel;
import unnamed.ArticleInfo;
import unnamed.BarcodeScanHandler;
import unnamed.BarcodeSearchListener;
import unnamed.ClearStockListener;
import unnamed.ComboRefreshListener;
import unnamed.ComboReloadTask;
import unnamed.ComboReloadWithFlagTask;
import unnamed.DateRangeSource;
import unnamed.DateTimePanel;
import unnamed.DeleteInventoryListener;
import unnamed.DocumentGenerator;
import unnamed.ExcelExporter;
import unnamed.FapticNameRecorder;
import unnamed.ImportInventoryListener;
import unnamed.ItemSelectionListener;
import unnamed.LicenseManager;
import unnamed.Messages;
import unnamed.PriceUpdateListener;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.ProductionDateImportListener;
import unnamed.ReportModel;
import unnamed.DisplayKeys;
import unnamed.SaveInventoryListener;
import unnamed.StockExcelRowWriter;
import unnamed.StockFileImportListener;
import unnamed.StockImportFileListener;
import unnamed.StockTableEditor;
import unnamed.StockTableModel;
import unnamed.StockXmlImportListener;
import unnamed.TimedEntry;
import unnamed.TotalLine;
import unnamed.ZeroStockInitListener;

public class StocFapticPanel extends AbstractReportPanel implements Action {
    /**
     * Column titles and column classes are parallel arrays of six entries, so adding, removing or
     * moving a column means changing both in the same order; only the last column, "Modific",
     * holds Boolean values.
     */
    public static final String[] columnTitles = {Messages.produs, "Scriptic", "Faptic", "Adauga cantitate", "Diferenta", "Modific"};
    private static final Class[] columnClasses = {String.class, String.class, String.class, String.class, String.class, Boolean.class};
    /**
     * Set in the constructor from StockLogic.getInstance and used for warehouse lists, difference
     * queries and saving counted quantities.
     */
    private StockLogic stockLogic;
    private JComboBox<ArticleInfo> magazii;
    private JComboBox inventare;
    private JComboBox categorii;
    /**
     * Kept across calls: buildCriteria adds or removes entries here on each call, and exportExcel
     * passes it to ExcelExporter.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Replaced with a new Hashtable on every buildCriteria call.
     */
    private Hashtable searchCriteria;
    private ReportModel reportInterface;
    /**
     * When null, updateQuantity also saves each added quantity through StockLogic; it is passed as
     * is to loadStockDifferences and can be changed from outside through setInventar.
     */
    private TimedEntry inventar = null;
    private JButton stergeInventar;
    private JButton golireFaptic;
    private JButton scriptic;
    private JButton zero;
    private JButton incarcaFacpticDinXml;
    private FapticNameRecorder addFapticInterface;

    /**
     * Static accessors like this one let the listener classes built in this panel read and change
     * its private fields.
     */
    public static JComboBox<ArticleInfo> getMagazii(StocFapticPanel panel) {
        return panel.magazii;
    }

    public static StockLogic getStockLogic(StocFapticPanel panel) {
        return panel.stockLogic;
    }

    public static JComboBox getInventare(StocFapticPanel panel) {
        return panel.inventare;
    }

    public static JComboBox getCategorii(StocFapticPanel panel) {
        return panel.categorii;
    }

    public static TimedEntry getInventar(StocFapticPanel panel) {
        return panel.inventar;
    }

    public static void setInventar(StocFapticPanel panel, TimedEntry inventar) {
        panel.inventar = inventar;
    }

    public static JButton getStergeInventar(StocFapticPanel panel) {
        return panel.stergeInventar;
    }

    public static JButton getGolireFaptic(StocFapticPanel panel) {
        return panel.golireFaptic;
    }

    public static JButton getScriptic(StocFapticPanel panel) {
        return panel.scriptic;
    }

    public static int findRowIndex(StocFapticPanel panel, int i) {
        return panel.findRowIndex(i);
    }

    public StocFapticPanel() {
        // Only the StockLogic instance is set here; the combos, buttons and report model are made
        // later by createCustomParamsPanel, createTotalPanel and doStuff.
        this.stockLogic = StockLogic.getInstance();
    }

    @Override
    public final Hashtable buildCriteria(Date stockDate, Date stop) {
        // For "all", both warehouse and category keys get -1 instead of being left out, because
        // queryData unboxes both values and needs them to be present.
        this.searchCriteria = new Hashtable();
        this.searchCriteria.put(DisplayKeys.employeesVisible, stockDate);
        // Entries in printCriteria become labels for the printed or exported report, so a filter
        // set back to "all" must be removed, not left over from an earlier call.
        this.printCriteria.put("Data stoc", stockDate);
        // The selected warehouse id goes into the search map only when
        // LoggerFactory$1.anythingButAllSelected returns true for the combo; otherwise -1 is used.
        if (LoggerFactory$1.anythingButAllSelected(this.magazii)) {
            ArticleInfo articleInfo = (ArticleInfo) this.magazii.getSelectedItem();
            this.searchCriteria.put("id_magazie", articleInfo.getId());
            this.printCriteria.put("Magazie", articleInfo.name);
        } else {
            this.searchCriteria.put("id_magazie", -1);
            this.printCriteria.remove("Magazie");
        }
        // The category filter follows the same rule with ColoredItem: id for the search, label for
        // the printout, and -1 with no printed entry otherwise.
        if (LoggerFactory$1.anythingButAllSelected(this.categorii)) {
            ColoredItem productCategory = (ColoredItem) this.categorii.getSelectedItem();
            this.searchCriteria.put("Categorie", productCategory.id);
            this.printCriteria.put("Categorie", productCategory.label);
        } else {
            this.searchCriteria.put("Categorie", -1);
            this.printCriteria.remove("Categorie");
        }
        return this.searchCriteria;
    }

    @Override
    public final void printReport() {
        // Both output paths use reportInterface, which is set in doStuff, together with the
        // inherited data vector.
        DocumentGenerator.getInstance().printReport(this, this.reportInterface, data);
    }

    @Override
    public final void previewReport() {
        DocumentGenerator.getInstance().renderFoFile(DocumentGenerator.getInstance().buildA4Report(data, this.reportInterface));
    }

    @Override
    public final Vector queryData(Hashtable hashtable) {
        // The map must come from buildCriteria: both ids are read as Integer (-1 means no filter),
        // and the date under DisplayKeys.employeesVisible becomes a Timestamp with the same
        // milliseconds.
        int intValue = (Integer) hashtable.get("id_magazie");
        int intValue2 = (Integer) hashtable.get("Categorie");
        Date date = (Date) hashtable.get(DisplayKeys.employeesVisible);
        // The current inventar and the inherited whatToPrint value are passed along, so the rows
        // depend on the chosen inventory and print mode as well as on the filters.
        return this.stockLogic.loadStockDifferences(intValue, new Timestamp(date.getTime()), this.inventar, intValue2, whatToPrint);
    }

    @Override
    public final void exportExcel(File file) {
        // Write and I/O errors are only logged, so the caller gets no exception and no sign that
        // the file may be missing or incomplete.
        try {
            ExcelExporter.export(file, data, new StockExcelRowWriter(this), this.printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e2) {
            Logger.logException(this, e2);
        }
    }

    @Override
    public String getName() {
        return "Diferente inventar";
    }

    @Override
    public final ListTableModel createTableModel() {
        // Stored in the inherited tableModel field as well as returned, because updateQuantity
        // later sends row updates through that same instance.
        tableModel = new ListTableModel(columnTitles, columnClasses, new StockTableEditor(this));
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        // MigLayout fills the cells; a constraint with "wrap" ends the row, so the buttons form
        // rows of six, then two wide buttons per row.
        JPanel jPanel = new JPanel(new MigLayout("", "fill", ""));
        JButton button = new JButton("Cod bare");
        button.addActionListener(new BarcodeSearchListener(this, this));
        jPanel.add(button, "grow");
        JButton button2 = new JButton("Salveaza inventar");
        button2.addActionListener(new SaveInventoryListener(this, this));
        jPanel.add(button2, "grow");
        this.golireFaptic = new JButton("Goleste faptic");
        this.golireFaptic.addActionListener(new ClearStockListener(this, this));
        jPanel.add(this.golireFaptic, "grow");
        this.scriptic = new JButton("Initializeaza cu scriptic");
        this.scriptic.addActionListener(new ActualStockInitListener(this, this));
        jPanel.add(this.scriptic, "grow");
        this.zero = new JButton("Initializeaza cu ZERO");
        this.zero.addActionListener(new ZeroStockInitListener(this, this));
        jPanel.add(this.zero, "grow");
        this.stergeInventar = new JButton("Sterge inventar");
        this.stergeInventar.addActionListener(new DeleteInventoryListener(this, this));
        // Starts disabled; other code reaches it through getStergeInventar and can enable it.
        this.stergeInventar.setEnabled(false);
        jPanel.add(this.stergeInventar, "grow,wrap");
        JButton button3 = new JButton("Incarca faptic din deverPOS");
        // The import listeners get this panel several times in their constructors, once for each
        // role it plays for them.
        button3.addActionListener(new ImportInventoryListener(this, this, this));
        jPanel.add(button3, "grow, span 2");
        JButton button4 = new JButton("Productie cu inventar intermitent");
        button4.addActionListener(new ProductionDateImportListener(this, this, this));
        // The button and its listener are created in every case, but the button is shown only when
        // the license check for that feature passes; the terminal import button below works the
        // same way.
        if (LicenseManager.getInstance().isLicensedApp("PRODUCTIE_CU_INVENTAR_INTERMITENT")) {
            jPanel.add(button4, "grow, span 2");
        }
        JButton button5 = new JButton("Tipareste PV Inventar");
        button5.addActionListener(new PriceUpdateListener(this));
        jPanel.add(button5, "grow, span 2, wrap");
        JButton button6 = new JButton("Incarca faptic din deverBarcodeApp");
        button6.addActionListener(new StockFileImportListener(this, this, this));
        jPanel.add(button6, "grow, span 2");
        JButton button7 = new JButton("Incarca faptic din terminal inventariere");
        button7.addActionListener(new StockImportFileListener(this, this));
        if (LicenseManager.getInstance().isLicensedApp("INVENTAR_CU_TERMINAL_INVENTARIERE")) {
            jPanel.add(button7, "grow, span 2");
        }
        this.incarcaFacpticDinXml = new JButton("Incarca faptic din XML");
        this.incarcaFacpticDinXml.addActionListener(new StockXmlImportListener(this, this));
        jPanel.add(this.incarcaFacpticDinXml, "wrap, grow, span 2");
        return jPanel;
    }

    // Returns the row index of the stock line with the given id, or -1 if it is not shown.
    private int findRowIndex(int i) {
        for (int i2 = 0; i2 < data.size(); i2++) {
            if (((TotalLine) data.elementAt(i2)).id == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel jPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Each row is a label in column 0 and a combo in column 1; gridx and weightx are reset at
        // each new row because one constraints object is reused for every add.
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // Labels sit at the left, and each combo
        // takes the spare width through weightx 1.0.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.0d;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel.add(new JLabel("Magazie"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0d;
        // The combos exist only after this method runs, so doStuff and buildCriteria need it to
        // have been called first.
        this.magazii = new JComboBox<>();
        jPanel.add(this.magazii, gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0.0d;
        jPanel.add(new JLabel("Inventar"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0d;
        this.inventare = new JComboBox();
        jPanel.add(this.inventare, gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0.0d;
        jPanel.add(new JLabel(Messages.categorie), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0d;
        this.categorii = new JComboBox();
        jPanel.add(this.categorii, gridBagConstraints);
        return jPanel;
    }

    @Override
    public final void refreshTotals() {
    }

    @Override
    public final DateRangeSource createDateSelector() {
        return new DateTimePanel();
    }

    @Override
    public void doStuff() {
        // The warehouse list is loaded with false as the last argument and the category list with
        // true; the combos must already exist, so this runs after createCustomParamsPanel.
        LoggerFactory$1.replaceItemsForCombo(this.magazii, this.stockLogic.getWarehouses(), false);
        LoggerFactory$1.replaceItemsForCombo(this.categorii, ProductManager.getInstance().getSortedSubCategories(), true);
        // The listeners are added after the combos are filled, so loading the first items does not
        // trigger them.
        this.magazii.addActionListener(new ComboRefreshListener(this));
        this.inventare.addActionListener(new ItemSelectionListener(this));
        // WAREHOUSES_CHANGED and 1 are the event kinds these listeners subscribe to, and they are
        // passed through unchanged.
        this.stockLogic.addListener(new ComboReloadTask(this), StockLogic.WAREHOUSES_CHANGED);
        ProductManager.getInstance().addListener(new ComboReloadWithFlagTask(this), 1);
        // printReport and previewReport use this model, and the barcode handler is reached by
        // other classes through getAddFapticInterface, so both exist only once doStuff has run.
        this.reportInterface = new StockTableModel(this);
        this.addFapticInterface = new BarcodeScanHandler(this);
    }

    public final void updateQuantity(int i, double d, String str, boolean z) throws SQLException {
        int findRowIndex;
        // An id that is not among the shown rows is only logged with the product name, and nothing
        // is saved or changed.
        if ((findRowIndex = findRowIndex(i)) < 0 || findRowIndex >= data.size()) {
            Logger.logDebug(this, "NU AM GASIT IN ECRAN idStock " + i + " produs : " + str);
            return;
        }
        TotalLine totalLine = (TotalLine) data.elementAt(findRowIndex);
        // The database is updated before the row in memory, so if addFapticQuantity throws
        // SQLException the row stays unchanged; when an inventory is selected, only the shown row
        // changes.
        if (this.inventar == null) {
            this.stockLogic.addFapticQuantity(totalLine.id, totalLine.count, d, z);
        }
        // d is added to the row's price field, for example 5 plus a scanned 2 gives 7; the row is
        // marked active, its margin is recomputed and only that table row is redrawn.
        totalLine.price += d;
        totalLine.active = true;
        totalLine.recomputeMargin();
        tableModel.fireTableRowsUpdated(findRowIndex, findRowIndex);
    }

    @Override
    public final Comparator getComparator(int i) {
        return null;
    }

    @Override
    public final void execute() {
        // Running the Action only empties the warehouse combo.
        this.magazii.removeAllItems();
    }

    // Warns when a scanned barcode also belongs to a product other than the named one.
    public static void warnDuplicateBarcode(String str, String str2, Double d, Product product) {
        // No warning when str fails Validators.correctString or when it matches the product name
        // ignoring case; for example "Apa" and "APA" give no warning.
        if (!Validators.correctString(str) || product.getName().equalsIgnoreCase(str)) {
            return;
        }
        // Only logs the warning with the barcode, the counted quantity and both product names;
        // nothing is merged or moved here.
        Logger.logWarning(StocFapticPanel.class.getName(), "PRODUSE DUBLATE: Codul de bare " + str2 + " Inventariat (" + d + ") pe produsul \"" + str + "\" este asociat si cu produsul \"" + product.getName() + "\", care va prelua si cantitatea inventariata . FACETI COMASARE SAU CORECTATI MANUAL !");
    }
    /**
     * These accessors give the helper classes access to the inherited data, tableModel,
     * dateSelector, whatToPrint and permission flags; the numbered variants return the same field
     * as their base accessor.
     */
    public static FapticNameRecorder getAddFapticInterface(StocFapticPanel panel) { return panel.addFapticInterface; }
    public static Vector getData(StocFapticPanel panel) { return panel.data; }
    public static Vector getData2(StocFapticPanel panel) { return panel.data; }
    public static Vector getData3(StocFapticPanel panel) { return panel.data; }
    public static Vector getData4(StocFapticPanel panel) { return panel.data; }
    public static Vector getData6(StocFapticPanel panel) { return panel.data; }
    public static DateRangeSource getDateSelector(StocFapticPanel panel) { return panel.dateSelector; }
    public static Hashtable getPrintCriteria(StocFapticPanel panel) { return panel.printCriteria; }
    public static ListTableModel getTable4(StocFapticPanel panel) { return panel.tableModel; }
    public static ListTableModel getTableModel(StocFapticPanel panel) { return panel.tableModel; }
    public static Hashtable getSearchCriteria(StocFapticPanel panel) { return panel.searchCriteria; }
    public static int getWhatToPrint(StocFapticPanel panel) { return panel.whatToPrint; }
    public static int getWhatToPrint2(StocFapticPanel panel) { return panel.whatToPrint; }
    public static int getWhatToPrint3(StocFapticPanel panel) { return panel.whatToPrint; }
    public static boolean isCanAdd(StocFapticPanel panel) { return panel.canAdd; }
    public static boolean isCanAdd3(StocFapticPanel panel) { return panel.canAdd; }
    public static boolean isCanModify(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanModify2(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanModify5(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanModify9(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanModify10(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanModify11(StocFapticPanel panel) { return panel.canModify; }
    public static boolean isCanManage(StocFapticPanel panel) { return panel.canManage; }
    public static boolean isCanManage2(StocFapticPanel panel) { return panel.canManage; }
    public static boolean isCanManage5(StocFapticPanel panel) { return panel.canManage; }
    public static boolean isCanManage9(StocFapticPanel panel) { return panel.canManage; }
    public static boolean isCanManage10(StocFapticPanel panel) { return panel.canManage; }
    public static boolean isCanManage11(StocFapticPanel panel) { return panel.canManage; }
}
