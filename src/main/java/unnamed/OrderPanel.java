/*
 * Swing panel for building a delivery order in two stages: products are first collected in a
 * preorder table (tab 0), then marcaj prints them per kitchen section and moves them into the
 * order table (tab 1), and the note, fiscal print and settle actions close the order. The current
 * order, table key and waiter are panel state set by setTableOrder and refreshed by refreshView,
 * and ensureOrder opens an order on first need. Products enter through the entry combo, the browse
 * catalog, menu and context actions, or importOnlineOrders, which turns each downloaded online
 * order into a client, an order and preorder lines by calling addProduct. Return mode, platou mode
 * and a forced printer are flags kept on the panel that later calls read, so the order of
 * setRetur, the platou toggle and markOrder matters.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.PowerSearchProduct;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.livrariordersimport.Item;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Receives scale readings through onWeight and exposes protected factory hooks (table models,
 * order mouse listener, row colors, search panel, item text) that subclasses override to change
 * behaviour without touching the flows below.
 */
public class OrderPanel extends JPanel implements WeightListener {

    /**
     * One-pixel gap shared by every GridBagConstraints built in this panel, so changing it spaces
     * the entry row, header and both table panels alike.
     */
    protected Insets insets = new Insets(1, 1, 1, 1);
    /**
     * link to restaurant logic
     */
    public RestLogic logic;
    /**
     * link to main delivery panel
     */
    public LivrariMainPanel main;
    /**
     * link to config
     */
    public AppSettings2 config;
    /**
     * mark button
     */
    protected JButton marcaj;
    /**
     * incaseaza button
     */
    protected JButton incasat;
    /**
     * platou button
     */
    protected JButton platouButton;
    /**
     * nota button
     */
    protected JButton nota;
    /**
     * add product to order
     */
    public JButton productsAddButton;
    /**
     * UNUSED
     */
    protected JButton logout;
    /**
     * product department list
     */
    Vector sectii;
    /**
     * entered quantity for current product
     */
    public JTextField productsQuantity;
    /**
     * price entered or computed for product
     */
    public JTextField productsPrice;
    /**
     * output value of available stock for current product
     */
    protected JTextField availableQuantity;
    /**
     * order currently being edited
     */
    public Order order;
    /**
     * selected table
     */
    protected ItemKey table;
    /**
     * used for table transfers
     */
    protected ItemKey transferSource;
    /**
     * waiter for selected order
     */
    public StockRecord waiter;
    /**
     * Current platou id
     */
    int platouId = 0;
    /**
     * platou mode is On/Off
     */
    boolean platou;
    /**
     * Header labels created in createHeaderPanel; refreshView fills ospatarText and orderText,
     * updatePromoText fills promoText with the promotion name, which PROTOCOL and then RETUR
     * override, and updateClientText fills clientText.
     */
    protected JLabel promoText;
    protected JLabel clientText;
    protected JLabel ospatarText;
    protected JLabel orderText;
    protected JLabel protocolText;
    /**
     * Holds the order total as text from AppUtils.formatMoney2; importOnlineOrders reads it back
     * with Double.parseDouble to record the requested payment, so its text must stay a plain
     * number.
     */
    protected JLabel totalOrder;
    protected JLabel totalPreorder;
    /**
     * the products dropbox
     */
    public SearchComboBox produseCombo;
    /**
     * Built in createOrderPanel as a PaymentContext and passed to PaymentTypeService.updateTotals
     * whenever payments are reloaded, so the payment panel totals follow the current order.
     */
    PaymentSource orderObserver;
    /**
     * table model for the order table
     */
    public SalesTableModel orderTm;
    /**
     * the preorder table
     */
    public SalesTableModel preorderTm;
    /**
     * Exists only when LivrariMainPanel.enabled; its caption comes from buildImportLabel and is
     * updated by the import progress listener registered next to it.
     */
    protected JButton importButton;
    /**
     * HTML button captions built once from UiStrings; each Stop variant draws its text bold and
     * red to signal that the mode it belongs to is active.
     */
    protected final String transferString = new StringBuilder()
            .append("<html><center>")
            .append(UiStrings.transfera)
            .append("</center>" + "</html>")
            .toString();
    protected final String transferStringStop = new StringBuilder()
            .append("<html><center>" + "<strong><font color=\"red\">")
            .append(UiStrings.aici)
            .append("</font>" + "</strong>" + "</center></html>")
            .toString();
    /**
     * updatePlatouButtonText swaps between this caption and platouStringStop according to the
     * platou flag, so the button shows whether new lines are being grouped into a platou.
     */
    private final String platouString = new StringBuilder()
            .append("<html><center>")
            .append(UiStrings.platouStart)
            .append("</center></html>")
            .toString();
    private final String platouStringStop = new StringBuilder()
            .append("<html><center><strong><font color=\"red\">")
            .append(UiStrings.platouGata)
            .append("</font></strong></center></html>")
            .toString();
    /**
     * the entry panel
     */
    public NumericKeypadPanel quantityInput;
    /**
     * Preferred width and height of both table scroll panes, 500 by 200 pixels; the layout can
     * still grow them.
     */
    private int scroolWidth = 500;
    private int scroolHeight = 200;
    private JTable preorderJTable;
    private JTable orderJTable;
    /**
     * order tabs
     */
    public JTabbedPane tabs;
    /**
     * Printer used for section marcaj; null lets the logic pick one, markOrder fills it from the
     * selected printer when useDefaultMarcajPrinter is set and resets it to null afterwards unless
     * keepForcedPrinter is true.
     */
    AbstractPrinter forcedPrinter = null;
    /**
     * Check this option to create an OrderPanel that presses marcaj after each precomanda product is added.
     */
    private boolean marcajAtPrecomandaAdd = false;
    /**
     * set when the panel is shown inside a menu; the platou is then not closed on marcaj.
     */
    boolean insideMenu = false;
    /**
     * Daca aduceti meniurile ca produse cu preturi negative,
     * folositi acesta optione pentru a
     * descarca tot platoul, nu doar produsul pu click.
     */
    public boolean deleteAllPlateau = true;
    /**
     * we are only marking orders
     */
    private boolean marcajOnly = false;
    /**
     * was last quantity read from cantar ?
     */
    protected boolean readFromCantar = false;
    /**
     * are we in return mode ?
     */
    protected boolean isRetur = false;
    /**
     * the return order id
     */
    int idReturOrder = -1;

    /**
     * the selector nodes to display in Browse tab. If null, all nodes are eligible
     */
    private String visibleSelectorLevels;
    /**
     * the product browse tab data model
     */
    protected SelectorBase searchDataProvider;
    /**
     * Pattern from AppSettings2.dateTimePattern; chooseDeliveryTime uses it both to prefill the
     * delivery-time prompt and to parse what the operator types, so both sides always agree on
     * format.
     */
    private SimpleDateFormat dataOraLivrareFormat;
    /**
     * Static, so it is shared by every OrderPanel and kept until the JVM exits; keys are online
     * order ids and only the presence of a key is checked. Hashtable gives synchronized access.
     */
    private static Map<Long, Long> ignoredOnlineOrders = new Hashtable<>();

    /**
     * Copies collaborators and flags before initLayout, because building the action and order
     * panels reads config and marcajOnly; changing this order would build buttons with default
     * flag values.
     */
    public OrderPanel(final RestLogic logic,
                      LivrariMainPanel main,
                      final AppSettings2 config,
                      Vector sectii,
                      final boolean marcajAtPrecomandaAdd,
                      final boolean insideMenu,
                      final boolean marcajOnly,
                      final String visibleSelectorLevels) {
        this.logic = logic;
        this.main = main;
        this.config = config;
        this.sectii = sectii;
        this.marcajAtPrecomandaAdd = marcajAtPrecomandaAdd;
        this.deleteAllPlateau = false;
        this.marcajOnly = marcajOnly;
        this.visibleSelectorLevels = null;

        // The date format comes from the AppSettings2 singleton rather than the config argument,
        // so both must point to the same settings for the prompt to match stored values.
        dataOraLivrareFormat = new SimpleDateFormat(AppSettings2.getInstance().dateTimePattern);
        searchDataProvider = new ProductSearchSource(this, SelectorLevel.PRODUS.name());
        initLayout();

    }

    /**
     * Lays out a two-column MigLayout: header across the top, order tabs and actions side by side,
     * then the optional entry row and the browse catalog spanning both columns.
     */
    protected void initLayout() {
        setLayout(new MigLayout("", // Layout Constraints
                "[grow] []", // Column constraints
                "[] [] [] [grow]")); // Row constraints

        add(createHeaderPanel(), "growx,wrap,span 2");
        tabs = new JTabbedPane();

        // Tab positions are relied on throughout: setSelectedIndex(0) means the preorder tab and 1
        // the order tab, so inserting a tab before these would redirect every such call.
        tabs.add(createPreorderPanel(), UiStrings.precomanda);
        tabs.add(createOrderPanel(), UiStrings.comanda);
        add(tabs, "grow");
        add(createActionsPanel(), "grow,wrap");

        // When showProductEntry is off, produseCombo, productsQuantity, productsPrice,
        // availableQuantity and productsAddButton are never created and stay null.
        if (config.showProductEntry) {
            add(createProductEntryPanel(), "growx,wrap, span 2");
        }

        add(createSearchPanel(), "grow, wrap, span 2");

    }

    /**
     * Builds one GridBag row: every cell advances gridx by one, and the product combo alone gets
     * weightx 1 so it takes the spare width; the stock label and field appear only with
     * showStockAvailable, so later cells shift left when it is off.
     */
    protected JPanel createProductEntryPanel() {
        productsQuantity = new JTextField(5);
        productsPrice = new JTextField(10);
        availableQuantity = new JTextField(10);

        JPanel productsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 0;
        gbc.weighty = 0;
        //
        gbc.gridx = 0;
        gbc.gridy = 0;
        productsPanel.add(new JLabel(UiStrings.produs), gbc);
        gbc.weightx = 1;
        gbc.gridx++;

        // Read quietly, so a missing XComboSearchInProduct setting yields a default value instead
        // of an error; it is handed to SearchComboBox together with the power-search product list.
        boolean searchInProduct = ConfigManager.getInstance().getBooleanQuiet("XComboSearchInProduct");
        produseCombo = new SearchComboBox(new FilterableListModel(ProductManager.getInstance().getPowerSearchProducts()), searchInProduct);
        // A prototype value of 33 characters fixes the combo width without measuring every product
        // in the model, which keeps creation fast for large catalogs.
        produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        produseCombo.addFocusListener(new ProductComboFocusListener2(this));

        productsPanel.add(produseCombo, gbc);
        gbc.weightx = 0;
        if (AppSettings2.getInstance().showStockAvailable) {
            gbc.gridx++;
            productsPanel.add(new JLabel(UiStrings.totalDispBlocat), gbc);
            gbc.gridx++;
            productsPanel.add(availableQuantity, gbc);
            availableQuantity.setFocusable(false);
            availableQuantity.setEditable(false);
        }
        gbc.gridx++;
        productsPanel.add(new JLabel(UiStrings.cantitate), gbc);
        gbc.gridx++;
        // Each field gets its own focus listener (quantity, price, product combo); these
        // listeners, together with ProductFocusPolicy, drive what happens when the operator tabs
        // through the row.
        productsQuantity.addFocusListener(new QuantityFocusListener2(this));
        productsPanel.add(productsQuantity, gbc);
        gbc.gridx++;
        productsPanel.add(new JLabel(UiStrings.pret), gbc);
        gbc.gridx++;
        productsPrice.addFocusListener(new PriceFocusListener3(this));
        // With priceEditable off the price field only shows the catalog price filled by
        // updateProductPrice.
        if (!AppSettings2.getInstance().priceEditable) {
            productsPrice.setEditable(false);
        }
        productsPanel.add(productsPrice, gbc);

        gbc.gridx++;
        productsAddButton = new JButton(UiStrings.adauga);
        productsAddButton.addActionListener(new AddProductListener2(this));

        // Alt+A triggers the add button from anywhere in the window, in addition to the
        // AddProductListener2 click.
        productsAddButton.setMnemonic(KeyEvent.VK_A);
        productsPanel.add(productsAddButton, gbc);

        //focus policy in the 'Add to order' panel
        ProductFocusPolicy productFocusPolicy = new ProductFocusPolicy(this);

        // Making the row a focus cycle root keeps Tab inside the entry row, in the order given by
        // ProductFocusPolicy, instead of leaving for the tables.
        productsPanel.setFocusCycleRoot(true);
        productsPanel.setFocusTraversalPolicy(productFocusPolicy);

        return productsPanel;
    }

