/*
 * A touch and keyboard point-of-sale screen. A split pane shows a product category tree on one
 * side and, on the other, a product search combo, a numeric quantity keypad, product and client
 * labels, and the current order's table with its total and payment buttons. Typed or scanned
 * characters build a code in codValue; processCode resolves it, reading a scale barcode weight
 * into the keypad if there is one, into the `identified` product, and Enter hands that product to
 * addProduct, which writes order lines through RestLogic. Orders and their tables are kept per
 * slot in two maps sharing one integer index, and selectSlot switches _currentSlot and reloads the
 * rows, total, promotion and client for it. Database work runs in commit, rollback on
 * SQLException, and always-release blocks on the pooled connection, and static accessors give
 * listener classes reach into private state.
 */
package ro.ixsanix.restaurant.gui.orders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.DelayedKeysInitThread;
import unnamed.ToggleKeysAction;
import unnamed.ApplyLogicAction;
import unnamed.PrintBillListener;
import unnamed.PayOrderListener;
import unnamed.PromotionListener;
import unnamed.AssignClientListener2;
import unnamed.ToggleProtocolListener;
import unnamed.PersonPanelFactory3;
import unnamed.SelectClientListener2;
import unnamed.ShowOrderDetailsListener;
import unnamed.OrderRowMouseListener;
import unnamed.EditPriceListener;
import unnamed.TopUpAccountListener;
import unnamed.ImportXmlListener;
import unnamed.PrintReceiptListener;
import unnamed.CancelOrderListener2;
import unnamed.ExitAppListener;
import unnamed.ProductTreeMouseListener;
import unnamed.KeypadValueListener;
import unnamed.KeysTouchEnterListener;
import unnamed.ReadFromCantarListener;
import unnamed.SalesTableModel2;
import unnamed.ComenziListener;
import unnamed.ResetOrderListener;
import unnamed.AddProductListener3;
import unnamed.KeyReleaseListener;
import unnamed.FocusGainListener;
import unnamed.PaymentTypeHandler;
import unnamed.DotLabelMouseListener;
import unnamed.ToggleLockListener;
import unnamed.SaveOrderListener3;
import unnamed.TransferOrderListener;
import unnamed.ConsumptionOrderListener;
import unnamed.TreeRefreshListener;
import unnamed.OrderSaveListener2;
import unnamed.PopupShowListener;
import unnamed.KeysTouchHListener;
import unnamed.MainRefreshListener;
import unnamed.CashLoadListener;
import unnamed.LogicCallListener;
import unnamed.ProductTree;
import unnamed.PaymentHandler2;
import unnamed.PaymentPanel;
import unnamed.PaymentRepository;
import unnamed.ClientManager;
import unnamed.WeightListener;
import unnamed.User2;
import unnamed.AccessManager;
import unnamed.ListItem2;
import unnamed.Action;
import unnamed.BarcodeReaderResultBean;
import unnamed.ScaleBarcodeReader;
import unnamed.AppSettings;
import unnamed.TabColorPanel;
import unnamed.IdentifiedLabel;
import unnamed.AppUtils;
import unnamed.ConnectionPool;
import unnamed.UiUtils;
import unnamed.WrappedTextLabel;
import unnamed.DialogUtils;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.NumericKeypadPanel;
import unnamed.Payment2;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.NumericOption;
import unnamed.LicenseManager;
import unnamed.Messages;
import unnamed.Translations;
import unnamed.MathUtils;
import unnamed.NumberParser;
import unnamed.ClientFollowUpBase;
import unnamed.ItemKey;
import unnamed.PicturePanel;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.OrderLine;
import unnamed.RowFilter;
import unnamed.PriceInfo;
import unnamed.OrderCallback;
import unnamed.AppSettings2;
import unnamed.RestGuiUtils;

/**
 * The panel receives scale readings through WeightListener.onWeight and is driven as an Action
 * through doStuff; execute does nothing.
 */
public class KeysTouchMain extends TabColorPanel implements WeightListener, Action {

    /**
     * Holds the rows of the order in the current slot; selectSlot and deleteLastLine replace them
     * with setSales, and addProduct appends one row at a time.
     */
    public SalesTableModel2 _orderTableModel = null;
    private JTable _orderTable = null;
    /**
     * Logged-in user. It stays null until loginWaiter succeeds, and while it is null createOrder
     * makes no order, so no line can be added.
     */
    public User2 waiter = null;
    /**
     * Product found by the last processCode call, or null when the code matched nothing; Enter
     * adds a product only when this is set.
     */
    public Product identified = null;
    /**
     * Keys are autoboxed slot indexes, the same ones used in `tables`. A slot gets an order lazily
     * in selectSlot or createOrder, and putOrderInSlot with a null order removes the entry.
     */
    private Hashtable orders = new Hashtable(); // slot index -> Order
    /**
     * Filled by doStuff with indexes 0..n-1 in the order the tables were found; a slot with no
     * entry here cannot be selected or typed into.
     */
    private Hashtable tables = new Hashtable(); // slot index -> PriceInfo
    /**
     * Index into both `orders` and `tables`. Only selectSlot changes it, and only when the slot
     * has a table.
     */
    public int _currentSlot;
    public RestLogic logic;
    public JPanel up;
    /**
     * Location names that doStuff passes to getLocationsByNames; when none of them match, doStuff
     * takes the full list from getOrderItems(-1) instead.
     */
    public static Vector openTables;
    /**
     * Selection passed to ProductTree both when it is built and when buildOrdersTree rebuilds it.
     */
    public static Vector treeSelection;
    private Vector allTables; // : Vector of PriceInfo
    /**
     * Passed as the cumulate argument to getOrdersFiltered and getOrdersForClient when the rows
     * are loaded, and exposed through isCumulateSales.
     */
    private boolean cumulateSales = false;
    public JLabel codValue;
    protected JLabel total;
    public JLabel pretValue;
    protected WrappedTextLabel promoValue, clientValue;

    private WrappedTextLabel denumireValue;

    /**
     * Price override for the next line added. -1 means addProduct uses addOrderLineAuto; any other
     * value is sent as the explicit price to createOrderLine. processCode and addProduct both
     * reset it to -1.
     */
    private double pretCurent = -1;
    /**
     * Id of the subcategory named "UndefinedC", looked up in the constructor; it stays -1 when
     * that subcategory is missing. Enter refuses products in this category.
     */
    private int idCategorieUndefined = -1;

    public SearchComboBox produseCombo;
    private FilterableListModel produseComboModel;
    /**
     * Set from the "keystouchshowdot" setting at construction and read once to decide whether the
     * dot label is added.
     */
    private static boolean showDot = true;
    public NumericKeypadPanel kp;
    public JButton productsAddButton;
    protected JButton productsCancelButton, codButton, cantarButton, comenzi;
    /**
     * onWeight applies an incoming weight only while this is true and then clears it, so each
     * arming takes exactly one reading.
     */
    public boolean readFromCantar = false;
    private PicturePanel ppp;
    /**
     * Return mode. In it addProduct only accepts products already in order idOrder and negates
     * their quantity, selectSlot refuses to switch, and closeOrder turns it off again.
     */
    private boolean isRetur = false;
    /**
     * Order that returns refer to; setRetur sets it after checking that the order exists, and it
     * goes back to -1 when return mode ends.
     */
    private int idOrder = -1;
    public PaymentPanel platiPanel;
    /**
     * Map keyed by order id. This class never reads or writes entries; it only hands the map out
     * through getFixedPaymentTypesValuesByOrderId.
     */
    private Map<Integer, Map<String, Map<NumericOption, Double>>> fixedPaymentTypesValuesByOrderId = new Hashtable<Integer, Map<String, Map<NumericOption, Double>>>();
    /**
     * The constructor reads these once to decide which optional buttons to put beside the total,
     * so they must be set before the panel is built.
     */
    public static boolean cumulateSalesFlag, discountFlag, cancelFlag, returnFlag, closeBillFlag;

    public static boolean treeVisible = true;  // daca este sau nu vizibil arborele cu categorii