    /**
     * Fills the price field with the formatted catalog price of the combo selection; with no
     * selection the field keeps its previous text.
     */
    protected void updateProductPrice() {
        Product selected_produs = (Product) produseCombo.getSelectedItem();

        if (selected_produs != null) {
            String price = AppUtils.formatMoney2(RestLogic.getInstance().getPriceSafe(selected_produs.getId()));
            productsPrice.setText(price);
        }
    }

    /**
     * Four bold red labels in one GridBag row (waiter, order id, promotion, client), each given
     * weightx 1 so they share the width equally; the font size comes from headerFontSize.
     */
    public JPanel createHeaderPanel() {
        JPanel headerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 0;

        Font headerFont = new Font(null, Font.BOLD, AppSettings2.getInstance().headerFontSize);

        gbc.gridx = 0;
        gbc.gridy = 0;
        ospatarText = new JLabel();
        headerPanel.add(ospatarText, gbc);
        ospatarText.setForeground(Color.RED);
        ospatarText.setFont(headerFont);
        headerPanel.add(ospatarText, gbc);

        gbc.gridx++;
        orderText = new JLabel();
        headerPanel.add(orderText, gbc);
        orderText.setForeground(Color.RED);
        orderText.setFont(headerFont);
        headerPanel.add(orderText, gbc);

        gbc.gridx++;
        promoText = new JLabel();
        headerPanel.add(promoText, gbc);
        promoText.setForeground(Color.RED);
        promoText.setFont(headerFont);
        headerPanel.add(promoText, gbc);

        gbc.gridx++;
        clientText = new JLabel();
        headerPanel.add(clientText, gbc);
        clientText.setForeground(Color.RED);
        clientText.setFont(headerFont);
        headerPanel.add(clientText, gbc);

        return headerPanel;
    }

    /**
     * Preorder tab: the table spans two columns and takes all spare height, and a total row with
     * weighty 0 sits under it.
     */
    protected final JPanel createPreorderPanel() {
        JPanel orderPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;

        preorderTm = createPreorderTableModel();
        preorderJTable = new JTable(preorderTm);
        // The same RowColorRenderer is set on every column below, so a row is colored as a whole
        // by RowColorProvider2 rather than cell by cell.
        RowColorProvider2 colorProvider = new RowColorProvider2(preorderTm);

        RowColorRenderer rowColorRenderer = new RowColorRenderer(colorProvider, preorderTm);

        // Column widths are fitted to the model first and the configured row height applied next,
        // before the renderer is attached.
        UiUtils.fitColumnWidths(preorderJTable, preorderTm);
        UiUtils.setTableRowHeight(preorderJTable, config.rowHeight);
        Enumeration columns = preorderJTable.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn tc = (TableColumn) columns.nextElement();
            tc.setCellRenderer(rowColorRenderer);
        }
        gbc.gridwidth = 2;
        JScrollPane scroolPane = new JScrollPane(preorderJTable);
        scroolPane.setPreferredSize(new Dimension(scroolWidth, scroolHeight));
        orderPanel.add(scroolPane, gbc);
        // The preorder table uses OrderTableMouseListener3 directly, while the order table gets
        // its listener from createOrderMouseListener so subclasses can change only the latter.
        preorderJTable.addMouseListener(new OrderTableMouseListener3(this));

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        JLabel totalLabel = new JLabel(UiStrings.total);
        totalLabel.setForeground(Color.RED);
        orderPanel.add(totalLabel, gbc);

        gbc.gridx++;
        totalPreorder = new JLabel("");
        totalPreorder.setForeground(Color.RED);
        orderPanel.add(totalPreorder, gbc);