    public KeysTouchMain() {

        // The same RestLogic instance that other methods reach through RestLogic.counter(), so
        // `logic` and those calls act on shared state.
        logic = RestLogic.counter();
        showDot = AppSettings.getInstance().getBooleanQuiet("keystouchshowdot"); 
        codValue = new JLabel("");
        codValue.setFont(new Font(null, Font.PLAIN, 20));

        denumireValue = new WrappedTextLabel();
        // enable justification and notify the label
        boolean justify = denumireValue.justify;
        denumireValue.justify = true;
        denumireValue.firePropertyChange("justified", justify, denumireValue.justify);
        // Repaints only when the flag really changed; if justification was already on, nothing is
        // redrawn.
        if (justify != denumireValue.justify) {
            denumireValue.repaint();
        }
        denumireValue.setMaxWidth(350);
        denumireValue.setFont(new Font(null,Font.PLAIN,20));
        pretValue = new JLabel("");
        pretValue.setFont(new Font(null, Font.PLAIN, 20));
        clientValue = new WrappedTextLabel();
        clientValue.setFont(new Font(null,Font.PLAIN,20));
        promoValue = new WrappedTextLabel();
        promoValue.setFont(new Font(null,Font.PLAIN,20));

        _orderTableModel = new SalesTableModel2();
        _orderTable = new JTable(_orderTableModel);
        _orderTable.setFocusable(false);
        _orderTable.addMouseListener(new OrderRowMouseListener(this));

        // Column widths are fitted once from the model here; later setSales calls do not refit
        // them.
        UiUtils.fitColumnWidths(_orderTable, _orderTableModel);

        JPanel right = new JPanel(new GridBagLayout());
        GridBagConstraints gbc11 = new GridBagConstraints();
        gbc11.insets = new Insets(2, 2, 2, 2);
        gbc11.gridheight = 1;
        gbc11.gridwidth = 1;
        gbc11.anchor = GridBagConstraints.CENTER;
        gbc11.fill = GridBagConstraints.BOTH;

        JPanel searchProdusePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc11e = new GridBagConstraints();
        gbc11e.insets = new Insets(2, 2, 2, 2);

        gbc11e.weighty = 1.0;
        gbc11e.weightx = 1.0;
        gbc11e.gridheight = 1;
        gbc11e.gridwidth = 1;
        gbc11e.fill = GridBagConstraints.BOTH;
        gbc11e.anchor = GridBagConstraints.WEST;
        gbc11e.gridx = 0;
        gbc11e.gridy = 0;
        gbc11e.gridwidth = 2;  // in search !!

        gbc11e.weighty = 0;

        JPanel searchCombo = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 2;
        c.weightx = 1.0;

        // Setting passed to SearchComboBox that controls how the combo matches typed text against
        // products.
        boolean inProduct = AppSettings.getInstance().getBooleanQuiet("XComboSearchInProduct");
        Vector coll = new Vector();
        produseComboModel = new FilterableListModel(coll);
        produseCombo = new SearchComboBox(produseComboModel, inProduct);
        // Must come after produseComboModel is created, because refreshProductsCombo puts its
        // items into that model.
        refreshProductsCombo();
        // A long prototype string fixes the combo's preferred width, whatever text the product
        // items have.
        produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        produseCombo.addFocusListener(new FocusGainListener(this));

        produseCombo.setFont(new Font(null, Font.PLAIN, 15));
        searchCombo.add(produseCombo, c);
        searchCombo.setBorder(new TitledBorder(AppUtils.lookup(Messages.cautareProdusDupaNume)));

        searchProdusePanel.add(searchCombo, gbc11e);
        // Moves two columns right because the search combo spans gridwidth 2; the keypad panel
        // starts in column 2 and spans five rows (gridheight 5).
        gbc11e.gridx += 2;

        gbc11e.gridheight = 5;
        JPanel inputKeysPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c4 = new GridBagConstraints();
        c4.insets = new Insets(2, 2, 2, 2);
        c4.weighty = 0;
        c4.gridheight = 1;
        c4.gridwidth = 3;
        c4.weightx = 1.0;
        c4.anchor = GridBagConstraints.CENTER;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.gridx = 0;
        c4.gridy = 0;
        // The keypad's value string (kp.valueS) is read by Enter as the quantity, and setValue is
        // used for scale weights.
        kp = new NumericKeypadPanel(25, false, new java.awt.Insets(1, 1, 1, 1), new java.awt.Insets(7, 7, 7, 7), 1);
        kp.setBorder(new TitledBorder(AppUtils.lookup(Messages.alegereCantitate)));
        kp.enableInput();
        // Minimum, maximum and preferred size are all 220 by 220, so the GridBagLayout neither
        // grows nor shrinks the keypad.
        Dimension keypadSize = new Dimension(220, 220);
        kp.setMinimumSize(keypadSize);
        kp.setMaximumSize(keypadSize);
        kp.setPreferredSize(keypadSize);
        kp.setSize(keypadSize);

        inputKeysPanel.add(kp, c4);
        kp.addListener(new KeypadValueListener(this));

        // Second row of the input panel: three single-column buttons (code, scale, cancel) with no
        // fill.
        c4.gridwidth = 1;
        c4.fill = GridBagConstraints.NONE;
        c4.gridy++;
        c4.gridx = 0;
        codButton = new JButton(AppUtils.lookup(Messages.cod));
        codButton.addActionListener(new KeysTouchEnterListener(this));
        codButton.setFocusable(false);
        codButton.setMargin(new Insets(1, 1, 1, 1));
        inputKeysPanel.add(codButton, c4);

        c4.gridx++;
        cantarButton = new JButton(AppUtils.identity(Messages.cantar));
        cantarButton.addActionListener(new ReadFromCantarListener(this));
        cantarButton.setFocusable(false);
        cantarButton.setMargin(new Insets(1, 1, 1, 1));
        inputKeysPanel.add(cantarButton, c4);
        // The scale button stays visible but is disabled when the license lacks "cantar".
        if (!LicenseManager.getInstance().isLicensedApp("cantar")) {
            cantarButton.setEnabled(false);
        }


        c4.gridx++;
        productsCancelButton = new JButton(Messages.renunta);
        productsCancelButton.addActionListener(new ResetOrderListener(this));
        productsCancelButton.setFocusable(false);
        productsCancelButton.setMargin(new Insets(1, 1, 1, 1));
        inputKeysPanel.add(productsCancelButton, c4);

        c4.weighty = 0;
        // Third row: the add button spans all three columns beneath the three buttons and
        // stretches horizontally.
        c4.gridy++;
        c4.gridx = 0;
        c4.gridwidth = 3;
        c4.insets = new Insets(5, 2, 0, 2);
        c4.anchor = GridBagConstraints.CENTER;
        c4.fill = GridBagConstraints.HORIZONTAL;
        productsAddButton = new JButton(Messages.adauga);
        productsAddButton.addActionListener(new AddProductListener3(this));
        productsAddButton.setFocusable(false);
        inputKeysPanel.add(productsAddButton, c4);

        inputKeysPanel.setBorder(new EtchedBorder());
        searchProdusePanel.add(inputKeysPanel, gbc11e);

        // Below the combo, columns 0 and 1 hold, row by row, the promotion and client labels, then
        // the code and price labels, each with weighty 0.2.
        gbc11e.gridwidth = 1;
        gbc11e.gridheight = 1;
        gbc11e.gridy++;
        gbc11e.gridx = 0;
        gbc11e.weighty = 0.2;
        gbc11e.anchor = GridBagConstraints.WEST;
        searchProdusePanel.add(promoValue, gbc11e);
        promoValue.setBorder(new EtchedBorder());

        gbc11e.gridx++;
        gbc11e.anchor = GridBagConstraints.EAST;
        searchProdusePanel.add(clientValue, gbc11e);
        clientValue.setBorder(new EtchedBorder());

        gbc11e.gridx = 0;
        gbc11e.gridy++;
        gbc11e.anchor = GridBagConstraints.WEST;
        searchProdusePanel.add(codValue, gbc11e);
        codValue.setBorder(new EtchedBorder());

        gbc11e.gridx++;
        gbc11e.anchor = GridBagConstraints.EAST;
        searchProdusePanel.add(pretValue, gbc11e);
        pretValue.setBorder(new EtchedBorder());

        // The name panel spans both columns with weighty 0.8, so it takes most of the extra height
        // of the search panel.
        gbc11e.weighty = 0.8;
        gbc11e.gridwidth = 2;
        gbc11e.gridx = 0;
        gbc11e.gridy++;
        gbc11e.anchor = GridBagConstraints.WEST;
        JPanel denumireValuePanel = new JPanel(new GridBagLayout());
        GridBagConstraints denumireGbc = new GridBagConstraints();
        denumireGbc.insets = new Insets(2, 2, 2, 2);
        denumireGbc.weighty = 1.0;
        denumireGbc.weightx = 1.0;
        denumireGbc.gridheight = 1;
        denumireGbc.gridwidth =1;
        denumireGbc.gridx = 0;
        denumireGbc.gridy = 0;
        denumireGbc.fill = GridBagConstraints.BOTH;

        denumireValuePanel.add(denumireValue, denumireGbc);
        denumireValue.setBorder(new EtchedBorder());

        // The picture panel is created only when the setting is on; otherwise ppp stays null, and
        // processCode checks for that before loading a picture.
        if(AppSettings2.getInstance().showProductPicture) {
            denumireGbc.weighty = 0;
            denumireGbc.weightx = 0;
            denumireGbc.anchor = GridBagConstraints.CENTER;
            denumireGbc.fill = GridBagConstraints.NONE;
            ppp = new PicturePanel(AppSettings2.getInstance().productPictureSource);
            denumireGbc.gridx++;
            denumireValuePanel.add(ppp, denumireGbc);
        }

        searchProdusePanel.add(denumireValuePanel, gbc11e);

        // Keys typed while the search panel has focus reach this listener; the panel is made
        // focusable so it can hold focus, and doStuff requests focus for it through `up`.
        searchProdusePanel.addKeyListener(new KeyReleaseListener(this));
        searchProdusePanel.setFocusable(true);
        searchProdusePanel.setBorder(new EtchedBorder());
        up = searchProdusePanel;

        // In the right column, row 0 is the input panel with weighty 0 and row 1 is the order area
        // with weighty 1, so extra height goes to the order table.
        gbc11.weightx = 1.0;
        gbc11.weighty = 0;
        gbc11.gridx = 0;
        gbc11.gridy = 0;
        right.add(up, gbc11);

//      The lower panel with order table

        gbc11.weightx = 1.0;
        gbc11.weighty = 1.0;
        gbc11.gridx = 0;
        gbc11.gridy = 1;
        JPanel left = new JPanel(new GridBagLayout());
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.insets = new Insets(2, 2, 2, 2);

        gbc3.weighty = 1.0;
        gbc3.weightx = 1.0;
        gbc3.gridheight = 1;
        gbc3.gridwidth = 1;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.anchor = GridBagConstraints.CENTER;
        gbc3.gridx = 0;
        gbc3.gridy = 0;

        left.add(new JScrollPane(_orderTable), gbc3);

        GridBagConstraints gbcTot = new GridBagConstraints();
        gbcTot.anchor = GridBagConstraints.WEST;
        gbcTot.fill = GridBagConstraints.NONE;
        gbcTot.weighty = 1.0;
        gbcTot.gridheight = 1;
        gbcTot.gridwidth = 1;
        gbcTot.insets = new Insets(2, 2, 2, 2);
        gbcTot.gridy = 0;
        gbcTot.weightx = 0;
        gbcTot.gridx = 0;

        gbc3.gridy++;
        gbc3.weighty = 0;

        JPanel totalPlati = new JPanel(new GridBagLayout()); // the panel on south

        JLabel tt = new JLabel(Messages.total);
        tt.setForeground(Color.RED);
        tt.setFont(new Font(null, Font.PLAIN, AppSettings2.getInstance().totalFontSize));
        totalPlati.add(tt, gbcTot);
        gbcTot.gridx++;
        total = new JLabel("");
        total.setForeground(Color.RED);
        total.setFont(new Font(null, Font.PLAIN, AppSettings2.getInstance().totalFontSize));
        totalPlati.add(total, gbcTot);

        // payment buttons for the allowed payment types
        final PaymentTypeHandler orderPaymentHandler = new PaymentTypeHandler(this, this);
        // Only payment types that the handler's isAllowed accepts get a button, and F5 to F8 click
        // buttons 0 to 3 of this panel.
        Vector<PaymentType> dynamicPayments = filterPaymentTypes(orderPaymentHandler);

        platiPanel = new PaymentPanel(orderPaymentHandler, dynamicPayments, this);

        gbcTot.gridx++;
        totalPlati.add(this.platiPanel, gbcTot);
        // Empty labels with weightx 1 on each side of the optional dot take up the spare width, so
        // the dot sits between the payment buttons and the flag buttons on the right.
        gbcTot.weightx = 1.0;
        gbcTot.gridx++;
        totalPlati.add(new JLabel(""), gbcTot); 

        
        if(showDot) {
        gbcTot.weightx = 0;
        gbcTot.gridx++;
        JLabel dot = new JLabel("   .   ");
        	
        dot.setFocusable(true);
        dot.setForeground(Color.BLACK);
        dot.addMouseListener(new DotLabelMouseListener(this, dot));
        totalPlati.add(dot, gbcTot);
        }

        gbcTot.weightx = 1.0;
        gbcTot.gridx++;
        totalPlati.add(new JLabel(""), gbcTot);

        gbcTot.weightx = 0;


        // Each enabled flag adds its button in the next column, so the buttons appear in the order
        // of these checks and leave no gaps for disabled flags.
        if (closeBillFlag) {
            gbcTot.gridx++;
            JButton closeBillButton = new JButton(AppUtils.lookup(Messages.inchideBon));
            closeBillButton.addActionListener(new ToggleLockListener(this));
            closeBillButton.setFocusable(false);
            totalPlati.add(closeBillButton, gbcTot);
        }

        if (cumulateSalesFlag) {
            gbcTot.gridx++;
            JButton cumulateTableSales = new JButton("Golire");
            cumulateTableSales.addActionListener(new SaveOrderListener3(this));
            totalPlati.add(cumulateTableSales, gbcTot);
        }

        if (discountFlag) {
            gbcTot.gridx++;
            JButton sko = new JButton(Messages.transfera);
            sko.addActionListener(new TransferOrderListener(this, this));
            totalPlati.add(sko, gbcTot);
        }

        if (cancelFlag) {
            gbcTot.gridx++;
            JButton cancelProductsButton = new JButton("Consum");
            cancelProductsButton.addActionListener(new ConsumptionOrderListener(this, this));
            totalPlati.add(cancelProductsButton, gbcTot);
        }

        if (returnFlag) {
            gbcTot.gridx++;
            JButton returnB = new JButton("Restituire");
            returnB.addActionListener(new OrderSaveListener2(this, this));
            totalPlati.add(returnB, gbcTot);
        }

        totalPlati.setBorder(new TitledBorder(Messages.total));

        left.add(totalPlati, gbc3);

        left.setFocusable(false);
        right.add(left, gbc11);

        // getLeft creates the `comenzi` button, which selectSlot relabels, so no slot can be
        // selected before the constructor gets here.
        JPanel treeSide = getLeft();
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSide, right);
        // A resize weight of 0.4 gives the tree side 40% of any extra width and the order side
        // 60%.
        split.setResizeWeight(0.4);
        split.setDividerSize(20);
        split.setOneTouchExpandable(true);
        split.setFocusable(false);

        this.setLayout(new GridBagLayout());
        // gbc11 still has weightx and weighty 1 with fill BOTH, so the split pane fills this whole
        // panel.
        gbc11.gridx = 0;
        gbc11.gridy = 0;
        this.add(split, gbc11);

        ColoredItem pc = null;
        if ((pc = ProductManager.getInstance().findSubCategoryByName("UndefinedC")) != null) {
            idCategorieUndefined = pc.id;
        }

        // Registers for scale readings, which arrive in onWeight.
        RestLogic.counter().addQuantityListener(this);

        // Started last, after every field and component has been built.
        new DelayedKeysInitThread(this).start();
    }


    /**
     * Hashtable lookup by autoboxed slot index; returns null for a slot with no order yet.
     */
    public final Order getOrder(int index) {
        return (Order) orders.get(index);
    }

    public final Order getCurrentOrder() {
        return getOrder(_currentSlot);
    }

    private PriceInfo getTable(int index) {
        return (PriceInfo) tables.get(index);
    }

    private PriceInfo getCurrentTable() {
        return getTable(_currentSlot);
    }

    /**
     * Shows the promotion name of the current order, or a single space when there is no order or
     * no matching promotion.
     */
    public final void refreshPromo() {
        Order o = getOrder(_currentSlot);
        if (o != null) {
            Promotion item = PromotionManager.getInstance().getPromotion(o.getIdPromotie());
            if (item != null) {
                String promo = item.getName();
                promoValue.setText(promo);
            } else {
                promoValue.setText(" ");
            }
        } else {
            promoValue.setText(" ");
        }

        // Checked after the promotion, so a protocol order shows the protocol text even when it
        // also has a promotion.
        if (o != null) {
            if (o.isProtocol()) {
                promoValue.setText(Messages.protocol);
            }
        }
    }

    /**
     * Shows the client of the current order with its account summary from ClientManager, or a
     * single space. Then, for an order with a client, it asks RestLogic for prize warnings against
     * the order sum and opens an error dialog listing them when there are any.
     */
    public final void refreshClient() {
        if (getOrder(_currentSlot) != null) {
            Client c = ClientManager.getInstance().loadClient(getOrder(_currentSlot).getIdClient());
            if (c != null) {
                String nume = c.toString() + " " + ClientManager.getInstance().getAccountSummary(c.getId());
                clientValue.setText(nume);
                System.out.println(">> 1");
            } else {
                clientValue.setText(" ");
                System.out.println(">> 2");
            }
        } else {
            clientValue.setText(" ");
            System.out.println(">> 3");
        }

        // Verificam si premiile posibile ale clientului
        Order o = getOrder(_currentSlot);
        Client c;
        if (o != null && (c = ClientManager.getInstance().loadClient(getOrder(_currentSlot).getIdClient())) != null) {
            // Same -1 argument that refreshTotal passes, so the warnings are checked against the
            // same sum that is shown as the total.
            double total = logic.getOrderSum(o, -1);
            Vector wp = logic.getPrizeWarnings(c.getId(), total);
            if (wp.size() > 0) {
                DialogUtils.showError(this, AppUtils.buildHtmlMessage(Messages.premiiPosibile, "", wp), Messages.premiiPosibile);
            }
        }

    }

    /**
     * Puts focus on the search panel, then gathers the tables of every location named in
     * openTables, or of every location when none match. The tables are numbered as slots from 0
     * and slot 0 is selected. For example, two locations with 3 tables each give slots 0 to 5, and
     * F1 to F4 reach slots 0 to 3. When no table is found, a message is shown and no slot is
     * selected.
     */
    @Override
    public void doStuff() {
        up.requestFocus();
        up.setFocusCycleRoot(true);
        Vector foundTables = new Vector();
        Vector locations;
        if ((locations = logic.getLocationsByNames(openTables)).size() == 0) {
            locations = logic.getOrderItems(-1);
        }
        for (ListItem2 location : (Vector<ListItem2>) locations) {
            foundTables.addAll(logic.getTablesForLocation(location.getId()));
        }
        allTables = foundTables;
        if (allTables.size() == 0) {
            DialogUtils.showNimbusMessage(this, AppUtils.lookup(Messages.adaugatiOComanda), Messages.nuPotContinua);
        } else {
            for (int i = 0; i < allTables.size(); i++) {
                PriceInfo table = (PriceInfo) allTables.elementAt(i);
                tables.put(i, table);
            }
            selectSlot(0);
        }
        kp.clear();
        codValue.setText(" ");
        pretValue.setText(" ");
    }

    /**
     * Required by Action; all the work happens in doStuff.
     */
    @Override
    public final void execute() {

    }

    /**
     * Builds the options menu with 25-point bold items. The user, keyboard, register-total and
     * exit items are always added; cash loading depends on the receipt printer; every other item
     * depends on its AppSettings2 flag. The top-up flag adds one item per account returned by
     * ClientManager, and each item carries its account label.
     */
    public final JPopupMenu buildPopupMenu() {
        Font f = new Font(null, Font.BOLD, 25);
        JPopupMenu ret = new JPopupMenu();

        JMenuItem itemPriv = new JMenuItem(Messages.utilizator);
        itemPriv.setFocusable(false);
        itemPriv.addActionListener(new KeysTouchHListener(this));
        itemPriv.setFont(f);
        ret.add(itemPriv);

        JMenuItem comandaMeniuri = new JMenuItem(AppUtils.lookup(Messages.tastatura));
        comandaMeniuri.addActionListener(new MainRefreshListener(this));
        comandaMeniuri.setFont(f);
        ret.add(comandaMeniuri);

        ret.add(new JSeparator());

        if (logic.receiptPrinter.supportsCash()) {
            JMenuItem ii = new JMenuItem(Messages.incarcaCasa);
            ii.addActionListener(new CashLoadListener(this, this));
            ii.setFont(f);
            ret.add(ii);
        }

        ret.add(new JSeparator());

        JMenuItem totalCasaMarcat = new JMenuItem(Messages.totalCasaMarcat);
        ret.add(totalCasaMarcat);
        totalCasaMarcat.setFont(f);
        totalCasaMarcat.addActionListener(new LogicCallListener(this));

        if (AppSettings2.getInstance().showReturMenu) {
            JMenuItem retur = new JMenuItem(Messages.retur);
            retur.addActionListener(new ToggleKeysAction(this));
            retur.setFont(f);
            ret.add(retur);
        }

       if (AppSettings2.getInstance().showAdminMenu) {
            JMenuItem administrare = new JMenuItem(Messages.administrare);
            administrare.addActionListener(new ApplyLogicAction());
            administrare.setFont(f);
            ret.add(administrare);
        }

        if (AppSettings2.getInstance().showEveningReportMenu) {
            JMenuItem imprimaBon = new JMenuItem(Messages.seara);
            imprimaBon.addActionListener(new PrintBillListener(this, this));
            imprimaBon.setFont(f);
            ret.add(imprimaBon);
        }

        if (AppSettings2.getInstance().showXReportMenu) {
            JMenuItem imprimaSubtotal = new JMenuItem("X");
            imprimaSubtotal.addActionListener(new PayOrderListener(this));
            imprimaSubtotal.setFont(f);
            ret.add(imprimaSubtotal);
        }    
        
        ret.add(new JSeparator());

        if (AppSettings2.getInstance().showPromotionMenu) {
            JMenuItem promotie = new JMenuItem(Messages.promotie);
            promotie.addActionListener(new PromotionListener(this, this));
            promotie.setFont(f);
            ret.add(promotie);
        }

        if (AppSettings2.getInstance().showLoyaltyMenu) {
            JMenuItem fidelitate = new JMenuItem(Messages.fidelitate);
            fidelitate.addActionListener(new AssignClientListener2(this, this));
            fidelitate.setFont(f);
            ret.add(fidelitate);
        }

        if (AppSettings2.getInstance().showProtocolMenu) {
            JMenuItem protocol = new JMenuItem(Messages.protocol);
            protocol.setFont(f);
            ret.add(protocol);
            protocol.addActionListener(new ToggleProtocolListener(this));

        }

        ret.add(new JSeparator());

        if (AppSettings2.getInstance().showClientMenu) {
            JMenuItem clientItem = new JMenuItem(Messages.client);
            PersonPanelFactory3 pp_f = new PersonPanelFactory3();
            clientItem.addActionListener(new SelectClientListener2(this, this, pp_f));
            clientItem.setFont(f);
            ret.add(clientItem);
        }

        if (AppSettings2.getInstance().showInvoiceMenu) {
            JMenuItem factura = new JMenuItem(Messages.factura);
            factura.addActionListener(new ShowOrderDetailsListener(this, this));
            factura.setFont(f);
            ret.add(factura);
        }

        ret.add(new JSeparator());

        if (AppSettings2.getInstance().showPriceMenu) {
            JMenuItem pret = new JMenuItem(Messages.pret);
            pret.addActionListener(new EditPriceListener(this, this));
            pret.setFont(f);
            ret.add(pret);
        }

        ret.add(new JSeparator());

        if (AppSettings2.getInstance().showTopUpMenu) {
            Vector accounts = ClientManager.getInstance().getAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                IdentifiedLabel item = (IdentifiedLabel) accounts.elementAt(i);
                JMenuItem topUp = new JMenuItem(AppUtils.identity(Messages.incarca) + item.label);
                topUp.addActionListener(new TopUpAccountListener(this, this, item));
                topUp.setFont(f);
                ret.add(topUp);
            }
        }


        ret.add(new JSeparator());

        if (AppSettings2.getInstance().showXmlImportMenu) {
            JMenuItem incarcaVanzari = new JMenuItem(AppUtils.lookup(Messages.incarcaVanzariDinXml));
            incarcaVanzari.addActionListener(new ImportXmlListener(this, this));
            incarcaVanzari.setFont(f);
            ret.add(incarcaVanzari);
        }

        ret.add(new JSeparator());


        if (AppSettings2.getInstance().showFiscalCodeMenu) {
            JMenuItem cf = new JMenuItem(AppUtils.lookup(Messages.codFiscal));
            cf.addActionListener(new PrintReceiptListener(this, this));
            cf.setFont(f);
            ret.add(cf);
        }

        if (AppSettings2.getInstance().showReprintMenu) {
            JMenuItem cancelOrder = new JMenuItem(AppUtils.identity(Messages.retiparireNote));
            cancelOrder.addActionListener(new CancelOrderListener2(this));
            cancelOrder.setFont(f);
            ret.add(cancelOrder);
        }

        ret.add(new JSeparator());

        JMenuItem incago = new JMenuItem(Messages.exit);
        incago.addActionListener(new ExitAppListener(this));
        incago.setFont(f);
        ret.add(incago);

        return ret;
    }


    /**
     * Rebuilds the ProductTree for treeSelection, removes the leaf and folder icons, and attaches
     * the mouse listener. The cast requires the tree's renderer to be a DefaultTreeCellRenderer.
     */
    public final JTree buildOrdersTree(ProductTree prodTree) {
        prodTree.rebuild(treeSelection);
        JTree ret = prodTree.tree;
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) ret.getCellRenderer();
        renderer.setLeafIcon(null);
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);
        ret.addMouseListener(new ProductTreeMouseListener(this));
        return ret;
    }


  /**
   * Reloads the search items from ProductManager into the combo's filterable model; the combo
   * shows the new items through the model it already holds.
   */
  public final void refreshProductsCombo() {
        Vector items = ProductManager.getInstance().refreshPowerSearchProducts(false);
        produseComboModel.setItems(items);
    }


    /**
     * Sets the remaining amount to paid minus order sum, each rounded to 2 decimals. For example,
     * an order of 45.50 with payments of 20 and 30 gives 50.00 - 45.50 = 4.50; a negative result
     * means money is still owed. The current slot must hold an order, because its id is read
     * without a null check.
     */
    private void refreshPayments() {
        Order o = getOrder(_currentSlot);
        double sumaComanda = MathUtils.roundTo(RestLogic.counter().getOrderSum(o, -1), 2);
        Vector plati = PaymentRepository.getInstance().findItemsSafely(o.getId(), -1);
        double totalIncasat = 0;
        for (Payment2 payment : (Vector<Payment2>) plati) {
            totalIncasat += payment.amount;
        }
        totalIncasat = MathUtils.roundTo(totalIncasat, 2);

        platiPanel.setRestAmount(totalIncasat - sumaComanda);
    }

    /**
     * Refused in return mode. A slot with no table is ignored and _currentSlot stays as it was.
     * Otherwise the slot's order is used, or failing that the order stored in the database for the
     * table, or failing that a new one, and its rows are loaded and RestLogic is told which order
     * is selected. Then the total, promotion and client labels are refreshed and the button is
     * labelled with the slot number plus one, so slot 0 shows as 1.
     */
    public final void selectSlot(int slot) {
        if (isRetur) {
            DialogUtils.showNimbusMessage(this,
                    AppUtils.lookup(Messages.nuPutetiSchimbaComandaInReturMode), Messages.nuPotContinua);
            return;
        }

        PriceInfo table = (PriceInfo) tables.get(slot);
		if (table != null) {
			Order order = (Order) orders.get(slot);
			if (order != null) {

				// The slot already holds an order, so only its rows are reloaded; no database
				// lookup is made.
				Vector sales = logic.getOrdersFiltered(order.getId(), cumulateSales, -1, new RowFilter());
				_orderTableModel.setSales(sales);
				RestLogic.counter().selectOrder(order.getId());

			} else {
				order = logic.findOrderForRow(table);
				if (order == null) { // no order in db, must create one
					order = loadOrder(slot);
				} else { // order in db, must load rows
					storeOrder(order, slot);
				}
				int orderId = -1;
				// loadOrder returns null when no waiter is logged in or creation failed; the table
				// is then emptied and RestLogic is given -1 as the selected order.
				if (order != null) {

					Vector sales = logic.getOrdersFiltered(order.getId(),
							cumulateSales, -1, new RowFilter());
					_orderTableModel.setSales(sales);
					orderId = order.getId();

				} else {
					_orderTableModel.clear();
				}
				RestLogic.counter().selectOrder(orderId);
			}
			_currentSlot = slot;
			refreshTotal();
			refreshPromo();
			refreshClient();
			comenzi.setText(AppUtils.identity(Messages.comanda) + (slot + 1));
		}
    }

    /**
     * Keeps, in service order, only the payment types the handler accepts.
     */
    private static Vector<PaymentType> filterPaymentTypes(PaymentHandler2 h) {
        Vector<PaymentType> ret = new Vector<PaymentType>();
        Vector items = PaymentTypeService.getInstance().findAll();
        for (int i = 0; i < items.size(); i++) {
            PaymentType pt = (PaymentType) items.elementAt(i);
            if (h.isAllowed(pt)) {
                ret.add(pt);
            }
        }
        return ret;
    }


    /**
     * Reads a comma-separated list of labels under `key`. When the setting is absent or Validators
     * rejects it, every type is allowed; otherwise the type's label must match a token, ignoring
     * case. With "Cash,Card", a label of "card" gives true and "Voucher" gives false.
     */
    public static boolean isPaymentTypeAllowed(PaymentType h, String key) {
        String valList = AppSettings.getInstance().getStringOrDefault(key, null);
        if (Validators.correctString(valList)) {
            Vector<String> tokens = NumberParser.split(valList, ',');
            for (String token : tokens) {
                if (token.equalsIgnoreCase(h.label)) return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Left side of the split: the product tree in a scroll pane on row 0 spanning two columns, the
     * orders button on row 1 across both columns, and the refresh and options buttons side by side
     * on row 2.
     */
    private JPanel getLeft() {

            JPanel ret = new JPanel(new GridBagLayout());
            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.insets = new Insets(0, 0, 0, 0);
            gbc2.weightx = 1.0;
            gbc2.gridheight = 1;
            gbc2.gridwidth = 1;
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.anchor = GridBagConstraints.CENTER;

            gbc2.gridwidth = 2;
            Font f = new Font(null, Font.PLAIN, 15);
            ProductTree prodTree = new ProductTree(
                    treeSelection, f, treeVisible);
            JScrollPane treePanel = new JScrollPane();
            gbc2.gridx = 0;
            gbc2.gridy = 0;
            gbc2.weighty = 1.0;
            JTree tree = buildOrdersTree(prodTree);
            tree.setFocusable(false);
            treePanel.setViewportView(tree);
            treePanel.setFocusable(false);
            // Scroll bars 20 pixels thick.
            UiUtils.setScrollBarThickness(treePanel, 20);
            ret.add(treePanel, gbc2);

            gbc2.gridy++;
            gbc2.gridx =  0;
            gbc2.weighty =  0;
            comenzi = new JButton(AppUtils.lookup(Messages.comenzi));
            comenzi.addActionListener(new ComenziListener(this));
            comenzi.setFocusable(false);
            ret.add(comenzi, gbc2);

            gbc2.gridwidth = 1;
            gbc2.gridy++;
            JButton refresh = new JButton(AppUtils.lookup(Messages.refresh));
            refresh.addActionListener(new TreeRefreshListener(this, treePanel, prodTree));
            refresh.setFocusable(false);
            ret.add(refresh, gbc2);

            gbc2.gridx++;
            JButton pop = new JButton(Messages.optiuni);
            pop.addActionListener(new PopupShowListener(this, pop));
            pop.setFocusable(false);
            ret.add(pop, gbc2);

        ret.setFocusable(false);
        return ret;
    }

    /**
     * Dispatches one key. The first key with no waiter opens the login, and keys are ignored while
     * the current slot has no table. Code-editing keys reprocess the code right away unless
     * processCodeOnEnter is set, in which case only Enter does. F1-F4 select slots 0-3, F5-F8
     * click payment buttons 0-3, F9 to F12 close orders or delete the last line, and other
     * characters that are not ASCII letters or digits are only logged.
     */
    public final void handleKeyCode(int keyCode, char keyChar) { // handles your key

        if (waiter == null) {
            loginWaiter();
        }

        PriceInfo table = getTable(_currentSlot);

        if (table == null) {
            return;
        }

        switch (keyCode) {  // the macro names are taken from KeyEvent class
			case KeyEvent.VK_BACK_SPACE: // backspace
            {
                String text;
                // Drops the last character; on empty text nothing is removed, but the code is
                // still reprocessed.
                if ((text = codValue.getText()).length() > 0) {
                    String newText = text.substring(0, text.length() - 1);
                    codValue.setText(newText);
                }
                if (!AppSettings2.getInstance().processCodeOnEnter) {
                    saveOrderSafely();
                }
                break;
            }
			case KeyEvent.VK_ENTER: { // enter
				if (AppSettings2.getInstance().processCodeOnEnter) {
					saveOrderSafely();
				}

				// Enter adds nothing until a code has resolved to a product.
				if (this.identified != null) { // mai intai selecteaza produsul
					if (identified.getIdCategorie() == idCategorieUndefined) {
						DialogUtils.showNimbusMessage(UiUtils.mainFrame,
								AppUtils.lookup(Messages.categorieNedefinita),
								Messages.nuPotContinua);
						// A product in the undefined category is refused; the code is cleared and
						// reprocessed so the name and price labels reset.
						this.codValue.setText(" ");
						saveOrderSafely();
						return;
					}
					String qs;
					// Quantity is the keypad value when Validators accepts it, otherwise 1; for
					// example, a keypad showing "2.5" adds 2.5 units and an empty keypad adds 1.
					double qd = 1;
					if (Validators.correctDouble(qs = kp.valueS)) {
						qd = NumberParser.parseDouble(qs);
					}
					addProduct(this.identified, qd);
				}
				break;
			}
			case KeyEvent.VK_MULTIPLY: {
				kp.clear();
				kp.requestFocus();
				break;
			}
			case KeyEvent.VK_F1:
				selectSlot(0);
				break;
			case KeyEvent.VK_F2:
				selectSlot(1);
				break;
			case KeyEvent.VK_F3:
				selectSlot(2);
				break;
			case KeyEvent.VK_F4:
				selectSlot(3);
				break;
			case KeyEvent.VK_F5:
				platiPanel.clickButton(0);
				break;
			case KeyEvent.VK_F6:
				platiPanel.clickButton(1);
				break;
			case KeyEvent.VK_F7:
				platiPanel.clickButton(2);
				break;
			case KeyEvent.VK_F8:
				platiPanel.clickButton(3);
				break;
			case KeyEvent.VK_F9:
				// A quick close on F9 happens only when allowQuickClose is on; F10 and F12 always
				// try to close.
				if (AppSettings2.getInstance().allowQuickClose) {
                    closeOrder(false, false);
                }
				break;
			case KeyEvent.VK_F10:
				closeOrder(false, true);
				break;
			case KeyEvent.VK_F11:
				deleteLastLine();
				break;
			case KeyEvent.VK_F12:
				closeOrder(true, false);
				break;

			default:

				if ((keyChar >= '0' && keyChar <= '9')
						|| (keyChar >= 'a' && keyChar <= 'z')
						|| (keyChar >= 'A' && keyChar <= 'Z')) {
					String text = "";
					// Text that Validators rejects is replaced by the typed character instead of
					// being extended.
					if (Validators.correctString(text = this.codValue.getText())) {
						this.codValue.setText(text + keyChar);
					} else {
						this.codValue.setText(String.valueOf(keyChar));
					}
					if (!AppSettings2.getInstance().processCodeOnEnter) {
						saveOrderSafely();
					}
				} else {
					System.out.println("Digit ignored : " + keyChar);
				}
				break;
        }

    }

    /**
     * Resolves codValue into `identified`. A scale barcode that carries a weight puts that weight
     * in the keypad and keeps only its product code for the lookup. A match shows the name, the
     * price from logic.applyAsDouble and, if enabled, the picture. A miss blanks the labels, and a
     * non-blank code warns only when both processCodeOnEnter and warnInvalidBarcode are set.
     */
    private void processCode() {
        String text = codValue.getText();
        BarcodeReaderResultBean sbb = ScaleBarcodeReader.decode(text);
        if (sbb.hasWeight()) {
            double weight = sbb.weight;
            kp.setValue(weight);
            text = sbb.productCode;
        }
        identified = ProductManager.getInstance().findProductByCodeSafe(text);
        if (identified != null) {
            denumireValue.setText(identified.getName());
            double price = logic.applyAsDouble(identified.getId());
            pretValue.setText(AppUtils.formatMoney2(price));
            if (ppp != null) ppp.loadPicture(identified.getId());
        } else {
            denumireValue.setText(" ");
            pretValue.setText(" ");
            if (Validators.correctString(text)) {
                if (AppSettings2.getInstance().processCodeOnEnter) {
                    if (AppSettings2.getInstance().warnInvalidBarcode) {
                        DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                                AppUtils.lookup(Messages.codBareIncorect),
                                AppUtils.lookup(Messages.codBareIncorect));
                        codValue.setText(" ");
                    }
                }
            }
        }
        // Every lookup discards an asked price, so an override never carries over to a different
        // product.
        pretCurent = -1;
        // The name turns red in return mode as a visual cue that lines will be negated.
        if (isRetur) {
            denumireValue.setForeground(Color.RED);
        } else {
            denumireValue.setForeground(Color.BLACK);
        }
    }

    /**
     * Runs processCode inside one pooled connection unit: commit on success, rollback on
     * SQLException, and always release. Nothing is written to the order here.
     */
    public final void saveOrderSafely() {
        try {
            processCode();
            ConnectionPool.peekInstance().commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
    }


    /**
     * Wraps createOrder in a commit, rollback and release block. Returns null when the slot
     * already has an order, no waiter is logged in, or an SQLException occurred.
     */
    public final Order loadOrder(int index) {
        Order ret = null;
        try {
            ret = createOrder(index);
            ConnectionPool.peekInstance().commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
        return ret;
    }

    /**
     * Creates an order only for an empty slot and a logged-in waiter, for the slot's table id and
     * the waiter's id, and puts it in the slot. Otherwise it returns null and changes nothing.
     */
    private Order createOrder(int index) throws SQLException {
        Order ret = null;
        if (getOrder(index) == null) {
            if (waiter != null) {
                Order o = logic.createOrder(getTable(index).id.intValue(), waiter.id, false);
                putOrderInSlot(o, index);
                ret = o;
            }
        }
        return ret;
    }

    /**
     * Puts the order in the slot, or clears the slot when it is null, then commits; on failure it
     * rolls back and the slot map may already be updated.
     */
    private void storeOrder(Order o, int index) {
        try {
            putOrderInSlot(o, index);
            ConnectionPool.peekInstance().commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
    }

    /**
     * Keeps RestLogic's current order in step with the slot map: the order's id when one is
     * stored, -1 when the slot is cleared.
     */
    private void putOrderInSlot(Order o, int index) throws SQLException {
        if (o != null) {
            orders.put(index, o);
            RestLogic.counter().setCurrentOrder(o.getId());
        } else {
            orders.remove(index);
            RestLogic.counter().setCurrentOrder(-1);
        }
    }


    /**
     * Offers the product's automatic price, formatted to money, and asks again until Validators
     * accepts the input as a double; each retry starts from the automatic price again. The
     * accepted text is parsed and returned.
     */
    private double askPrice(int productId) {
        double price = RestLogic.counter().applyAsDouble(productId);
        String s;
        do {
            s = AppUtils.formatMoney2(price);
        } while ((!Validators.correctDouble(s = JOptionPane.showInputDialog(
                this,
                AppUtils.lookup(Messages.introducetiPretul), s))));
        return NumberParser.parseDouble(s);
    }

    /**
     * Adds `amount` of the product to the current slot's order after several checks. The product's
     * category must exist and accept fractions if needed, in return mode the product must be in
     * the referenced order, the day event must be active, and an order must exist or be creatable.
     * Lines for the product and any linked products are sent together through printOrder, read
     * back into the table model, and the total and remaining amount are refreshed before commit.
     */
    public final void addProduct(Product product, double amount) {
        ColoredItem categ = null;
        if ((categ = ProductManager.getInstance().getSubCategoryByIdSafe(product.getIdCategorie())) != null) {
            // Fractional quantities need an active category: 1.5 is refused because (int) 1.5 is
            // 1, while 2.0 passes because (int) 2.0 equals it.
            if ((amount != (int) amount) && !categ.active) {
                DialogUtils.showNimbusMessage(
                        this,
                        AppUtils.lookup(Messages.produsulNuAcceptaCantitateFractionata,
                                product.toString()),
                        Messages.nuPotContinua);
                return;
            }
            if (isRetur) {
                Vector v = logic.getSortedOrders(idOrder, true, -1, new RowFilter(), -1);
                boolean ok = false;
                for (Object o : v) {
                    OrderLine sale = (OrderLine) o;
                    if (product.getId() == sale.getProductId()) {
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    DialogUtils.showNimbusMessage(this,
                            AppUtils.lookup(Messages.produsneGasitInComandaNr,
                                    String.valueOf(product),
                                    String.valueOf(idOrder)),
                            Messages.nuPotContinua);
                    return;
                }
                // Returns go in as negative quantities, so 2 units become -2.
                amount = -amount;
            }

            try {
                // Event 1 must be active. The early return still passes through the finally block,
                // which releases the connection.
                if (!AppSettings2.getInstance().isEventActive(1)) {
                    DialogUtils.showNimbusMessage(this, Translations.openDayPlease, Translations.cannotContinue);
                    ConnectionPool.peekInstance().rollbackConnection();
                    return;
                }

                if (getOrder(_currentSlot) == null) {
                    createOrder(_currentSlot);
                    if (getOrder(_currentSlot) == null) {
                        return;
                    }
                }

                ItemKey item = ProductManager.getInstance().findCategoryById(categ.sortKey);

                // Any RuntimeException while asking for the price stops the add before a line is
                // created.
                try {
                    askPriceIfEnabled(product);
                } catch (RuntimeException ex) {
                    return;
                }
                Vector ols = new Vector();
                long timeStamp = System.currentTimeMillis();
                OrderLine line;
                // An asked or set price goes in as an explicit line price; otherwise RestLogic
                // prices the line itself.
                if (pretCurent != -1) {
                    line = logic.createOrderLine(product, 0, amount, null, -1, -1, -1, -1, -1, timeStamp, pretCurent, "", 0);
                } else {
                    line = logic.addOrderLineAuto(product, amount, null, -1, -1, -1, -1, timeStamp, 0);
                }
                line.minPrice = -1;
                line.maxPrice = -1;
                line.sortIndex = -1;
                line.comment = "";
                line.sauce = "";
                ols.add(line);

                OrderLine associatedLine = null;

                // products linked to this one are added only for the configured locations
                int masa = getCurrentTable().quantity;
                ListItem2 location = RestLogic.counter().getLocationById(masa);
                Vector nomenclatoare = NumberParser.split(AppSettings2.getInstance().linkedProductLocations, ',');
                boolean nomenclator = false;
                for (Object aVector : nomenclatoare) {
                    String nomenclatorName = (String) aVector;
                    if (nomenclatorName.equalsIgnoreCase(location.title)) {
                        nomenclator = true;
                        break;
                    }
                }
                if (nomenclator) {
                    Vector associatedProducts = ProductManager.getInstance().fetchLinkedProducts(product);
                    if (associatedProducts != null && associatedProducts.size() > 0) {
                        for (Object associatedProduct : associatedProducts) {
                            Product p = (Product) associatedProduct;
                            double associatedPrice = RestLogic.counter().applyAsDouble(p.getId());
                            // Each linked product gets the same quantity and timestamp as the main
                            // line, at its own price from applyAsDouble.
                            associatedLine = logic.createOrderLine(p, 0, amount, "", -1, -1, -1, -1, -1, timeStamp, associatedPrice, "", 0);
                            ols.add(associatedLine);
                        }
                    }
                }
                logic.printOrder(ols, getOrder(_currentSlot), getTable(_currentSlot), item, false, null, getOrder(_currentSlot).getUser());

                codValue.setText(" ");
                // Clearing and reprocessing the code resets `identified` and the labels for the
                // next scan.
                processCode();
                pretCurent = -1;
                // Reads the stored line back by its first modifier id and table id, and copies the
                // description and notes from the line that was built, since those are what the
                // table shows.
                OrderLine orderLine = logic.findOrder(line.firstModifierId(), line.tableId);
                orderLine.description = line.description;
                orderLine.notes = line.notes;
                _orderTableModel.addSale(orderLine);

                if (associatedLine != null) {
                    orderLine = logic.findOrder(associatedLine.firstModifierId(), associatedLine.tableId);
                    orderLine.description = associatedLine.description;
                    orderLine.notes = associatedLine.notes;
                    _orderTableModel.addSale(orderLine);
                }
                refreshTotal();
                refreshPayments();

                ConnectionPool.peekInstance().commitConnection();

                // Selects the newly added last row so it is visible in the table.
                _orderTable.changeSelection(_orderTableModel.getRowCount() - 1, 0, false, false);
            } catch (SQLException ex) {
                Logger.logException(this, ex);
                try {
                    ConnectionPool.peekInstance().rollbackConnection();
                } catch (SQLException exx) {
                    Logger.logException(this, exx);
                }
            } finally {
                ConnectionPool.peekInstance().releaseConnection();
            }
            // The keypad is cleared after every attempt that reaches the database, whether it
            // succeeded or not.
            kp.clear();
        } else {
            DialogUtils.showNimbusMessage(
                    this,
                    AppUtils.lookup(Messages.categorieNullPtProdus,
                            String.valueOf(product)),
                    Messages.nuPotContinua);
        }
    }

    /**
     * Sets pretCurent from askPrice only when askPriceOnAdd is on; the return value is always
     * null.
     */
    private ClientFollowUpBase askPriceIfEnabled(Product product) {
        if (AppSettings2.getInstance().askPriceOnAdd) {
            pretCurent = askPrice(product.getId());
        }
        return null;
    }

    /**
     * Deletes the last line of the current order, reloads the rows through getOrdersForClient for
     * the order's id, and refreshes the total before committing. It does nothing when the slot has
     * no order.
     */
    private void deleteLastLine() {
        if (getOrder(_currentSlot) != null) {
            try {
                logic.deleteLastLine(getOrder(_currentSlot));
                Vector orders = logic.getOrdersForClient(getOrder(_currentSlot).getId(), cumulateSales, new RowFilter());
                _orderTableModel.setSales(orders);
                refreshTotal();
                ConnectionPool.peekInstance().commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
                try {
                    ConnectionPool.peekInstance().rollbackConnection();
                } catch (SQLException ex2) {
                    Logger.logException(this, ex2);
                }
            } finally {
                ConnectionPool.peekInstance().releaseConnection();
            }
        }
    }

    // only the current bill can be finished
    private void closeOrder(boolean tip, boolean sd) {
        // First the current order must pass checkPaymentTypes and the slot must hold an order.
        // `sd` must match the table's active flag: F10 (sd true) closes only active tables, while
        // F9, F12 and closeCurrentOrder (sd false) close only inactive ones. On the sd path the
        // order type is set to COMANDA and a message is shown before closing continues.
        if (!checkPaymentTypes(this)) {
            return;
        }
        Order o;
        if ((o = getOrder(_currentSlot)) == null) {
            return;
        }
        PriceInfo pi = getTable(_currentSlot);
        if (pi.active && !sd) return;
        else if (!pi.active && sd) return;
        if (sd) {
            logic.setTipOrderSafe(o, TIP_ORDER.COMANDA);
            DialogUtils.showNimbusMessage(this, "Setati tipul de plata OP si apoi inchideti comanda !", 
                    Messages.succes);
        }

        double total = _orderTableModel.getTotal();
        // A negative total, as a return can produce, is refused before anything is printed.
        if (total < 0) {
            DialogUtils.showNimbusMessage(this, AppUtils.lookup(Messages.totalComandaGresit), Messages.nuPotContinua);
            return;
        }

        // Closing order: print the order, print the fiscal receipt with `tip`, process the order
        // in RestLogic, then empty the table and the slot and reset the payment panel and labels.
        logic.printOrder(o, pi, (AbstractPrinter) null);

        
        printFiscalOrder(o, tip);
        logic.processOrder(o, (OrderCallback) null);
        _orderTableModel.clear();
        storeOrder(null, _currentSlot);
        platiPanel.reset();
        refreshTotal();
        refreshPromo();
        refreshClient();
        // Clicking cancel goes through ResetOrderListener to reset the input state.
        productsCancelButton.doClick(); // initialize things
        // Return mode ends with each close, so the next order is a normal sale.
        isRetur = false;
        idOrder = -1;
    }

    private void printFiscalOrder(Order order, boolean tip) {
        logic.printFiscalOrder(order, tip);
    }

    /**
     * Only orders that RestLogic says need an invoice are checked; these must be fully settled by
     * their payments before they can close.
     */
    private boolean checkPaymentTypes(Component c) {

        Order o = getCurrentOrder();
        if (RestLogic.counter().needsInvoice(o)) {
            if (!this.logic.isOrderSettled(getCurrentOrder())) {
                DialogUtils.showNimbusMessage(c, Messages.tipurileDePlataNuAcopera, Messages.nuPotContinua);
                return false;
            }
        }
        return true;
    }

    /**
     * Logs in with the configured user and password. On failure `waiter` keeps its old value and a
     * message is shown, so handleKeyCode tries again on the next key.
     */
    public final void loginWaiter() {
        User2 u;
        if ((u = AccessManager.getInstance().login(UiUtils.mainFrame, AppSettings2.getInstance().loginUser, AppSettings2.getInstance().loginPassword)) != null) {
            waiter = u;
        } else {
            DialogUtils.showNimbusMessage(this, AppUtils.identity(Messages.utilizatorSauParolaIncorecta), Messages.nuPotContinua);
        }

        Dimension d = kp.getSize();
        System.out.println(new StringBuilder("Dimension: ").append(d.toString()).toString());
    }

    /**
     * Shows the formatted order sum and passes the order's payments to the payment panel, or "0"
     * when the slot has no order. For an active table, the total is replaced by a verification
     * message and the remaining amount is cleared.
     */
    public final void refreshTotal() {

        Order o = getOrder(_currentSlot);
        if (o != null) {
            String totalPrice = AppUtils.formatMoney2(RestLogic.counter().getOrderSum(o, -1));
            total.setText(totalPrice);  // (-1 means normal quantity)

            Vector payments = PaymentRepository.getInstance().findItemsSafely(o.getId(), -1);
            platiPanel.updatePayments(payments);
            
        } else {
            total.setText("0");
        }

        PriceInfo pit;
        if ((pit = getTable(_currentSlot)) != null && pit.active) {
            total.setText(AppUtils.lookup(Messages.verificarePreturi));
            // The cast makes the call use the setRestAmount overload that takes a Double, passing
            // null.
            platiPanel.setRestAmount((Double) null);
        }

    }

    /**
     * Gives RestGuiUtils the shared RestLogic instance.
     */
    public static void initPrinter() {
        RestGuiUtils.setLogic(RestLogic.counter());
    }

    @Override
    public final void onWeight(double weight) { // implements the quantity listener !
        if (readFromCantar) {
            Logger.logDebug(this, new StringBuilder("Received quantity: ").append(AppUtils.formatThreeDecimals(weight)).toString());
            kp.setValue(weight);
            readFromCantar = false;
        }
    }

    /**
     * The static methods from here on let listener classes read and change this panel's private
     * state and call its private methods.
     */
    public static JTable getOrderTable(KeysTouchMain main) {
        return main._orderTable;
    }

    public static PriceInfo tableAt(KeysTouchMain main, int index) {
        return main.getTable(index);
    }

    public static boolean isCumulateSales(KeysTouchMain main) {
        return main.cumulateSales;
    }

    public static void refreshPaymentsOf(KeysTouchMain main) {
        main.refreshPayments();
    }

    public static boolean isRetur(KeysTouchMain main) {
        return main.isRetur;
    }

    /**
     * Turning return mode on asks for an order id, which must be a valid integer and an order that
     * exists. If either check fails a message is shown and the mode stays as it was. Entering 123
     * for an existing order sets idOrder to 123 and turns the mode on. Turning it off resets
     * idOrder to -1.
     */
    public static void setRetur(KeysTouchMain main, boolean isRetur) {
        if (isRetur) {
            String s;
            if (!Validators.correctInteger(s = JOptionPane.showInputDialog(main,
                    AppUtils.lookup(Messages.introducetiIdOrder), ""))) {
                DialogUtils.showNimbusMessage(main, Messages.valoareIncorecta, Messages.nuPotContinua);
                return;
            }
            int orderId = Integer.parseInt(s);
            if (RestLogic.counter().findOrderById(orderId) == null) {
                DialogUtils.showNimbusMessage(main, AppUtils.lookup(Messages.idOrderNegasitInBaza), Messages.nuPotContinua);
                return;
            }
            main.idOrder = orderId;
        } else {
            main.idOrder = -1;
        }
        main.isRetur = isRetur;
    }

    public static int getWhatToPrint(KeysTouchMain main) {
        return main.whatToPrint;
    }

    /**
     * Both setters store 2 in whatToPrint and return that 2.
     */
    public static int setWhatToPrintTwo(KeysTouchMain main) {
        main.whatToPrint = 2;
        return 2;
    }

    public static int readWhatToPrint(KeysTouchMain main) {
        return main.whatToPrint;
    }

    public static int forceWhatToPrintTwo(KeysTouchMain main) {
        main.whatToPrint = 2;
        return 2;
    }

    /**
     * Stores a price override for the next added line and returns it; addProduct and processCode
     * reset it to -1.
     */
    public static double setPretCurent(KeysTouchMain main, double pretCurent) {
        main.pretCurent = pretCurent;
        return pretCurent;
    }

    public static double getPretCurent(KeysTouchMain main) {
        return main.pretCurent;
    }

    public static void deleteLastLineOf(KeysTouchMain main) {
        main.deleteLastLine();
    }

    public static Map getFixedPaymentTypesValuesByOrderId(KeysTouchMain main) {
        return main.fixedPaymentTypesValuesByOrderId;
    }

    /**
     * Passes sd false, so only tables whose active flag is false can be closed this way.
     */
    public static void closeCurrentOrder(KeysTouchMain main, boolean tip) {
        main.closeOrder(tip, false);
    }

}