        return orderPanel;
    }

    /**
     * Rebuilds the preorder list keeping only lines whose extraPrice is not zero and hands the new
     * vector to the model; the original vector is not modified in place.
     */
    protected final void removeZeroQuantityItems() {
        Vector newSales = new Vector();
        final Vector sales = preorderTm.getSales();
        for (int i = 0; i < sales.size(); i++) {
            OrderLine ol = (OrderLine) sales.elementAt(i);
            if (ol.extraPrice != 0) {
                newSales.add(ol);
            }
        }
        preorderTm.setSales(newSales);
    }

    /**
     * Recomputes the preorder total from the model and writes it formatted to totalPreorder;
     * callers run it after every change to the preorder lines.
     */
    final void updatePreorderTotal() {
        double value = preorderTm.getTotalValue();
        String valStr = AppUtils.formatMoney2(value);
        totalPreorder.setText(valStr);
    }

    /**
     * Notifies both tables that all rows may have changed, then refreshes the preorder total; the
     * order total is left as it was.
     */
    final void refreshTables() {
        preorderTm.fireTableDataChanged();
        orderTm.fireTableDataChanged();
        updatePreorderTotal();
    }

    /**
     * With no value for propertyName every payment type matches; otherwise only a type whose label
     * equals, ignoring case, one entry of the comma list. Example: property "Cash,Card" accepts
     * label "card" and rejects "Voucher".
     */
    protected static boolean matchesLevelFilter(PaymentType type,
                                                String propertyName) {
        final String applyLevels = ConfigManager.getInstance().getStringOrDefault(propertyName, null);
        if (Validators.correctString(applyLevels)) {
            Vector v = StringUtils.splitSorted(applyLevels, ',');
            for (String s : (Vector<String>) v) {
                if (s.equalsIgnoreCase(type.label)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses to color order rows differently; the preorder table always uses
     * RowColorProvider2.
     */
    protected ColorProvider createTableRenderer(SalesTableModel orderTm) {
        return new RowColorProvider2(orderTm);
    }

    /**
     * Order tab: the table spans three columns, and under it sit the total label, the total value
     * and the payment panel, the latter only when the panel is not in marcajOnly mode.
     */
    protected final JPanel createOrderPanel() {
        JPanel sellPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        orderTm = createOrderTableModel();

        orderJTable = new JTable(orderTm);
        orderJTable.addMouseListener(createOrderMouseListener(this));
        RowColorRenderer rowColorRenderer = new RowColorRenderer(createTableRenderer(orderTm), orderTm);

        UiUtils.fitColumnWidths(orderJTable, orderTm);
        UiUtils.setTableRowHeight(orderJTable, config.rowHeight);
        Enumeration columns = orderJTable.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn tc = (TableColumn) columns.nextElement();
            tc.setCellRenderer(rowColorRenderer);
        }
        JScrollPane scroolPane = new JScrollPane(orderJTable);
        scroolPane.setPreferredSize(new Dimension(scroolWidth, scroolHeight));
        sellPanel.add(scroolPane, gbc);

        // The payment panel and its observer are built even in marcajOnly mode, so orderObserver
        // is always available for the updateTotals calls in addPayment and refreshView.
        orderObserver = new PaymentContext(this);
        JPanel pp = PaymentTypeService.getInstance().createPanel(orderObserver, new PaymentActionHandler(this,
                this));

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        JLabel totalLabel = new JLabel(UiStrings.total);
        totalLabel.setForeground(Color.RED);
        sellPanel.add(totalLabel, gbc);

        gbc.gridx++;
        totalOrder = new JLabel("");
        totalOrder.setForeground(Color.RED);
        sellPanel.add(totalOrder, gbc);

        gbc.weightx = 0;
        gbc.gridx++;
        if (!marcajOnly) {
            sellPanel.add(pp, gbc);
        }
        return sellPanel;
    }

    /**
     * Stores one payment of the given type for the current order, with the amount passed in both
     * amount positions, then reloads all stored payment items of the order and recomputes the
     * payment totals from them, so the panel reflects the repository rather than a running sum.
     */
    void addPayment(PaymentType paymentType, double ammount, String paymentNote) {
        Payment2 p = new Payment2(
                paymentType.id,
                ammount,
                paymentType.ecrMapping,
                paymentType.label,
                paymentNote,
                0,
                ammount);
        RestLogic.addSaleItem(order, p);
        Vector items = PaymentRepository.getInstance().findItemsSafely(order.getId(), -1);
        PaymentTypeService.getInstance().updateTotals(items, orderObserver);
    }

    /**
     * Hook for subclasses; componentToFocus is the component the listener is given to return focus
     * to.
     */
    protected MouseListener createOrderMouseListener(Component componentToFocus) {
        return new OrderTableMouseListener2(this, componentToFocus);
    }

    /**
     * Asks for a new quantity and returns {quantity, prevPrice}; any cancel or non-numeric input
     * returns null, so callers must treat null as abort.
     */
    final double[] askQuantityValues(double prevPrice,
                                     double price,
                                     int productId,
                                     String productName) {
        double value = 0;
        double prevValue = 0;
        {
            final Product innerProd = ProductManager.getInstance().getCachedProductSafe(productId);
            // Products exported to the scale are asked through RestGuiUtils.askQuantity with the
            // price; others through a free-text dialog that is then checked with
            // Validators.correctDouble.
            if (innerProd.isExportCantar()) {
                Double input = RestGuiUtils.askQuantity(innerProd.getName(), price);
                if (input == null) {
                    DialogUtils.showNimbusMessage(this, "Introduceti un numar", UiStrings.nuPotContinua);
                    return null;
                }
                value = input;
            } else {
                final String input = DialogUtils.inputDialog(UiUtils.mainFrame, "Modifica cantitatea la " + productName, false, null, true);

                if (input == null) {
                    return null;
                }
                if (Validators.correctDouble(input)) {
                    value = Double.parseDouble(input);
                } else {
                    return null;
                }
            }
            // Negative input is clamped, so typing "-2" returns {0, prevPrice}; a zero quantity is
            // left for the caller to handle.
            if (value < 0) {
                value = 0;
            }
            prevValue = prevPrice;
        }
        return new double[]{value, prevValue};
    }

    /**
     * Browse catalog at the bottom, fed by ProductBrowseSource with visibleSelectorLevels; that
     * source calls back into getSectionsRow, getSubcategoriesRow, getProductsRow and
     * addSelectedProduct.
     */
    protected JPanel createSearchPanel() {
        ProductBrowseSource dataSource = new ProductBrowseSource(this, visibleSelectorLevels);
        return new CatalogPanel(dataSource, null, (byte) 0);
    }

    /**
     * Adds the product at its catalog price only when that price is zero or more; a negative price
     * makes the call return without adding anything or showing a message.
     */
    void addProductIfStocked(Product produs, double qty, Component component, String extraText) {
        double price = logic.getPriceSafe(produs.getId());
        if (price >= 0) {
            addProductWithPrices(produs, qty, price, component, extraText);
        }
    }

    /**
     * Passes the same price as both list price and charged price, so the resulting line has a tip
     * (difference) of zero.
     */
    protected final void addProductWithPrices(Product produs, double qty, double vat, Component component, String extraText) {
        addProduct(produs, qty, component, extraText, vat, vat, null);
    }

    /**
     * Central add path used by the entry row, browse catalog, context menu and online import:
     * applies return mode, checks that the table is not held by another order, adds one or more
     * preorder lines and then refreshes the preorder view. vat is the list price and basePrice the
     * charged price.
     */
    public void addProduct(Product produs, double qty, Component component,
                           String extraText, double vat,
                           double basePrice, Double weight) {
        // In return mode a product can be added only if it appears in the order being returned;
        // the loop stops at the first line with the same product id.
        if (isRetur) {
            Vector orderItems = logic.getSortedOrders(idReturOrder, true,
                    -1, new IndexOfItemFinder(), -1);
            boolean foundProduct = false;
            for (OrderLine ol : (Vector<OrderLine>) orderItems) {
                if (produs.getId() == ol.getProductId()) {
                    foundProduct = true;
                    break;
                }
            }
            if (!foundProduct) {
                DialogUtils.showNimbusMessage(this, AppUtils.lookup(UiStrings.produsneGasitInComandaNr, new String[]{String.valueOf(produs), String.valueOf
                        (idReturOrder)}), UiStrings.nuPotContinua);
                return;
            }
            // Return lines are stored with negative quantity, e.g. returning 2 units becomes qty
            // -2; the split branch below keeps that sign through Math.signum.
            qty = -qty;
        }

        // 2 means the table holds another waiter's order and 3 means it holds a different order of
        // the same waiter; both abort with a message, anything else continues.
        switch (resolveOrderState()) {
            case 2: {
                DialogUtils.showNimbusMessage(component, UiStrings.comandaDejaDeschisaDeAlt + " " + UiStrings.iesitiPePlan, UiStrings.nuPotContinua);
                return;
            }
            case 3: {
                DialogUtils.showNimbusMessage(component, UiStrings.masaDejaDeschisaDeTine + " " + UiStrings.iesitiPePlan, UiStrings.nuPotContinua);
                return;
            }

        }
        // prepare the platou id
        int platouidp = -1;
        // Lines get the current platou id only while platou mode is on; -1 marks a line outside
        // any platou.
        if (this.platou) {
            platouidp = this.platouId;
        }
        // One timestamp is shared by every line created in this call, including split units and
        // linked combo products, so they can be recognised as one addition.
        long start = System.currentTimeMillis();
        String itemText = adjustItemText(extraText, produs);
        // ingrediente.
        if (AppSettings2.getInstance().showIngredients && !itemText.contains("_Ingrediente_")) {
            final Hashtable pro = ProductManager.getInstance().getAttributeMap(produs.getId());
            if (pro != null) {
                String val = (String) pro.get("Ingrediente");
                if (Validators.correctString(val)) {
                    itemText = itemText + (extraText.length() > 0 ? ", " : "") + "_Ingrediente_: " + val;
                }
            }

        }
        // With splitQuantities the quantity is entered as units of at most 1, each its own line,
        // after an extra confirmation when qty exceeds 10.
        if (AppSettings2.getInstance().splitQuantities) {
            if (qty > 10) {
                if (!DialogUtils.confirm(component, "Cantitatea > 10!! Sunteti sigur ", UiStrings.confirmare)) {
                    return;
                }
            }
            // Worked example: qty 2.5, vat 10, basePrice 8 gives extra2 5; the first unit gets
            // price 10-5=5, then extra2 drops to 0 and the remaining 1 and 0.5 units get price 10,
            // totalling 5+10+5=20=8*2.5. The discount lands on the first units.
            double qty2 = Math.abs(qty);
            // split the difference between the two prices over units of at most 1
            double extra2 = (vat - basePrice) * qty2;
            while (qty2 > 0) {
                double delta = Math.min(1.0d, qty2);

                double extra = Math.min(extra2 / delta, vat);
                double netVatet = MathUtils.round(vat - extra, 2);
                addPreorderItem(netVatet, vat, weight, produs, platouidp, start, itemText, Math.signum(qty) * delta);
                qty2 = qty2 - delta;
                extra2 = extra2 - extra * delta;
            }
        } else {
            // Without splitting a single line is added at basePrice, and its tip becomes vat minus
            // basePrice in addPreorderItem.
            addPreorderItem(basePrice, vat, weight, produs, platouidp, start, itemText, qty);
        }
        // With pushPreorders the order is opened and the preorder lines are priced against it
        // (promotions) at once, before any marcaj.
        if (AppSettings2.getInstance().pushPreorders) {
            ensureOrder();
            Vector sales = preorderTm.getSales();
            RestLogic.getInstance().applyOrderUpdate(order, sales, new OrderLineUpdater());
        }
        // After adding, the preorder tab is shown with its last row selected, so the operator sees
        // the line just added.
        updatePreorderTotal();
        tabs.setSelectedIndex(0);
        preorderJTable.changeSelection(preorderTm.getRowCount() - 1, 0, false, false);
        // Panels built with marcajAtPrecomandaAdd send each addition to the kitchen at once
        // through the same marcaj button action a user would click.
        if (this.marcajAtPrecomandaAdd) {
            this.marcaj.doClick();
        }

    }

    /**
     * Creates one order line at price vatet, records basePrice (the list price) in vat and their
     * difference in tip, adds it to the preorder model, then appends linked combo products when
     * the table's location is a combo level.
     */
    private void addPreorderItem(double vatet,
                                 double basePrice,
                                 Double weight,
                                 Product produs,
                                 int platouidp,
                                 long start,
                                 String extraText,
                                 double qty) {
        OrderLine ol = logic.addOrderLineAtPrice(produs, qty, extraText, -1, platouidp, start, vatet, false, null);
        // tip stores the list price minus the charged price rounded to two decimals, e.g. list 10
        // and charged 5 give 5.0.
        ol.tip = MathUtils.round(basePrice - vatet, 2);
        ol.vat = basePrice;
        // A non-null weight marks the line legacy and stores the charged price in its weight
        // field.
        if (weight != null) {
            ol.isLegacy = true;
            ol.weight = vatet;
        }
        preorderTm.addSale(ol);
        // The table key's quantity field is used as the location id for the cache lookup.
        int tip = this.table.quantity;
        ListItem2 location = RestLogic.getInstance().getLocationFromCache(tip);
        // comboLevelNames is a comma list of location titles; only at those locations does a
        // product pull in its linked products, each added with the same quantity at its own
        // catalog price.
        Vector levels = StringUtils.splitSorted(AppSettings2.getInstance().comboLevelNames, ',');
        boolean foundLevel = false;
        for (String lvlName : (Vector<String>) levels) {
            if (lvlName.equalsIgnoreCase(location.title)) {
                foundLevel = true;
                break;
            }
        }
        if (foundLevel) {
            Vector comboProducts = ProductManager.getInstance().getLinkedProductsSafe(produs);
            if (comboProducts != null && comboProducts.size() > 0) {
                for (Product iProduct : (Vector<Product>) comboProducts) {
                    double iPrice = RestLogic.getInstance().getPriceSafe(iProduct.getId());
                    OrderLine iol = logic.addOrderLine(iProduct, qty, "", -1, -1, -1, -1, start, iPrice, 0);
                    preorderTm.addSale(iol);
                }
            }
        }
        // Only the main line raises SALE_ADDED; linked combo lines are added to the model without
        // their own event.
        RestLogic.getInstance().fireEvent(new Event(EventType.SALE_ADDED, ol));
    }

    /**
     * Hook that lets subclasses rewrite the line text before ingredients are appended; the base
     * version returns it unchanged.
     */
    protected String adjustItemText(String extraText, Product produs) {
        return extraText;
    }

    /**
     * The button toggles platou mode through PlatouToggleAction; its caption is kept in step by
     * updatePlatouButtonText.
     */
    protected final JButton createPlatouButton() {
        JButton platou = new JButton(platouString);
        platou.addActionListener(new PlatouToggleAction(this));
        return platou;
    }

    /**
     * Compares the order already recorded for the table with this panel's order and waiter.
     * Returns 1 when the table is free or holds this very order; 2 when it holds an order of
     * another user; 3 when it holds a different order of this same waiter. Example: panel order
     * 10, table order 12 owned by this waiter gives 3.
     */
    private int resolveOrderState() {
        Order rowOrder = this.logic.findOrderForRow(this.table);
        if (rowOrder != null) {
            if (this.order != null) {
                if (rowOrder.getId() != this.order.getId()) {
                    if (this.waiter.id != rowOrder.getUser()) {
                        return 2;
                    }
                    return 3;
                }

                return 1;
            } else {
                if (this.waiter.id != rowOrder.getUser()) {
                    return 2;
                }
                return 3;
            }
        }

        return 1;
    }

    /**
     * Opens the client picker of the main delivery panel for the current order, using the caller
     * id the main panel has recorded; TableClientSelectionHandler receives the choice.
     */
    public final void chooseClient(Component component) {
        main.pickClientForOrder(new TableClientSelectionHandler(this, component), this.main._callerId, null, "", "",
                this, this.order);
    }

    /**
     * Keypad on top, then action buttons two per row; each button is created even when its name is
     * in LivrariMainPanel.hiddenButtons, so other methods can still call doClick or setEnabled on
     * it.
     */
    protected JPanel createActionsPanel() {
        JPanel actionsPanel = new JPanel(new MigLayout("insets 2"));
        actionsPanel.setBorder(new TitledBorder(UiStrings.actiuni));

        // The keypad value is read by addSelectedProduct as the quantity for the next browse click
        // and receives scale readings through onWeight.
        quantityInput = new NumericKeypadPanel(AppSettings2.getInstance().numpadLayout);
        actionsPanel.add(quantityInput, "span 2, wrap");

        platouButton = createPlatouButton();

        JButton menu = new JButton("<html><center>" + UiStrings.meniu + "<br>&nbsp;" + "</center></html>");
        menu.addActionListener(new MenuAddAction(this, this));
        if (!LivrariMainPanel.hiddenButtons.contains("meniu")) {
            actionsPanel.add(menu, "growx");
        }

        nota = new JButton("<html><center>" + UiStrings.nota
                + "<br>&nbsp;" + "</center></html>");
        nota.addActionListener(new ConfirmOrderAction(this, this, this));
        if (!LivrariMainPanel.hiddenButtons.contains("nota")) {
            actionsPanel.add(nota, "wrap,growx");
        }

        // marcaj and incasat are kept as fields because refreshView, printOrder and settleOrder
        // enable and disable them as the order moves between states.
        marcaj = createMarkButton(this);
        if (!LivrariMainPanel.hiddenButtons.contains("marcaj")) {
            actionsPanel.add(marcaj, "growx");
        }

        incasat = createCashButton(this);
        if (!LivrariMainPanel.hiddenButtons.contains("incasat")) {
            actionsPanel.add(incasat, "wrap,growx");
        }

        if (!LivrariMainPanel.hiddenButtons.contains("platou")) {
            actionsPanel.add(platouButton, "grow");
        }

        JButton details = new JButton("<html><center>Detalii<br>Comanda</center></html>");
        details.addActionListener(new EditOrderDetailsAction(this, this));
        if (!LivrariMainPanel.hiddenButtons.contains("detalii")) {
            actionsPanel.add(details, "wrap,growx");
        }

        final JButton popup = new JButton(
                "<html><center>"
                        + UiStrings.optiuni
                        + "<br>&nbsp;"
                        + "</center>"
                        + "</html>");
        popup.addActionListener(new ShowPopupMenuAction(this, popup));
        if (!LivrariMainPanel.hiddenButtons.contains("optiuni")) {
            actionsPanel.add(popup, "growx");
        }
        // The scale button exists only with cantarEnabled; ScaleReadFlagAction works with the
        // readFromCantar flag that onWeight resets.
        if (AppSettings2.getInstance().cantarEnabled) {
            JButton cantar = new JButton(
                    "<html><center>"
                            + UiStrings.cantar
                            + "<br>&nbsp;"
                            + "</center>"
                            + "</html>");
            cantar.addActionListener(new ScaleReadFlagAction(this));
            if (!LivrariMainPanel.hiddenButtons.contains("cantar")) {
                actionsPanel.add(cantar, "wrap,growx");
            }
        }

        // Import is offered only when delivery imports are enabled; the listener registered here
        // receives import progress so the button caption can show the pending count.
        if (LivrariMainPanel.enabled) {
            importButton = new JButton(buildImportLabel(0));
            importButton.addActionListener(new ReloadOrdersAction(this));
            if (!LivrariMainPanel.hiddenButtons.contains("import")) {
                actionsPanel.add(importButton, "wrap,growx");
            }
            OrderImportManager.getInstance().addObjectListener(new ImportProgressListener(this), 1101);
        }
        // In marcajOnly mode the note and cash actions stay visible but disabled, so orders can
        // only be sent to the kitchen.
        if (this.marcajOnly) {
            nota.setEnabled(false);
            incasat.setEnabled(false);
        }

        return actionsPanel;
    }

    /**
     * Builds the import caption, e.g. 0 gives "Import<br>(0)" in normal color and 3 gives
     * "Import<br>(3)" wrapped in a red font tag.
     */
    static String buildImportLabel(int importSize) {
        return "<html><center>"
                + ((importSize > 0) ? "<font color=\"red\">" : "")
                + "Import<br>" + "(" + importSize + ")" + "</center>"
                + ((importSize > 0) ? "</font>" : "")
                + "</html>";
    }

    /**
     * For each downloaded online order: skips ignored ones, finds or creates the client, opens an
     * order, groups items into platouri, resolves products by barcode, adds them through
     * addProduct, sets delivery time, notes, discount and payment. Synchronized so two clicks
     * cannot import the same orders concurrently on one panel.
     */
    protected final synchronized void importOnlineOrders() {
        new Gson();
        try {
            List<ro.ixsanix.restaurant.modules.livrariordersimport.Order> orders = null;
            try {
                orders = OrderImportManager.getInstance().getOrders();
                System.out.println(orders);
                if (orders.size() <= 0) {
                    DialogUtils.showError(this, "Nu exista comenzi de importat", UiStrings.succes);
                    return;
                }
                for (ro.ixsanix.restaurant.modules.livrariordersimport.Order o : orders) {
                    final long orderId = o.getId();
                    // Orders ignored earlier in this session are skipped before any dialog is
                    // shown.
                    if (ignoredOnlineOrders.containsKey(orderId)) {
                        Logger.logInfo(this, "Ignoring online order " + orderId);
                        continue;
                    }
                    boolean continueProcessingOrder = true;
                    // A client is identified only when phone search returns a client whose email
                    // matches the order's email ignoring case; a phone match with another email is
                    // treated as a new client.
                    final String orderClientPhone = o.getClient_phone().trim();
                    final String rawClientAddress = o.getClient_address().trim();
                    AddressEntry clientAddress = RestGuiUtils.newAddressEntry(rawClientAddress);
                    Client identifiedClient;
                    int clientId = -1;
                    identifiedClient = null;
                    final String newClientFirstName = o.getClient_first_name().trim();
                    Iterator<Client> cit = ClientManager.getInstance().searchClientsByPhone(orderClientPhone).iterator();
                    while (cit.hasNext()) {
                        Client basicClient = cit.next();
                        if (basicClient.getEmail().trim().equalsIgnoreCase(o.getClient_email().trim())) {
                            identifiedClient = basicClient;
                            clientId = basicClient.getId();
                            clientAddress = LivrariMainPanel.findDeliveryAddress(basicClient,
                                    rawClientAddress);
                            // The operator sees the client's history; confirming keeps this client
                            // and stops searching, while refusing declines the order and offers to
                            // ignore it until restart.
                            if (LivrariMainPanel.showClientHistory(null,
                                    basicClient, this, LivrariMainPanel.getClientAddresses(basicClient), clientAddress,
                                    orderId
                                            + " / "
                                            + o.getRetrieved_at())) {
                                break;
                            }
                            continueProcessingOrder = false;
                            if (DialogUtils.confirm(this, "Ignoram aceasta comanda pentru aceasta sesiune (pana la restart soft) ", UiStrings.confirmare)) {
                                ignoredOnlineOrders.put(orderId, 1L);
                                DialogUtils.showError(this, "Anularea definitiva se poate face doar din platforma online, pentru comanda "
                                        + orderId, UiStrings.confirmare);
                            }
                        }
                    }
                    // Checked again because the dialog above may have just put this order into the
                    // ignored map.
                    if (ignoredOnlineOrders.containsKey(orderId)) {
                        Logger.logInfo(this, "USER has ignored online order " + orderId);
                        continue;
                    }
                    if (!continueProcessingOrder) {
                        Logger.logInfo(this, "USER has declined online order " + orderId);
                        DialogUtils.showNimbusMessage(this, "Procesare anulata pentru comanda online " + orderId, UiStrings.eroare);
                        continue;
                    }
                    // Without an identified client the client form opens prefilled with phone,
                    // address, first name and email, and the id it returns is used for the order.
                    if (identifiedClient == null) {
                        PersonShortPanelFactory pp = new PersonShortPanelFactory();
                        clientId =
                                main
                                        .buildClientForm(
                                                UiUtils.mainFrame,
                                                ClientManager.getInstance(),
                                                null,
                                                false,
                                                pp,

                                                // nr_tel
                                                orderClientPhone,
                                                // adresa
                                                clientAddress,
                                                // nume
                                                newClientFirstName,
                                                // email
                                                o.getClient_email()).clientId;
                    }
                    // The order is created with this panel as its current order, and its external
                    // id and note become origin, "-" and the online id, e.g. origin X with id 42
                    // gives "X-42".
                    this.order = main.createOrderForClient(clientId, clientAddress);
                    final String orderOrigin = o.getOrigin() + "-" + orderId;
                    order.setExternalId(orderOrigin);
                    RestLogic.getInstance().setOrderNote(order.getId(), orderOrigin);
                    List<Item> items = o.getItems();
                    // Items are bucketed by their getId value in first-seen order; items with a
                    // null id are set to platou -1 and left out of the grouping, and null items
                    // are logged and skipped.
                    Map<Integer, Vector> platouHashMap = Collections.synchronizedMap(new LinkedHashMap());
                    Iterator<Item> itemsIterator = items.iterator();
                    while (itemsIterator.hasNext()) {
                        Item currentItem = itemsIterator.next();
                        if (currentItem == null) {
                            String msg = "Found NULL item !! CHECK THE EXPORTING SERVICE !!";
                            Logger.logWarning(this, msg);
                            new Exception(msg).printStackTrace();
                            continue;
                        }
                        Integer keyBuc = currentItem.getId();
                        if (keyBuc == null) {
                            currentItem.setIdPlatou(-1);
                            continue;
                        }
                        Vector bucket = platouHashMap.get(keyBuc);
                        if (bucket == null) {
                            bucket = new Vector();
                            platouHashMap.put(keyBuc, bucket);
                        }
                        bucket.add(currentItem);
                    }
                    // Groups with more than one item get new platou ids counting up from the
                    // order's current maximum; single items get -1. Example: maximum 2 and keys
                    // 7,7,9 give both items keyed 7 platou 3 and the item keyed 9 platou -1.
                    int currentPlatouAvailable = logic.getMaxPlatouId(this.order);
                    Iterator<Integer> keyIterator = platouHashMap.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        Object innerKey = keyIterator.next();
                        Vector platouVector = platouHashMap.get(innerKey);
                        if (platouVector.size() > 1) {
                            ++currentPlatouAvailable;
                            Iterator<Item> vit = platouVector.iterator();
                            while (vit.hasNext()) {
                                Item item = vit.next();
                                item.setIdPlatou(currentPlatouAvailable);
                            }
                        } else {
                            Iterator<Item> vit = platouVector.iterator();
                            while (vit.hasNext()) {
                                Item item = vit.next();
                                item.setIdPlatou(-1);
                            }
                        }
                    }

                    // Second pass in the original item order; each item must be resolved to a
                    // catalog product before it can be added.
                    itemsIterator = items.iterator();
                    while (itemsIterator.hasNext()) {
                        Item item = itemsIterator.next();
                        Product prod = ProductManager.getInstance().findProductByBarcode(
                                item.getProduct_code());
                        // Repeats until a product is found: a manual pick also stores the online
                        // code as a barcode of the chosen product, so later imports find it
                        // directly.
                        while (prod == null) {
                            PowerSearchProduct manualProdussearch = RestGuiUtils.searchProduct(
                                    "Alege produs existent pt codul " + item.getProduct_code()
                                            + " (" + item.getName() + " )");
                            if (manualProdussearch != null) {
                                prod = manualProdussearch;
                                ProductManager.getInstance().addBarcodeSafe(
                                        manualProdussearch.getId(), item.getProduct_code());
                                break;
                            }
                            boolean optiuneAdd = DialogUtils
                                    .confirm(
                                            this,
                                            "Produs negasit in baza : \"" + item.getName()
                                                    + "\", cod : \"" + item.getProduct_code()
                                                    + "\" . Doriti sa adaugati produs nou ACUM ",
                                            UiStrings.confirmare);
                            // Declining to create the product logs the item details and leaves the
                            // loop with prod still null, so this item is skipped and the rest of
                            // the order is imported.
                            if (!optiuneAdd) {
                                String errMsg = "Produs negasit in baza : \"" + item.getName()
                                        + "\", cod : \"" + item.getProduct_code()
                                        + "\" cantitate " + item.getQuantity() + " pret : \""
                                        + item.getPrice() + "\", instructiuni  \""
                                        + item.getInstructions() + "\" cod "
                                        + item.getProduct_code() + " orderId "
                                        + item.getOrder_id();
                                Logger.logWarning(this, "IMPORT " + errMsg);
                                DialogUtils
                                        .showNimbusMessage(
                                                this,
                                                errMsg,
                                                "Adaugati produsul manual si reimportati comanda !!!");
                                break;
                            }

                            // The new product's name is the online code with underscores turned
                            // into spaces, e.g. "PIZZA_MARE" becomes "PIZZA MARE"; its price
                            // prefers original_price, then price, then 0.
                            String productName = item.getProduct_code().replace("_", " ");
                            Double price = item.getOriginal_price();
                            if (price == null) {
                                if (item.getPrice() != null) {
                                    price = item.getPrice();
                                } else {
                                    price = 0d;
                                }
                            }
                            boolean addedProduct
                                    = RestGuiUtils.addProductDialog(this, productName, item.getProduct_code(),
                                            price
                                    );
                            if (addedProduct) {
                                prod = ProductManager.getInstance().findProductByBarcode(
                                        item.getProduct_code());
                            }
                        }

                        // Price rules: with both prices present, original_price is the list price,
                        // price the charged price and weight is set; with only one, it serves as
                        // both; with neither, the catalog price serves as both.
                        if (prod != null) {
                            Double weight = null;
                            Double originalPrice = item.getOriginal_price();
                            Double price = item.getPrice();
                            if (price != null && originalPrice != null) {
                                weight = price;
                            } else if (originalPrice == null || price == null) {
                                if (originalPrice == null && price != null) {
                                    originalPrice = price;
                                } else if (originalPrice != null) {
                                    price = originalPrice;
                                } else {
                                    price = originalPrice = RestLogic.getInstance().getPriceSafe(prod.getId());
                                }
                            }
                            double vat = originalPrice;
                            double basePrice = price;
                            String itemInstructions = "";
                            if (item.getInstructions() != null) {
                                itemInstructions = item.getInstructions();
                            }
                            // The item's platou id is written into the panel's platou fields
                            // before addProduct, which reads them; these fields keep the last
                            // item's values after the loop.
                            platouId = item.getIdPlatou();
                            platou = platouId > 0;
                            this.addProduct(prod, item.getQuantity(), this, itemInstructions,
                                    vat, basePrice, weight);
                        }
                    }
                    // The client's phone is left in LivrariMainPanel.pendingPhone for the delivery
                    // panel to pick up.
                    LivrariMainPanel.pendingPhone = orderClientPhone;
                    if (LivrariMainPanel.autoMarkOnlineOrders) {
                        marcaj.doClick();
                    }
                    // retrieved_at is the registration time; it becomes the start time when the
                    // order has no usable delivery date or interval.
                    Date oraInregistrare = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
                            .parse(o.getRetrieved_at());
                    Date desiredTime = null;
                    final SimpleDateFormat df = new SimpleDateFormat(OrderImportManager.getInstance().configs.getGsonDateOnlyFormat());
                    final String deliveryDate = o.getDeliveryDate();
                    if (Validators.correctDate(deliveryDate, df)) {
                        try {
                            desiredTime = df.parse(deliveryDate);
                        } catch (ParseException pe) {
                        }
                    }
                    // "deliveryInterval": "13:00 - 14:00"
                    final String deliveryInterval = o.getDeliveryInterval();
                    // Only the start of an interval such as "13:00 - 14:00" is used; it is applied
                    // to the delivery date, or to the retrieval date when no delivery date was
                    // given.
                    if (Validators.correctString(deliveryInterval)) {
                        String[] timeIntervals = deliveryInterval.split(" - ");
                        if (timeIntervals != null && timeIntervals.length > 0) {
                            String availableInterval = timeIntervals[0];
                            if (Validators.correctDate(availableInterval, Formatters.TIME_FORMAT)) {
                                if (desiredTime == null) {
                                    desiredTime = oraInregistrare;
                                }
                                desiredTime = DateUtils.applyTimeString(desiredTime,
                                        availableInterval);
                            }
                        }
                    }
                    // chooseDeliveryTime adds deliveryOffsetMinutes back when no fixed time is
                    // configured, so the prompt shows the desired time; e.g. offset 30 and desired
                    // 13:00 pass 12:30, the prompt shows 13:00 and the stored start time is 12:30.
                    if (desiredTime == null) {

                        this.order.setStartTime(oraInregistrare.getTime());
                        logic.updateOrderTime(this.order, oraInregistrare);

                    } else {
                        // lasat in seama operatorului sa fixeze ora / data.
                        chooseDeliveryTime(this, DateUtils.addMinutes(desiredTime,
                                -AppSettings2.getInstance().deliveryOffsetMinutes));

                    }
                    DialogUtils.showError(this, "Informatii comanda : ID("
                            + o.getOrigin() + ") =" + orderId + " TipPlata = "
                            + o.getPickup_payment() + " DataPlata = " + o.getPaymentDate(), UiStrings.atentie);
                    // ensureOrder keeps the order opened above; the title begins the text offered
                    // in the details prompt further down.
                    String title = "";
                    ensureOrder();
                    title = "COMANDA ONLINE " + orderId;
                    // Details are built from remarks, tableware and payment, e.g. remarks "etaj
                    // 2", affirmative tableware and payment "card" give "etaj 2 CU TACAMURI PLATA
                    // card".
                    String clientDetails = "";
                    if (Validators.correctString(o.getRemarks())) {
                        clientDetails = clientDetails + o.getRemarks();
                    }
                    String includeTableware = o.getInclude_tableware();
                    if (Validators.correctString(includeTableware)) {
                        if (AppUtils.isAffirmative(includeTableware)) {
                            clientDetails = clientDetails + " CU ";
                        } else {
                            if (AppUtils.isNegative(includeTableware)) {
                                clientDetails = clientDetails + " FARA ";
                            }
                        }
                        clientDetails = clientDetails + "TACAMURI";
                    }
                    String paymentDetails = o.getPayment_details();
                    if (Validators.correctString(paymentDetails)) {
                        clientDetails = clientDetails + " PLATA " + paymentDetails;
                    }
                    if (Validators.correctString(clientDetails)) {
                        DialogUtils
                                .showError(
                                        this,
                                        "OBS COMANDA "
                                                + orderId
                                                + ": \""
                                                + clientDetails
                                                + "\" ",
                                        UiStrings.atentie);
                        title += " " + o.getRemarks();
                    }
                    // The title is offered as the prefilled value of the details prompt;
                    // cancelling returns null and leaves the stored details unchanged.
                    clientDetails = JOptionPane.showInputDialog(this, UiStrings.detaliiNota, title);
                    if (clientDetails != null) {
                        order.setDetalii(clientDetails);
                        logic.saveOrderDetails(order);
                    }
                    // A global discount becomes the order's value discount and is saved to the
                    // order totals.
                    Double globalDiscount = o.getGlobal_discount();
                    if (globalDiscount != null) {
                        this.order.setReducereValorica(globalDiscount, 0);
                        RestLogic.getInstance().setOrderTotals(order, globalDiscount, 0);
                    }
                    if (!LivrariMainPanel.autoMarkOnlineOrders) {
                        tabs.setSelectedIndex(0);
                    } else {
                        tabs.setSelectedIndex(1);
                    }
                    // In auto-mark mode a confirmed order is reported back to the platform and its
                    // requested payment is recorded for the order total; the operator then chooses
                    // whether to go on to the next order.
                    if (LivrariMainPanel.autoMarkOnlineOrders) {
                        boolean confirmaComanda = DialogUtils.confirm(this, "Ati procesat comanda OK", UiStrings.confirmare);
                        if (confirmaComanda) {
                            OrderImportManager.getInstance().pushFeedback(o.getOrigin(), String.valueOf(orderId));
                            LivrariMainPanel.pendingOnlineOrderKey = "";
                            PaymentType paymentType = o.getTipPlataRequestedByPaymentDetails();
                            if (paymentType != null) {
                                addPayment(paymentType, Double.parseDouble(totalOrder.getText()), "");
                            } else {
                                String paymentTypeERROR = o.getTipPlataRequestedByPaymentDetailsERROR();
                                if (paymentTypeERROR != null) {
                                    DialogUtils.showNimbusMessage(this, paymentTypeERROR, UiStrings.atentie);

                                }
                            }
                        }
                        if (!DialogUtils.confirm(this, "Continuam cu urmatoarea comanda", UiStrings.confirmare)) {
                            break;
                        }
                    } else {
                        // Without auto-marking only one order is imported per click: the origin
                        // and id are stored joined by "_" so markOrder can report the order back
                        // after the operator marks it.
                        LivrariMainPanel.pendingOnlineOrderKey
                                = o.getOrigin()
                                + "_"
                                + orderId;
                        PaymentType paymentType = o.getTipPlataRequestedByPaymentDetails();
                        if (paymentType != null) {
                            DialogUtils
                                    .showError(
                                            this,
                                            "DUPA MARCAJ setati plata cu \""
                                                    + paymentType
                                                    + "\"",
                                            UiStrings.atentie);
                        }
                        break;
                    }
                } // foreach order
                // Refreshes the main order list with the last order handled and clears the caller
                // id used by the client picker.
                main.refreshOrdersTable(this.order);
                main._callerId = "";
                if (!LivrariMainPanel.autoMarkOnlineOrders) {
                    tabs.setSelectedIndex(0);
                }
            } catch (IllegalStateException | JsonSyntaxException e) {
                Logger.logWarning(this, e.getMessage());
                return;
            }

        } catch (Exception ex) {
            Logger.logException(this, ex);

        }
    }

    /**
     * Created disabled; refreshView enables it once the order is at payment (and the panel is not
     * marcajOnly).
     */
    protected JButton createCashButton(final JPanel otherThis) {
        JButton incaseaza = new JButton("<html><center>"
                + UiStrings.incasat
                + "<br>&nbsp;"
                + "</center></html>");
        incaseaza.addActionListener(new CloseOrderListener(this, otherThis));
        incaseaza.setEnabled(false);
        return incaseaza;
    }

    /**
     * The marcaj action is wired through ComponentToggleListener, which markOrder's flow is
     * reached from; marcajAtPrecomandaAdd and auto-marked imports trigger it with doClick.
     */
    protected final JButton createMarkButton(final Component innerThis) {
        JButton marcaj = new JButton("<html><center>" + UiStrings.marcaj
                + "<br>&nbsp;" + "</center></html>");
        marcaj.addActionListener(new ComponentToggleListener(this, innerThis));
        return marcaj;
    }

    /**
     * A transfer may start only when the preorder is empty; otherwise the preorder tab is shown
     * with a message. On success it clears any pending transfer source and leaves return mode.
     */
    public final void checkPreorderBeforeTransfer(final Component component) {
        //no transfer mode check for preorder table
        if (this.preorderTm.getRowCount() > 0) {
            DialogUtils.showNimbusMessage(component, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
            tabs.setSelectedIndex(0);
            return;
        }
        transferSource = null;
        resetReturnState();
    }

    protected static String getIncompleteDetailsMessage() {
        return UiStrings.nuAtiCompletatDetalii;
    }

    /**
     * Selects the last order row so the newest line is visible after marking or switching tables.
     */
    private void selectLastOrderRow() {
        orderJTable.changeSelection(orderJTable.getRowCount() - 1, 0, false, false);
    }

    /**
     * Sets the order start time from a delivery time chosen by the operator: with a
     * fixedDeliveryTime setting a date picker is shown and cancel leaves the order untouched;
     * otherwise a text prompt repeats until the text parses with dataOraLivrareFormat.
     */
    void chooseDeliveryTime(Component parent, Date chosen) {
        Date deliveryTime = null;

        String fixedTime = AppSettings2.getInstance().fixedDeliveryTime;
        if (Validators.correctString(fixedTime)) {
            deliveryTime = UiUtils.selectDate(fixedTime, "Alege ora livrare");
            if (deliveryTime != null) {
            } else {
                return;
            }
        } else {
            // The prompt shows the delivery time, so the offset is added to the start time passed
            // in; the offset is subtracted again below before storing.
            chosen = DateUtils.addMinutes(chosen, AppSettings2.getInstance().deliveryOffsetMinutes);
            String hlp = dataOraLivrareFormat.format(chosen);
            String dt = null;
            boolean validTime = false;
            while (!validTime) {
                dt = JOptionPane.showInputDialog(parent, UiStrings.oraLivrare + " - RESPECTATI FORMATUL!!", hlp);
                if (dt != null) {
                    if (Validators.correctDate(dt, dataOraLivrareFormat)) {
                        try {
                            chosen = dataOraLivrareFormat.parse(dt);
                            if (chosen != null) {
                                deliveryTime = chosen;
                                validTime = true;
                            }
                        } catch (ParseException e1) {
                            Logger.logException(this, e1);
                        }
                    }
                }
            }

        }
        // The stored start time is the delivery time minus deliveryOffsetMinutes, e.g. delivery
        // 13:00 with offset 30 stores 12:30; it is saved through the logic and the main order list
        // is refreshed.
        deliveryTime = DateUtils.addMinutes(deliveryTime, -AppSettings2.getInstance().deliveryOffsetMinutes);
        order.setStartTime(deliveryTime.getTime());
        logic.updateOrderTime(order, deliveryTime);
        main.refreshOrdersTable(order);

    }

    /**
     * Builds the options popup each time it is called; entries depend on marcajOnly and on the
     * feature switches in AppSettings2, and all use a font six points larger than config.fontSize.
     */
    protected final JPopupMenu createContextMenu() {
        Font font = new Font(null, Font.BOLD, this.config.fontSize + 6);
        JPopupMenu popup = new JPopupMenu();
        // Building runs inside one try block, so an exception while adding an entry is logged and
        // the popup is returned with the entries added so far.
        try {

            JMenuItem meniuLivrare = new JMenuItem("Adresa");
            meniuLivrare.addActionListener(new AssignClientListener(this));
            meniuLivrare.setFont(font);
            popup.add(meniuLivrare);
            JMenuItem meniuDeliveryTimeMenu = new JMenuItem("Ora Livrare");
            meniuDeliveryTimeMenu.addActionListener(new StartTimeListener(this, this));
            meniuDeliveryTimeMenu.setFont(font);
            popup.add(meniuDeliveryTimeMenu);

            if (!marcajOnly) {
                if (AppSettings2.getInstance().protocolEnabled) {
                    JMenuItem meniuProtocol = new JMenuItem(UiStrings.protocol);
                    meniuProtocol.setFont(font);
                    popup.add(meniuProtocol);
                    meniuProtocol.addActionListener(new ProtocolToggleListener(this));
                }
            }

            if (!marcajOnly) {
                if (AppSettings2.getInstance().tipsEnabled) {
                    // add tips entry
                    JMenuItem meniuTips = new JMenuItem(UiStrings.tips);
                    meniuTips.setFont(font);
                    popup.add(meniuTips);
                    meniuTips.addActionListener(new AddTipsListener(this, this));
                }
            }

            if (!marcajOnly) {
                if (logic.receiptPrinter.supportsCash()) {
                    JMenuItem addCashIn = new JMenuItem(UiStrings.incarcaCasa);
                    popup.add(addCashIn);
                    addCashIn.setFont(font);
                    addCashIn.addActionListener(new TopUpListener(this, this));
                }
            }

            if (!marcajOnly) {
                JMenuItem refreshMenu = new JMenuItem(UiStrings.totalCasaMarcat);
                popup.add(refreshMenu);
                refreshMenu.setFont(font);
                refreshMenu.addActionListener(new RefreshLogicListener(this));
            }

            if (!marcajOnly) {
                JMenuItem updateOrder = new JMenuItem(UiStrings.recalculeazaNota);
                popup.add(updateOrder);
                updateOrder.setFont(font);
                updateOrder.addActionListener(new SaveOrderListener(this));
            }

            if (!marcajOnly) {
                if (AppSettings2.getInstance().proformaEnabled) {
                    JMenuItem proforma = new JMenuItem(UiStrings.proforma);
                    popup.add(proforma);
                    proforma.setFont(font);
                    proforma.addActionListener(new ApplyTableListener(this));
                }

            }

            if (!marcajOnly) {
                if (AppSettings2.getInstance().intermediaryEnabled) {
                    JMenuItem intermediara = new JMenuItem(UiStrings.intermediara);
                    popup.add(intermediara);
                    intermediara.setFont(font);
                    intermediara.addActionListener(new ReleaseTableListener(this));
                }

            }

            if (!marcajOnly) {
                if (AppSettings2.getInstance().invoiceEnabled) {
                    JMenuItem factura = new JMenuItem(UiStrings.factura);
                    popup.add(factura);
                    factura.setFont(font);
                    factura.addActionListener(new ShowClientListener(this, this));
                }
            }

            if (AppSettings2.getInstance().reloadClientsEnabled) {
                JMenuItem refreshClients = new JMenuItem(UiStrings.reincarcaClienti);
                refreshClients.setFont(font);
                popup.add(refreshClients);
                PersonPanelFactory2 personPanelFactory = new PersonPanelFactory2();
                refreshClients.addActionListener(new ClientSelectionListener(this, personPanelFactory, this));
            }
            if (AppSettings2.getInstance().loyaltyEnabled) {
                JMenuItem promo = new JMenuItem(UiStrings.fidelitate);
                promo.setFont(font);
                popup.add(promo);
                promo.addActionListener(new PromotionCodeListener(this, this));
            }
            if (AppSettings2.getInstance().delayedOrdersEnabled) {
                JMenuItem promo = new JMenuItem(UiStrings.delayedOrder);
                promo.setFont(font);
                popup.add(promo);
                promo.addActionListener(new MarkOrderListener(this));
            }

            if (AppSettings2.getInstance().promoEnabled) {
                JMenuItem promo = new JMenuItem(UiStrings.promotie);
                promo.setFont(font);
                popup.add(promo);
                promo.addActionListener(new DiscountListener(this, this));
            }
            if (!marcajOnly) {
                if (AppSettings2.getInstance().loadCreditEnabled) {
                    // One entry per client account, each bound to its own account so the listener
                    // loads credit onto that account.
                    Vector availableAccounts = ClientManager.getInstance().getAccounts();
                    for (int i = 0; i < availableAccounts.size(); i++) {
                        final IdentifiedLabel account = (IdentifiedLabel) availableAccounts.elementAt(i);
                        final JMenuItem acountSelector = new JMenuItem(UiStrings.incarca + " "
                                + account.label);
                        acountSelector.setFont(font);
                        popup.add(acountSelector);
                        acountSelector.addActionListener(new LoadCreditListener(this, this, account));
                        acountSelector.setFocusable(false);
                    }

                }
            }

            if (AppSettings2.getInstance().bonFiscalEnabled) {

                // bonFiscalProducts is a '|' separated list of product ids; entries that are not
                // integers or not found in the catalog are skipped.
                Vector bonFiscalKeys = StringUtils.splitSorted(AppSettings2
                        .getInstance().bonFiscalProducts, '|');
                for (int i = 0; i < bonFiscalKeys.size(); i++) {
                    String prodId = (String) bonFiscalKeys.elementAt(i);
                    if (!Validators.correctInteger(prodId)) {
                        continue;
                    }
                    final Product prod = ProductManager.getInstance().getProductSafe(
                            Integer.parseInt(prodId));
                    if (prod != null) {
                        JMenuItem bonFiscalAdd = new JMenuItem(UiStrings.bonFiscal + " "
                                + prod.getName());
                        bonFiscalAdd.setFont(font);
                        popup.add(bonFiscalAdd);
                        // The price is formatted when the menu is built, so the listener adds the
                        // product at the price valid at that moment.
                        String basePrice = AppUtils.formatMoney2(logic.getPriceSafe(prod.getId()));
                        bonFiscalAdd.addActionListener(new AddProductValueListener(
                                this, this, basePrice, prod));
                        bonFiscalAdd.setFocusable(false);

                    }
                }
            }
            if (!marcajOnly) {
                logic.getLocationFromCache(table.quantity);
                JMenuItem changeWaiterMenu = new JMenuItem(UiStrings.schimbaOspatar);
                changeWaiterMenu.setFont(font);
                popup.add(changeWaiterMenu);
                changeWaiterMenu.addActionListener(new ChangeWaiterListener(this, this));
            }
            JMenuItem note = new JMenuItem("Observatii client");
            note.addActionListener(new AddOrderNoteListener(this, this));
            note.setFont(font);
            note.setFocusable(false);
            popup.add(note);
            if (AppSettings2.getInstance().codFiscalEnabled) {
                JMenuItem cif = new JMenuItem(AppUtils.lookup(UiStrings.codFiscal, new String[0]));
                cif.addActionListener(new ShowOrderListener2(this, this));
                cif.setFont(font);
                popup.add(cif);
            }

            // Only reducerMode 1 or 2 shows the value-discount entry, and the mode is passed to
            // its listener; other values hide it.
            int reducereMode = AppSettings2.getInstance().reducerMode;
            if (reducereMode == 1 || reducereMode == 2) {
                JMenuItem reducere = new JMenuItem(AppUtils.identity(UiStrings.reducereValorica));
                reducere.addActionListener(new OrderRowActionListener(this, this, reducereMode));
                reducere.setFont(font);
                popup.add(reducere);
            }
            if (AppSettings2.getInstance().returnEnabled) {
                JMenuItem reducere = new JMenuItem(UiStrings.retur);
                reducere.addActionListener(new ToggleReturListener(this));
                reducere.setFont(font);
                popup.add(reducere);
            }

        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return popup;
    }

    /**
     * Leaves return mode: later addProduct calls use positive quantities and no return order is
     * checked.
     */
    final void resetReturnState() {
        isRetur = false;
        idReturOrder = -1;
    }

    /**
     * Switches the panel to another table, waiter and order: platou mode is turned off and the
     * platou counter starts from the order's current maximum (-1 without an order), then the order
     * tab is shown if an order exists, else the preorder tab.
     */
    public void setTableOrder(ItemKey selectedItem, StockRecord waiter, Order order) {
        this.order = order;
        this.waiter = waiter;
        this.table = selectedItem;
        this.platou = false;
        this.platouId = -1;
        if (this.order != null) {
            this.platouId = this.logic.getMaxPlatouId(this.order);
        }
        updatePlatouButtonText();
        if (this.order != null) {
            this.tabs.setSelectedIndex(1);
        } else {
            this.tabs.setSelectedIndex(0);
        }
        refreshView(selectedItem, waiter);

        selectLastOrderRow();

    }

    /**
     * Redisplays everything for the current order: clears payment totals and return mode, updates
     * header labels, enables buttons by payment state and reloads lines and payments; without an
     * order the order table is emptied.
     */
    public void refreshView(ItemKey selectedItem, StockRecord waiter) {
        PaymentTypeService.getInstance().clearTotals();

        resetReturnState();

        if (this.order != null) {
            this.orderText.setText(this.order.getId() + "");
        } else {
            this.orderText.setText("");
        }
        this.ospatarText.setText(waiter.displayName);

        this.table = selectedItem;
        this.waiter = waiter;
        if (this.order != null) {

            // An order at payment enables incasat (not in marcajOnly) and disables marcaj unless
            // allowMarkPaid; any other order enables marcaj and disables incasat.
            if (order.isLaPlata()) {
                if (!marcajOnly) {
                    incasat.setEnabled(true);
                }
                if (!config.allowMarkPaid) {
                    marcaj.setEnabled(false);
                }
            } else {
                incasat.setEnabled(false);
                marcaj.setEnabled(true);
            }

            reloadOrderItems();
            Vector items1 = PaymentRepository.getInstance().findItemsSafely(order.getId(), -1);
            PaymentTypeService.getInstance().updateTotals(items1, orderObserver);

        } else {
            incasat.setEnabled(false);
            marcaj.setEnabled(true);
            orderTm.clearSales();

        }
        updateOrderTotal();
        updatePromoText();
        updateClientText();
    }

    /** Shows the current order again (lines, totals, promotion) for its table and waiter. */
    public final void refreshOrder() {
        refreshView(this.table, this.waiter);
    }

    /**
     * Replaces the order table lines with the order's lines as the logic returns them, so local
     * edits not saved through the logic are dropped.
     */
    protected void reloadOrderItems() {
        Vector sales = logic.getOrdersFiltered(order.getId(), true,
                -1, new IndexOfItemFinder());
        orderTm.setSales(sales);
    }

    /**
     * Writes the formatted sum of the order table into totalOrder, the text importOnlineOrders
     * parses back as the payment amount.
     */
    protected final void updateOrderTotal() {
        double value = orderTm.getTotalValue();
        String valStr = AppUtils.formatMoney2(value);
        totalOrder.setText(valStr);
    }

    /**
     * Shows the promotion name when the order has a promotion the PromotionManager knows; a
     * protocol order shows the protocol label instead, and return mode shows RETUR over both.
     */
    public final void updatePromoText() {
        if (this.order != null) {
            final int idPromotie = this.order.getIdPromotie();
            Promotion promotie = PromotionManager.getInstance().getPromotion(idPromotie);
            if (promotie != null) {
                String promText = promotie.getName();
                this.promoText.setText(promText);
            } else {
                this.promoText.setText("");
            }
        } else {
            this.promoText.setText("");
        }

        String customer = "";
        if (this.order != null) {
            if (this.order.isProtocol()) {
                customer = UiStrings.protocol;
                this.promoText.setText(customer);
            }
        }
        if (this.isRetur) {
            this.promoText.setText("RETUR");
        }
    }

    /**
     * The order's client id is loaded into the header as the client text followed by its account
     * summary; an unknown client or no order empties the label.
     */
    protected final void updateClientText() {
        if (this.order != null) {

            int location = this.order.getIdClient();
            Client client = ClientManager.getInstance().loadClient(
                    location);
            if (client != null) {
                String text = client.toString();
                text = text + " " + ClientManager.getInstance().getAccountSummary(client.getId());
                this.clientText.setText(text);
            } else {
                this.clientText.setText("");
            }
        } else {
            this.clientText.setText("");
        }
    }

    /**
     * Closes the paid order: with requireLogin an admin login must succeed first; without
     * autoCloseCash the fiscal receipt is printed here, and it is refused when the fiscal printer
     * cannot handle the order's payments.
     */
    public final void settleOrder() {
        boolean approved = false;
        if (this.config.requireLogin) {
            StockRecord login = AccessManager.getInstance().login(UiUtils.mainFrame,
                    AppSettings2.getInstance().adminPassword);
            if (login != null) {
                approved = true;
            }

        } else {
            approved = true;
        }
        if (!approved) {
            return;
        }
        if (!config.autoCloseCash) {
            if (!logic.canPrintOrder(this.order)) {
                DialogUtils.showNimbusMessage(this, UiStrings.casaMarcatUnModPlata, UiStrings.nuPotContinua);
                return;
            }
            this.logic.printFiscalOrder(this.order, true);
        }
        // After processing, the panel drops the order, enables marcaj and disables incasat, clears
        // payment totals, deselects the order and the client, and leaves return mode.
        this.logic.processOrder(this.order, null);
        this.marcaj.setEnabled(true);
        this.incasat.setEnabled(false);
        this.order = null;

        PaymentTypeService.getInstance().clearTotals();
        RestLogic.getInstance().selectOrder(-1);
        main.clearClient();
        resetReturnState();
    }

    /**
     * Prints the note and returns true on success; without a client an order with lines is refused
     * (false), and totals at or above a positive maxNoteValue need confirmation. With
     * autoCloseCash the fiscal receipt is printed right after the note.
     */
    final boolean printOrder() {
        if (this.order != null) {
            if (order.getIdClient() <= 0) {
                if (this.orderTm.getSales().size() > 0) {
                    return false;
                }
            }
            double maxNoteValue = AppSettings2.getInstance().maxNoteValue;
            if (maxNoteValue > 0) {
                Vector sales = this.orderTm.getSales();
                double total = RestLogic.totalPrice(sales);
                if (total >= maxNoteValue) {
                    if (!DialogUtils.confirm((Component) UiUtils.mainFrame, "Valoare nota > " + maxNoteValue + " . Sunteti sigur ", UiStrings.confirmare)) {
                        return false;
                    }
                }
            }
            logic.printOrder(this.order, this.table, forcedPrinter);
            if (config.autoCloseCash) {
                if (!logic.canPrintOrder(this.order)) {
                    DialogUtils.showNimbusMessage(this, UiStrings.casaMarcatUnModPlata, UiStrings.nuPotContinua);
                    return false;
                }
                this.logic.printFiscalOrder(this.order, true);
            }
            // After a note the order is at payment, so marcaj is disabled unless allowMarkPaid and
            // incasat enabled unless marcajOnly, before the view is refreshed.
            if (!config.allowMarkPaid) {
                this.marcaj.setEnabled(false);
            }
            if (!marcajOnly) {
                this.incasat.setEnabled(true);
            }
            refreshView(this.table, this.waiter);
            return true;
        }
        return false;

    }

    /**
     * Keeps the platou button caption in step with the platou flag; called after the flag changes.
     */
    protected final void updatePlatouButtonText() {
        if (platou) {
            platouButton.setText(platouStringStop);
        } else {
            platouButton.setText(platouString);
        }
    }

    /**
     * Opens an order for the current table and waiter on first need and keeps it; later calls
     * return the same order.
     */
    protected final Order ensureOrder() {
        if (this.order == null) {
            order = logic.openOrder(table, waiter.id);
        }
        return order;
    }

    /**
     * Returns a quantity of one order line: with requireAdmin an admin login is required, the
     * operator always confirms, and the removal is charged to the admin who logged in or else to
     * the current waiter.
     */
    public void returnItem(double returQuantity,
                           Component component,
                           OrderLine ol,
                           int row) {
        StockRecord login = null;
        if (this.config.requireAdmin) {
            // The login dialog title is replaced with the item and quantity only for this login
            // and restored right after, so other logins keep their title.
            final String oldUserLoginTitle = LoginDialog.title;
            LoginDialog.title = "-" + AppUtils.formatThreeDecimals(returQuantity) + " " + ol.name + "?";
            login = AccessManager.getInstance().login(UiUtils.mainFrame,
                    AppSettings2.getInstance().adminPassword);
            LoginDialog.title = oldUserLoginTitle;
        }
        if ((login == null) && (this.config.requireAdmin)) {
            DialogUtils.showNimbusMessage(component, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
            return;
        }

        if (!DialogUtils.confirm(component, UiStrings.retur + " "
                        + AppUtils.formatThreeDecimals(returQuantity)
                        + " \""
                        + ol.name
                        + "\"",
                UiStrings.confirmare)) {
            return;
        }
        // The logged-in user is preferred over the waiter so the return is recorded against
        // whoever authorised it.
        final User2 waiterToChargeFor = (User2) ((login != null) ? login : this.waiter);
        this.logic
                .deleteItem(
                        this.order,
                        ol,
                        waiterToChargeFor,
                        "",
                        returQuantity,
                        (PriceInfo) this.table);

        // A line whose basePrice is zero is taken off the local table here; other lines stay and
        // are only redrawn.
        if (ol.basePrice == 0) {
            this.orderTm.removeSale(ol, row);
        }
        this.orderTm.fireTableDataChanged();
        updateOrderTotal();
        return;
    }

    /**
     * Same as returnItem, except that confirmation is asked only when doConfirmation is true and
     * confirmReturnEnabled is set, so callers can return lines without a prompt.
     */
    protected final void returnItemChecked(double returQuantity,
                                           Component component,
                                           OrderLine ol,
                                           int row,
                                           boolean doConfirmation) {
        StockRecord login = null;
        if (this.config.requireAdmin) {
            final String oldUserLoginTitle = LoginDialog.title;
            LoginDialog.title = "-" + AppUtils.formatThreeDecimals(returQuantity) + " " + ol.name + "?";
            login = AccessManager.getInstance().login(UiUtils.mainFrame, AppSettings2.getInstance().adminPassword);
            LoginDialog.title = oldUserLoginTitle;
        }
        if ((login == null) && (this.config.requireAdmin)) {
            DialogUtils.showNimbusMessage(component, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
            return;
        }

        if (doConfirmation && this.config.confirmReturnEnabled) {
            if (!DialogUtils.confirm(component, UiStrings.retur + " "
                            + AppUtils.formatThreeDecimals(returQuantity)
                            + " \""
                            + ol.name
                            + "\"",
                    UiStrings.confirmare)) {
                return;
            }
        }
        final User2 waiterForCLose = (User2) ((login != null) ? login : this.waiter);
        this.logic
                .deleteItem(
                        this.order,
                        ol,
                        waiterForCLose,
                        "",
                        returQuantity,
                        (PriceInfo) this.table);
        if (ol.basePrice == 0) {
            this.orderTm.removeSale(ol, row);
        }
        this.orderTm.fireTableDataChanged();
        updateOrderTotal();
    }

    /**
     * Returns the whole platou.
     */
    public final void returnPlatouItems(double returQuantity,
                                        Component component,
                                        OrderLine ol) {
        StockRecord login = null;
        if (this.config.requireAdmin) {
            final String oldUserLoginTitle = LoginDialog.title;
            LoginDialog.title = "-" + AppUtils.formatThreeDecimals(returQuantity) + " " + UiStrings.platou + "?";
            login = AccessManager.getInstance().login(UiUtils.mainFrame,
                    AppSettings2.getInstance().adminPassword);
            LoginDialog.title = oldUserLoginTitle;
        }
        if ((login == null) && (this.config.requireAdmin)) {
            DialogUtils.showNimbusMessage(component, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
            return;
        }
        if (!DialogUtils.confirm(component, UiStrings.retur + " "
                        + AppUtils.formatThreeDecimals(returQuantity)
                        + " \""
                        + UiStrings.platou
                        + "\"",
                UiStrings.confirmare)) {
            return;
        }
        final User2 waiterForCLose = (User2) ((login != null) ? login : this.waiter);
        // Every line sharing the clicked line's courseId is returned with the same quantity, then
        // the lines are reloaded from the logic because several rows may have changed.
        int courseId = ol.courseId;
        for (int i = 0; i < orderTm.getSales().size(); i++) {
            OrderLine olTemp = (OrderLine) orderTm.getSales().elementAt(i);
            if (olTemp.courseId == courseId) {
                this.logic
                        .deleteItem(
                                this.order,
                                olTemp,
                                waiterForCLose,
                                "",
                                returQuantity,
                                (PriceInfo) this.table);
            }
        }
        reloadOrderItems();
        this.orderTm.fireTableDataChanged();
        updateOrderTotal();
    }

    /**
     * Puts the scale reading into the keypad so the next browse click uses it as quantity, and
     * clears readFromCantar after the reading arrives.
     */
    @Override
    public final void onWeight(double readQuantity) {
        Logger.logDebug(this, "Received quantity: " + AppUtils.formatThreeDecimals(readQuantity));
        quantityInput.setValue(readQuantity);
        readFromCantar = false;
    }

    /**
     * Hooks that let subclasses supply their own table models for the order and preorder tables.
     */
    protected SalesTableModel createOrderTableModel() {
        return new SalesTableModel();
    }

    protected SalesTableModel createPreorderTableModel() {
        return new SalesTableModel();
    }

    /**
     * Hook for subclasses, called when the panel is shown; the base version does nothing.
     */
    public void onShow() {

    }

    /**
     * Adds the product picked in the browse panel, using the keypad quantity when one was entered.
     */
    void addSelectedProduct(Object selection, Component component) {
        double qty = 1.0;
        Product produs = (Product) selection;
        // A keypad value above zero overrides the default quantity of 1, e.g. 2.5 adds 2.5 units;
        // the keypad is cleared after every click, even when the product was not added.
        if (quantityInput.value > 0.0) {
            qty = quantityInput.value;
        }
        addProductIfStocked(produs, qty, component, "");
        quantityInput.clear();
    }

    /**
     * Top row of the browse catalog: the configured sections filtered by the logic, or all
     * categories of level 1 when none are configured.
     */
    Vector getSectionsRow() {
        if (sectii.size() > 0) {
            return logic.filterCategories(sectii);
        }
        return logic.productCatalog.loadCategories(1);
    }

    /**
     * No selection lists the subcategories of the configured sections, or all of them (-1). A
     * selection that is not a section (CategoryItem) gives an empty list.
     */
    Vector getSubcategoriesRow(Object selection) {
        Vector subcategories = new Vector();
        if (selection != null) {
            if (selection instanceof CategoryItem) {
                CategoryItem section = (CategoryItem) selection;
                subcategories = ProductManager.getInstance().getSubCategoriesDefault(Integer.valueOf(section.id));
                if (subcategories.size() == 0) {
                    Logger.logDebug(this, "getSubcategoriesRow returned 0 for selection \"" + selection + "\"");
                }
            } else {
                Logger.logDebug(this, "getSubcategoriesRow class cast, received \"" + selection + "\"");
            }
        } else if (sectii != null && sectii.size() > 0) {
            // The configured section names select the subcategories; with no sections configured,
            // -1 asks ProductManager for its default list.
            subcategories = ProductManager.getInstance().findSubCategoriesByNames(sectii);
        } else {
            subcategories = ProductManager.getInstance().getSubCategoriesDefault(-1);
        }
        return subcategories;
    }

    /**
     * Third row of the browse catalog: products of the chosen subcategory; a null or
     * non-ColoredItem selection gives an empty list and a debug log.
     */
    Vector getProductsRow(Object selection) {
        Vector products = new Vector();
        if (selection != null) {
            if (selection instanceof ColoredItem) {
                ColoredItem subcategory = (ColoredItem) selection;
                products = ProductManager.getInstance().getProducts(subcategory);
                if (products.size() == 0) {
                    Logger.logDebug(this, "getProductsRow returned 0 for selection \"" + selection + "\"");
                }
            } else {
                Logger.logDebug(this, "getProductsRow class cast, received \"" + selection + "\"");
            }
        } else {
            Logger.logDebug(this, "getProductsRow selection is null");
        }
        return products;
    }

    /**
     * Sends the preorder items to the sections and moves them to the order.
     */
    void markOrder(boolean keepForcedPrinter, Component component) {
        // Reloads the order by id so the payment state is current; an order at payment is marked
        // only when allowMarkPaid is set, otherwise nothing happens.
        order = RestLogic.getInstance().getOrderById(order.getId());
        if (!order.isLaPlata() || config.allowMarkPaid) {
            switch (resolveOrderState()) {
                case 2: {
                    DialogUtils.showNimbusMessage(component, UiStrings.comandaDejaDeschisaDeAlt + " " + UiStrings.iesitiPePlan, UiStrings.nuPotContinua);
                    return;
                }
                case 3: {
                    DialogUtils.showNimbusMessage(component, UiStrings.masaDejaDeschisaDeTine + " " + UiStrings.iesitiPePlan, UiStrings.nuPotContinua);
                    return;
                }
                default: {
                    ensureOrder();
                    // Marking requires a client: without one the client picker opens, and printing
                    // continues only when the order has a client afterwards.
                    if (order.getIdClient() <= 0) {
                        chooseClient(component);
                    }
                    if (AppSettings2.getInstance().askDeliveryTimeOnMark) {
                        chooseDeliveryTime(component, new Date(order.getStartTime()));
                    }
                    if (order.getIdClient() > 0) {
                        if (forcedPrinter == null && AppSettings2.getInstance().useDefaultMarcajPrinter) {
                            forcedPrinter = PrinterManager.getInstance().getSelectedPrinter();
                        }
                        RestLogic.getInstance().selectOrder(order.getId());
                        // Open platou mode is closed by clicking its button, except inside a menu
                        // where the platou stays open across marcaj.
                        if (platou && !insideMenu) {
                            platouButton.doClick();
                        }
                        boolean protocol = false;
                        if (order.isProtocol()) {
                            protocol = true;
                        }
                        Collection sections = logic.productCatalog.loadCategories(1);
                        Vector sales = preorderTm.getSales();
                        if (AppSettings2.getInstance().pushPreorders) {
                            ensureOrder();
                            logic.applyOrderUpdate(order, sales, new OrderLineUpdater());
                        }
                        // Each level 1 section receives only its own preorder lines, with the
                        // order, table, section, protocol flag, printer and client; sections with
                        // no lines print nothing.
                        for (CategoryItem section : (Collection<CategoryItem>) sections) {
                            Vector sectionSales = RestLogic.filterBySection(section, preorderTm.getSales());
                            if (sectionSales.size() != 0) {
                                int idClient = order.getIdClient();
                                Client client = ClientManager.getInstance().loadClient(idClient);
                                logic.printSectionMarcaj(sectionSales, order, table, section, protocol, forcedPrinter, client);
                            }
                        }
                        // After committing, the order lines are reloaded, the preorder emptied and
                        // both totals refreshed, so the lines now appear only in the order tab.
                        logic.commitMarcaj(order);
                        reloadOrderItems();
                        preorderTm.clearSales();
                        updateOrderTotal();
                        updatePreorderTotal();
                        if (AppSettings2.getInstance().askDeliveryTimeOnMark) {
                            RestLogic.getInstance().updateOrderTime(order, new Date(order.getStartTime()));
                        }
                        tabs.setSelectedIndex(1);
                        selectLastOrderRow();
                        if (!keepForcedPrinter) {
                            forcedPrinter = null;
                        }
                        // An online order imported without auto-marking is reported back once the
                        // operator confirms, by splitting the stored key on "_" into origin and id
                        // and clearing the key.
                        if (!LivrariMainPanel.autoMarkOnlineOrders && Validators.correctString(LivrariMainPanel.pendingOnlineOrderKey)
                                && DialogUtils.confirm(this, "Ati procesat comanda OK", UiStrings.confirmare)) {
                            String[] keyParts = LivrariMainPanel.pendingOnlineOrderKey.split("_");
                            OrderImportManager.getInstance().pushFeedback(keyParts[0], keyParts[1]);
                            LivrariMainPanel.pendingOnlineOrderKey = "";
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Turning return mode on asks for the order id to return from, which must be an integer of an
     * existing order; invalid input leaves the mode unchanged. Turning it off resets the return
     * state.
     */
    void setRetur(boolean isRetur) {
        if (isRetur) {
            String input = JOptionPane.showInputDialog(this,
                    AppUtils.lookup(UiStrings.introducetiIdOrder, new String[0]), "");
            if (!Validators.correctInteger(input)) {
                DialogUtils.showNimbusMessage(this, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
                return;
            }
            int returOrderId = Integer.parseInt(input);
            if (RestLogic.getInstance().getOrderById(returOrderId) == null) {
                DialogUtils.showNimbusMessage(this, AppUtils.lookup(UiStrings.idOrderNegasitInBaza, new String[0]), UiStrings.nuPotContinua);
                return;
            }
            this.idReturOrder = returOrderId;
            this.isRetur = isRetur;
            updatePromoText();
            return;
        }
        resetReturnState();
    }

}
