/*
 * Builds and drives a touch order screen for one table at a time: a preorder list of unsent lines,
 * the saved order lines from RestLogic, a numeric keypad, action buttons and product selectors.
 * openTable binds a table, a waiter and a possibly null Order to the panel. Product taps pass
 * through addProductSync or addProductWithQuantity into addProductToPreorder, which appends to
 * preSales. placeOrder prints preSales by category and saves them, checkOutPreorder checks and
 * prints the bill, and closeOrder finishes the order. The keypad value is shared input that each
 * helper clears after use, and fields such as order, clientFilter1, platou and return mode carry
 * state between these steps.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class OrderPanel3  extends JPanel implements WeightListener {

	/**
	 * Static, so every panel instance shares one map. The outer key is an integer and the inner
	 * key a document-type string that maps to a list of numeric options. Hashtable rejects null
	 * keys and null values.
	 */
	static final Map<Integer, Map<String, List<NumericOption>>> paymentInfoByOrderId = new Hashtable<>();

	// set when the next scale reading should go to the keypad
	protected boolean readFromCantar = false;

	/**
	 * Shared by every GridBagConstraints in this panel: 1 pixel above and below each cell, none at
	 * the sides.
	 */
	public Insets insets = new Insets(1, 0, 1, 0);

	// components
	public NumericKeypadPanel keypad;
	/**
	 * Set in createActionsPanel to the same object as keypad, so both names read and clear one
	 * value.
	 */
	public NumericKeypadPanel kp;

	/**
	 * These three are created only by createProductsPanel, which runs only when
	 * config.showProductsPanel is on. The static helpers at the end that read produseCombo,
	 * productsPrice and availableQuantity need that panel to have been built.
	 */
	JTextField productsQuantity;
	JTextField productsPrice;
	JTextField availableQuantity;

	private JPanel quickTablePanel;

	/**
	 * Null when no transfer is in progress. createPopupMenu labels the transfer item
	 * transferString when this is null and transferStringStop otherwise; openMainMenuView sets it
	 * back to null.
	 */
	public PriceInfo transferSource;
	/**
	 * While true, each product added gets platouId as its group id in createSale. togglePlatouMode
	 * flips it, and placeOrder turns it off after printing unless insideMenu is set.
	 */
	protected boolean platou;

	// gui components
	protected JLabel promoText, clientText, ospatarText, tableText, protocolText;
	protected JLabel totalOrder = new JLabel("");

	/**
	 * -1 means no serving is chosen. The value is passed to createSale for each new line and reset
	 * to -1 after placeOrder, closeOrder and leaveTable, and before the bill is printed.
	 */
	public int idServire = -1;

	// internal components
	public SalesTableBase orderTm;

	/**
	 * Current group number used while platou is on. openTable loads it from fetchPlatouId, or sets
	 * -1 when there is no order. togglePlatouMode increments it each time the mode is switched on,
	 * so each group gets a new number.
	 */
	private int platouId = 0;
	// gui
	public JButton marcaj;
	protected JButton incasat, platouButton, servireButton, nota, avansuriNumerarButton, predaButton,
			productsAddButton, freeButton0;
	protected JButton golesteComandaButton;
	protected JButton plan, optiuni, meniu, logout, mare, free1, free2;
	protected JLabel totalPreorder;

	// gui components
	public JTabbedPane tabs = new JTabbedPane();
	SearchComboBox produseCombo;

	public RestLogic logic;
	public TouchMain2 main;
	public AppSettings2 config;
	public Order order;
	protected JTable preorderJTable;
	protected JTable orderJTable;
	public PriceInfo table;

	public User2 waiter;
	public SalesTableBase preorderTm;
	// printer forced for the marcaj and nota documents
	protected AbstractPrinter forcedPrinter = null;

	/**
	 * HTML labels for the transfer menu item. The Stop variant, shown while transferSource is set,
	 * is rendered bold and red.
	 */
	public final String transferString = "<html><center>" + Messages.transfera + "</center></html>",
			transferStringStop = "<html><center><strong><font color=\"red\">" + Messages.aici
					+ "</font></strong></center></html>";
	/**
	 * The two HTML labels that refreshPlatouText switches the platou button between.
	 */
	private final String platouString = "<html><center>" + Messages.platouStart + "</center></html>",
			platouStringStop = "<html><center><strong><font color=\"red\">" + Messages.platouGata
					+ "</font></strong></center></html>";

	/**
	 * Keeps only preorder lines whose extraPrice is nonzero. It clears and refills preSales
	 * instead of replacing it, so any code holding the same Vector sees the result.
	 * deletePreorderLine relies on this to drop a line whose remaining amount reached 0.
	 */
	public final void removeZeroPreSales() {
		Vector old = new Vector();
		for (OrderLine s : preSales) {
			if (s.extraPrice != 0) {
				old.add(s);
			}
		}
		preSales.clear();
		preSales.addAll(old);
	}

	/**
	 * Rebuilds the preorder table from preSales under the current client filter, then recomputes
	 * the total. The order matters because the total is read from the table model.
	 */
	public final void refreshPreSales() {
		refreshPreorderTable();
		updatePreorderTotal();
	}

	public final void clearPreSales() {
		preSales.clear();
		refreshPreSales();
	}

	/**
	 * Preferred size, in pixels, of both the preorder and the order scroll panes.
	 */
	private int scroolWidth = 500;
	private int scroolHeight = 200;
	/**
	 * When true, addProductToPreorder clicks the marcaj button right after each accepted line, so
	 * lines are sent at once instead of waiting in the preorder.
	 */
	protected boolean marcajAtPrecomandaAdd = false;

	protected boolean insideMenu = false;

	public boolean deleteAllPlateau = true;

	/**
	 * Each flag gates one item in createPopupMenu: transfer, guest count and change waiter.
	 */
	protected boolean showTransferButton = true, showNumarPersoaneButton = true, showSchimbaOspatarButton = true;

	/**
	 * Client filter. -1 shows every line; any other value keeps only preorder lines whose sequence
	 * equals it, and it is also passed to the order queries. addProductToPreorder uses it as the
	 * client id only when it is above 0.
	 */
	public int clientFilter1 = -1;

	protected void refreshVerifyButton() {
		String verificareNota = Messages.verificareNota;
		mare.setText(verificareNota);
	}

	/**
	 * Drops the client filter and redraws in dependency order: order lines before order totals,
	 * preorder lines before the preorder total, then the last order row is selected. The order
	 * reload is skipped without an order because reloadOrderTable reads order.getId(). If preorder
	 * lines remain, the first tab is shown so they are not overlooked.
	 */
	protected final void resetFilterAndRefresh() {
		clientFilter1 = -1;
		refreshVerifyButton();
		if (order != null) {
			reloadOrderTable();
		}
		refreshOrderTotals();
		refreshPreorderTable();
		updatePreorderTotal();
		selectLastOrderRow();
		if (preSales.size() > 0) {
			tabs.setSelectedIndex(0);
		}
	}

	/**
	 * Lines chosen but not yet sent by placeOrder. The preorder table shows a filtered copy, so
	 * changes made here appear only after refreshPreorderTable.
	 */
	public Vector<OrderLine> preSales = new Vector();
	public PaymentPanel platiPanel;

	// related products selection
	protected boolean productSecundarChosen = false;
	/**
	 * Refreshed with the last added product unless productSecundarChosen is set.
	 * addProductToPreorder clears that flag after every accepted add, so the flag skips one
	 * refresh only.
	 */
	protected CatalogPanel produseRelatedSelector = null;
	public CatalogPanel produsePrincipaleSelector;
	/**
	 * When true, attachClient ends by refreshing the order, locking it if a client is set, and
	 * reloading the order table.
	 */
	protected boolean refreshOrderSalesAtClient = false;

	protected boolean showMarcajButton = true;
	protected boolean showSelector = true;
	protected boolean showCodBareTextField = true;
	protected boolean showDetaliiPanel = true;
	protected boolean showNotaBottomRight = false;
	protected boolean showActiuniPanel = true;
	protected boolean showTransferIntreMagaziiButton = false;
	protected boolean cumulateSales = true;


	/**
	 * Time of the last accepted add. addProductSync ignores taps within 500 ms of it when a
	 * product add delay is configured.
	 */
	protected long lastProductAddTime = System.currentTimeMillis();

	/**
	 * Short form: showClientPanel and showAccountOperations become marcajAtPrecomandaAdd and
	 * deleteAllPlateau. The marcaj button, selector, barcode field, details panel and actions
	 * panel are shown, the bottom-right nota and the shop-transfer button are hidden, and sales
	 * are cumulated.
	 */
	public OrderPanel3(final RestLogic parent, final TouchMain2 main, final AppSettings2 config, Vector sectii,
			boolean showClientPanel, boolean showAccountOperations, String visibleSelectorLevels) {
		this(parent, main, config, sectii, showClientPanel, showAccountOperations, true, true, true, true, false, true,
				false, true, visibleSelectorLevels);
	}

	/**
	 * Every flag is stored before building because buildLayout and the create methods it calls
	 * read them. searchDataProvider is also set first, since createMainProductSelector passes it
	 * to the catalog panel.
	 */
	public OrderPanel3(final RestLogic parent, final TouchMain2 main, final AppSettings2 config, Vector sectii,
			boolean marcajAtPrecomandaAdd, boolean deleteAllPlateau, boolean showMarcajButton, boolean showSelector,
			boolean showCodBareTextField, boolean showDetaliiPanel, boolean showNotaBottomRight,
			boolean showActiuniPanel, boolean showTransferIntreMagaziiButton, boolean cumulateSales,
			String visibleSelectorLevels) {

		this.logic = parent;
		this.main = main;
		this.config = config;
		this.sectii = sectii;
		this.marcajAtPrecomandaAdd = marcajAtPrecomandaAdd;
		this.deleteAllPlateau = deleteAllPlateau;
		this.showMarcajButton = showMarcajButton;
		this.showSelector = showSelector;
		this.showCodBareTextField = showCodBareTextField;
		this.showDetaliiPanel = showDetaliiPanel;
		this.showNotaBottomRight = showNotaBottomRight;
		this.showActiuniPanel = showActiuniPanel;
		this.showTransferIntreMagaziiButton = showTransferIntreMagaziiButton;
		this.cumulateSales = cumulateSales;
		this.visibleSelectorLevels = visibleSelectorLevels;
		searchDataProvider = new ProductSearchHandler(this, SelectorLevel.PRODUS.name());
		buildLayout();
	}

	/**
	 * Lays out a grid. Row 0 holds the info labels across two columns; row 1 holds the stretching
	 * tabs beside the fixed-width actions panel. Next come the products panel if enabled, the
	 * product selector, an empty label with weighty 1 that takes all spare height so the rows
	 * above stay at the top, and finally the quick tables. Later methods rely on the buttons,
	 * tables and keypad built here.
	 */
	protected void buildLayout() {
		setLayout(new GridBagLayout());
		// layout
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		add(createInfoPanel(), c);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		add(createTabs(), c);
		c.gridx++;
		c.weightx = 0.0;
		add(createActionsPanel(), c);
		c.gridy++;
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		if (config.showProductsPanel) {
			add(createProductsPanel(), c);
			c.gridy++;
		}
		add(createMainProductSelector(), c);
		c.gridy++;

		c.weighty = 1.0;
		add(new JLabel(""), c);// padding with empty label to stick to top
		if (AppSettings2.getInstance().showQuickTables) {
			c.weighty = 0.0;
			c.gridy++;
			add(createQuickTablePanel(), c);
		}

	}

	/**
	 * Creates the MigLayout panel and fills it at once. refreshQuickTables does nothing while no
	 * table is open, so the buttons first appear on openTable.
	 */
	protected final JPanel createQuickTablePanel() {

		this.quickTablePanel = new JPanel(new MigLayout("", "grow"));
		refreshQuickTables();
		return quickTablePanel;
	}

	// CARD auth
	private Handler loginWithCardEvent;

	/**
	 * Registers a TextSetter for event code 701 only once: the null check stops a second
	 * registration while one is active. Nothing is registered when accessInterface is null.
	 * unregisterCardListener must run before a new registration can happen.
	 */
	public final void registerCardListener() {
		if (loginWithCardEvent == null) {
			final StringBuffer buffer = new StringBuffer();

			ListenerRegistry dbManager = RestLogic.getInstance().accessInterface;
			if (dbManager != null) {
				loginWithCardEvent = new TextSetter(this, buffer);
				dbManager.addObjectListener(loginWithCardEvent, 701);
			}
		}
	}

	/**
	 * Removes the listener when both it and the registry exist, and always clears the field so
	 * that a later registerCardListener can register again.
	 */
	public final void unregisterCardListener() {
		ListenerRegistry dbManager = RestLogic.getInstance().accessInterface;
		if (dbManager != null && loginWithCardEvent != null) {
			dbManager.removeObjectListener(loginWithCardEvent);
		}
		loginWithCardEvent = null;
	}

	/**
	 * Rebuilds the quick-table buttons for the zone of the open table. With tableDetailsAsName,
	 * each table's name is replaced by its order's details when those are non-empty, or restored
	 * from findTable when the table has no order. Buttons wrap every quickTablesPerRow: with 4,
	 * the buttons at indexes 3, 7 and 11 end a row. The open table's button has a green background
	 * and red text.
	 */
	protected final void refreshQuickTables() {
		if (table != null && quickTablePanel != null) {
			int tableId = table.locationId;
			Vector allTables = RestLogic.getInstance().getSortedTables(tableId);

			if (AppSettings2.getInstance().tableDetailsAsName) {
				RestLogic logic = this.logic;
				// These PriceInfo objects come from getSortedTables, so the renamed names are the
				// ones the buttons below display.
				for (PriceInfo table : (Vector<PriceInfo>) allTables) {
					Order or = logic.findOrderForRow(table);
					if (or != null) {
						String details = or.getDetalii();
						if (Validators.correctString(details)) {
							table.name = details;
						}
					} else {
						PriceInfo topTable = logic.findTable(table.id);
						table.name = topTable.name;
					}

				}
			}
			quickTablePanel.removeAll();
			for (int i = 0; i < allTables.size(); i++) {

				final PriceInfo t = (PriceInfo) allTables.elementAt(i);
				JButton tb1 = new JButton(t.name);
				tb1.setFont(new Font(null, Font.BOLD, AppSettings2.getInstance().fontSize));
				if (t.equals(this.table)) {
					tb1.setBackground(Color.GREEN);
					tb1.setForeground(Color.RED);
				}

				tb1.addActionListener(new OpenOrderHandler(this, this, t));

				tb1.setFocusable(false);

				boolean wrap = (i + 1) % AppSettings2.getInstance().quickTablesPerRow == 0;

				quickTablePanel.add(tb1, wrap ? "wrap,growx" : "growx");
			}
			quickTablePanel.setFocusable(false);
			quickTablePanel.revalidate();
		}
	}

	/**
	 * Clamps to zero: 5 stays 5, while -3 and 0 both give 0.
	 */
	public static int nonNegative(int i) {
		return i > 0 ? i : 0;
	}

	/**
	 * Builds the manual entry row: product combo, optional stock and quantity fields, price field
	 * and add button. The quantity field is always created but is added, with its focus listener,
	 * only when showAvailableQuantity is on. The custom focus policy makes the panel its own tab
	 * cycle.
	 */
	protected final JPanel createProductsPanel() {
		productsQuantity = new JTextField(5);
		productsPrice = new JTextField(10);
		availableQuantity = new JTextField(10);
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(new JLabel(Messages.produs), c);
		c.weightx = 1.0;
		c.gridx++;
		boolean x = ConfigManager.getInstance().getBooleanQuiet("XComboSearchInProduct");
		produseCombo = new SearchComboBox(new FilterableListModel(ProductManager.getInstance().getAllProducts()), x);
		// A long prototype value fixes the combo's preferred width, so the combo does not resize
		// for each product name.
		produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		produseCombo.addFocusListener(new ProductComboFocusListener3(this));

		panel.add(produseCombo, c);
		c.weightx = 0.0;
		if (AppSettings2.getInstance().showAvailableQuantity) {
			c.gridx++;
			panel.add(new JLabel(Messages.totalDispBlocat), c);
			c.gridx++;
			panel.add(availableQuantity, c);
			availableQuantity.setEditable(false);
			c.gridx++;
			panel.add(new JLabel(Messages.cantitate), c);
			c.gridx++;
			productsQuantity.addFocusListener(new QuantityFocusListener3(this));
			panel.add(productsQuantity, c);
		}

		c.gridx++;
		panel.add(new JLabel(Messages.pret), c);
		c.gridx++;
		productsPrice.addFocusListener(new PriceFocusListener4(this));
		// The price field stays editable only with editablePrice; the focus listener is attached
		// in either case.
		if (!AppSettings2.getInstance().editablePrice) {
			productsPrice.setEditable(false);
		}
		panel.add(productsPrice, c);
		c.gridx++;
		productsAddButton = new JButton(Messages.adauga);
		productsAddButton.addActionListener(new AddProductListener4(this));
		productsAddButton.setMnemonic(KeyEvent.VK_A);
		panel.add(productsAddButton, c);

		FocusTraversalPolicy policy = new OrderFocusTraversalPolicy(this);
		panel.setFocusCycleRoot(true);
		panel.setFocusTraversalPolicy(policy);

		// Default quantity of 1, so an add without typing uses one unit.
		productsQuantity.setText("1");
		return panel;
	}

	/**
	 * Four bold red labels in one row: waiter, table, promotion and client. setTableAndWaiter,
	 * refreshPromoText and refreshClientText fill them later.
	 */
	protected JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;

		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 0.0;
		int fontSize = AppSettings2.getInstance().infoFontSize;
		Font font = new Font(null, Font.BOLD, fontSize);
		c.gridx = 0;
		c.gridy = 0;
		ospatarText = new JLabel();
		ospatarText.setForeground(Color.RED);
		ospatarText.setFont(font);
		infoPanel.add(ospatarText, c);

		c.gridx++;
		tableText = new JLabel();
		tableText.setForeground(Color.RED);
		tableText.setFont(font);
		infoPanel.add(tableText, c);

		c.gridx++;
		promoText = new JLabel();
		promoText.setForeground(Color.RED);
		promoText.setFont(font);
		infoPanel.add(promoText, c);

		c.gridx++;
		clientText = new JLabel();
		clientText.setForeground(Color.RED);
		clientText.setFont(font);
		infoPanel.add(clientText, c);

		return infoPanel;
	}

	/**
	 * Builds one renderer per model on top of ReportRowColors for that model; the callers set it
	 * on every column of their table.
	 */
	public DefaultTableCellRenderer createTableCellRenderer(final SalesTableBase model) {
		ReportRowColors rrc = new ReportRowColors(model);
		return new RowColorRenderer(rrc, model);
	}

	/**
	 * Creates the preorder model and table, applies column types and row height, and sets the
	 * shared renderer on every column. When showIdColumn is off, column 0 is squeezed to zero
	 * width instead of removed, so column indexes stay the same. Also creates totalPreorder, which
	 * updatePreorderTotal writes to.
	 */
	protected final JPanel createPreorderPanel() {
		preorderTm = new SecondaryMessageFormats();
		preorderJTable = new JTable(preorderTm);
		preorderJTable.setFocusable(false);

		DefaultTableCellRenderer dtcr = createTableCellRenderer(preorderTm);

		ColumnTypeProvider im = createPreorderColumnTypes();
		MainWindow.setColumnTypes(preorderJTable, im);
		MainWindow.applyRowHeight(preorderJTable, config.tableRowHeight);

		TableColumnModel cm = preorderJTable.getColumnModel();

		TableColumn column;
		for (Enumeration e = cm.getColumns(); e.hasMoreElements();) {
			column = (TableColumn) e.nextElement();
			column.setCellRenderer(dtcr);
		}
		if (!AppSettings2.getInstance().showIdColumn) {
			TableColumn column0 = cm.getColumn(0);
			column0.setMaxWidth(0);
		}
		JScrollPane preorderScroll = new JScrollPane(preorderJTable);
		preorderScroll.setPreferredSize(new Dimension(scroolWidth, scroolHeight));

		MainWindow.setScrollIncrement(preorderScroll, 20);

		preorderJTable.addMouseListener(createPreorderMouseListener());

		// total
		int fontSize = AppSettings2.getInstance().fontSize;
		Font font = new Font(null, Font.PLAIN, fontSize);

		JLabel totalPreorderLabel = new JLabel(Messages.total);
		totalPreorderLabel.setForeground(Color.RED);
		totalPreorderLabel.setFont(font);

		totalPreorder = new JLabel("");
		totalPreorder.setForeground(Color.RED);
		totalPreorder.setFont(font);

		return layoutPreorderPanel(totalPreorderLabel, preorderScroll);
	}

	/**
	 * The scroll pane sits on top across two columns and takes all the height; the label and the
	 * total sit below it.
	 */
	protected JPanel layoutPreorderPanel(JLabel totalPreorderLabel, JScrollPane preorderScroll) {
		JPanel preorderPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		preorderPanel.add(preorderScroll, c);

		c.gridy++;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridx = 0;
		preorderPanel.add(totalPreorderLabel, c);
		c.gridx++;
		preorderPanel.add(totalPreorder, c);
		preorderPanel.setFocusable(false);
		return preorderPanel;

	}

	/**
	 * Returns {remaining, deleted} for a preorder line. With no keypad value the whole extraPrice
	 * is deleted; otherwise the keypad value is deleted and the keypad cleared. Remaining is
	 * floored at 0: extraPrice 5 with keypad 2 gives {3, 2}, and with keypad 7 gives {0, 7}.
	 */
	protected double[] computeDiscountSplit(OrderLine sl) {
		double d = sl.extraPrice;
		if (keypad.value > 0) {
			d = keypad.value;
			keypad.clear();
		}
		double su = sl.extraPrice - d;
		if (su < 0) {
			su = 0;
		}
		return new double[] { su, d };
	}

	/**
	 * Returns {d, su} from the line's basePrice and the keypad. In partialPaymentFromKeypad mode
	 * the keypad value is d and su is basePrice minus it: base 10 with keypad 4 gives {4, 6} and
	 * clears the keypad, while keypad 12 gives {12, 10} and leaves the keypad set. In the other
	 * mode su is the keypad value and d stays 0, so keypad 4 gives {0, 4}. su never exceeds
	 * basePrice.
	 */
	protected double[] computePaymentSplit(OrderLine sl) {
		double orig = sl.basePrice;
		double su = orig;
		double d = 0;
		if (keypad.value > 0) {
			if (AppSettings2.getInstance().partialPaymentFromKeypad) {
				d = keypad.value;
				if (d > orig) {
					su = orig;
				} else {
					su = orig - d;
				}
				if (d <= orig) {
					keypad.clear();
				}

			} else {
				su = keypad.value;
				keypad.clear();
			}
		}
		if (su > orig) {
			su = orig;
		}

		return new double[] { d, su };
	}

	protected MouseAdapter createPreorderMouseListener() {
		return new PreorderTableMouseListener(this);
	}

	/**
	 * Acts only with preorderPriceEdit. A valid keypad number becomes the line's price; anything
	 * else resets it to the catalog price. The keypad is cleared in every case, so a typed number
	 * is never carried into the next action.
	 */
	protected void payPreorderLine(final OrderLine sl) {
		if (AppSettings2.getInstance().preorderPriceEdit) {
			String payString = keypad.valueS;
			double excl = logic.getPriceSafe(sl.getProductId());
			if (Validators.correctDouble(payString)) {
				double payValue = keypad.value;
				setPreorderValues(sl, payValue, excl);
			} else {
				setPreorderValues(sl, excl, excl);
			}
		}
		keypad.clear();
	}

	/**
	 * Marks the line as manually priced. vat holds the catalog price, tip holds the difference
	 * (catalog 20, paid 15 gives 5), and unitPrice and payPrice hold the paid value. The change
	 * stays local to the preorder line until it is sent.
	 */
	protected final void setPreorderValues(OrderLine sl, double payValue, double excl) {
		sl.unitPrice = payValue;
		sl.vat = excl;
		sl.tip = excl - payValue;
		sl.manualPrice = true;
		sl.payPrice = payValue;
		preorderTm.fireTableDataChanged();
		updatePreorderTotal();
	}

	/**
	 * Same keypad rule as payPreorderLine, but for a line already in the order and with no setting
	 * gating it. The change is recorded through setOrderValues.
	 */
	protected void applyManualDiscount(final OrderLine sl) {
		String payString = keypad.valueS;
		double excl = logic.getPriceSafe(sl.getProductId());
		if (Validators.correctDouble(payString)) {

			double payValue = keypad.value;
			setOrderValues(sl, payValue, excl);

		} else {
			setOrderValues(sl, excl, excl);
		}
		keypad.clear();
	}

	/**
	 * Like setPreorderValues, but the line is already saved, so the new price and discount
	 * (catalog minus paid, for example 20 - 15 = 5) go to recordSale before the table and totals
	 * refresh.
	 */
	protected final void setOrderValues(OrderLine sl, double payValue, double excl) {
		sl.unitPrice = payValue;
		sl.vat = excl;
		double disc = excl - payValue;
		sl.tip = disc;
		sl.manualPrice = true;
		RestLogic.getInstance().recordSale(sl.firstModifierId(), sl.basePrice, sl.rowId, disc, payValue,
				sl.manualPrice);
		orderTm.fireTableDataChanged();
		refreshOrderTotals();
	}

	/**
	 * Reads the total from the model, so it reflects the filtered lines last passed by
	 * refreshPreorderTable.
	 */
	public final void updatePreorderTotal() {
		double total = preorderTm.getTotal();
		totalPreorder.setText(UiFormat.formatMoney(total));
	}

	protected MouseAdapter createOrderMouseListener(final Component parent) {
		return new OrderTableMouseListener5(this, parent);
	}

	protected DefaultTableCellRenderer createOrderCellRenderer() {
		ReportRowColors rrc = new ReportRowColors(orderTm);
		return new RowColorRenderer(rrc, orderTm);
	}

	protected ColumnTypeProvider createOrderColumnTypes() {
		return new TicketTypeMapper();
	}

	protected ColumnTypeProvider createPreorderColumnTypes() {
		return new TicketTypeMapperAlt();
	}

	/**
	 * Same column setup as the preorder table, plus the payments panel beside the total.
	 * platiPanel is created here, and refreshOrderTotals and setTableAndWaiter use it later.
	 */
	protected final JPanel createOrderPanel() {
		orderTm = new PrimaryMessageFormats();
		orderJTable = new JTable(orderTm);
		orderJTable.setFocusable(false);

		orderJTable.addMouseListener(createOrderMouseListener(this));

		DefaultTableCellRenderer dtcr = createOrderCellRenderer();

		ColumnTypeProvider im = createOrderColumnTypes();
		MainWindow.setColumnTypes(orderJTable, im);
		MainWindow.applyRowHeight(orderJTable, config.tableRowHeight);

		TableColumnModel cm = orderJTable.getColumnModel();
		TableColumn column;
		for (Enumeration e = cm.getColumns(); e.hasMoreElements();) {
			column = (TableColumn) e.nextElement();
			column.setCellRenderer(dtcr);
		}

		if (!AppSettings2.getInstance().showIdColumn) {
			TableColumn column0 = cm.getColumn(0);
			column0.setMaxWidth(0);
		}
		JScrollPane orderScroll = new JScrollPane(orderJTable);
		orderScroll.setPreferredSize(new Dimension(scroolWidth, scroolHeight));
		MainWindow.setScrollIncrement(orderScroll, 20);

		// total
		int fontSize = AppSettings2.getInstance().fontSize;
		Font font = new Font(null, Font.PLAIN, fontSize);

		JLabel totalOrderLabel = new JLabel(Messages.total);
		totalOrderLabel.setForeground(Color.RED);
		totalOrderLabel.setFont(font);

		totalOrder.setForeground(Color.RED);
		totalOrder.setFont(font);

		platiPanel = createPaymentsPanel(this);

		return layoutOrderPanel(orderScroll, totalOrderLabel, platiPanel);
	}

	/**
	 * Payment types come from PaymentTypeService and are kept only where the handler's isAllowed
	 * returns true.
	 */
	protected PaymentPanel createPaymentsPanel(final Component parent) {
		PaymentHandler2 paymentHandler = createPaymentFilter();
		Vector filtered = filterProductTypes(paymentHandler);
		return new PaymentPanel(paymentHandler, filtered, parent);
	}

	protected PaymentHandler2 createPaymentFilter() {
		return new PaymentTipHandler(this, this);
	}

	/**
	 * Shows the split-bill dialog modally for one payment type and returns {value, value,
	 * comment}. Most outcomes replace the stored per-document values under selectedRow, so
	 * fixedPaymentTypesValuesByOrderId must already hold an entry for selectedRow. CANCEL returns
	 * the original amount with no comment. CLEAR and TIPARESTE_VOUCHER return zeros after
	 * resetting the stored values; TIPARESTE_VOUCHER first creates a gift voucher.
	 */
	public static Object[] runPaymentDialog(PaymentType et, String boundDocType, int selectedRow,
			Map<String, List<NumericOption>> paymentInfoByDocType, double orig,
			Component parent, Map<Integer, Map<String, Map<NumericOption, Double>>> fixedPaymentTypesValuesByOrderId,
			Order order, int idClienti1, PaymentPanel pm) {

		final List<NumericOption> nos = paymentInfoByDocType.get(boundDocType);
		Collections.sort(nos);
		Map<NumericOption, Double> involved = fixedPaymentTypesValuesByOrderId.get(selectedRow).get(boundDocType);

		SplitBillPanel dp = new SplitBillPanel(nos, involved);
		BarcodeVoucherPanel bvp = new BarcodeVoucherPanel(dp);
		JFrame frame = MainWindow.frame;
		JDialog voucherDialog = Dialogs.createDialog(bvp, frame, boundDocType, 1.5);

		dp.parent = voucherDialog;

		voucherDialog.pack();
		voucherDialog.setVisible(true);
		double payValue = 0;
		// VALOARE_DIN_CALCUL takes the dialog total. VALOARE_DIN_VOUCHER adds the dialog total to
		// orig, so orig 50 with 20 gives 70. SUMA_MANUALA takes dp.kp.value and resets the stored
		// map. These three, and the default case with payValue 0, continue to the change
		// calculation below.
		outer: switch (dp.outcome) {
		case VALOARE_DIN_CALCUL: {
			Map<NumericOption, Double> skimmedMoney = dp.resultMap;
			payValue = dp.total;
			fixedPaymentTypesValuesByOrderId.get(selectedRow).put(boundDocType, skimmedMoney);
			break outer;

		}
		case CANCEL:
			return new Object[] { orig, orig, null };
		case VALOARE_DIN_VOUCHER: {
			Map<NumericOption, Double> skimmedMoney = dp.resultMap;
			payValue = orig + dp.total;

			fixedPaymentTypesValuesByOrderId.get(selectedRow).put(boundDocType, skimmedMoney);
			break outer;

		}
		case SUMA_MANUALA: {
			payValue = dp.kp.value;
			// undo/reset
			Map<NumericOption, Double> skimMap = new HashMap();
			fixedPaymentTypesValuesByOrderId.get(selectedRow).put(boundDocType, skimMap);
			break;

		}
		case CLEAR: {
			// undo/reset
			Map<NumericOption, Double> skimMap = new HashMap();
			fixedPaymentTypesValuesByOrderId.get(selectedRow).put(boundDocType, skimMap);
			return new Object[] { 0d, 0d, null };
		}
		case TIPARESTE_VOUCHER: {
			Map<NumericOption, Double> cardSellValueMap = dp.resultMap;
			double voucherValue = dp.total;
			// barcode voucher sell
			RestLogic.getInstance().createGiftVoucher(cardSellValueMap, voucherValue);
			// undo/reset
			Map<NumericOption, Double> skimMap = new HashMap();
			fixedPaymentTypesValuesByOrderId.get(selectedRow).put(boundDocType, skimMap);
			return new Object[] { 0d, 0d, null };

		}
		default:
			break;
		}
		String comment = dp.details;
		// Change check: other payments, excluding this type and rounded to 2 decimals, plus this
		// payment are compared with the order sum. For an order of 100 with others at 60 and this
		// payment at 50, the sum is 110 > 100, so a type flagged documentDePlata gets a warning
		// and pm.setRestAmount receives 10. When the sum is under the order total, the rest is
		// negative.
		double tochasym = Rounding.round(RestLogic.getInstance().getOrderSum(order, idClienti1), 2);
		double sumPaidExcluding = RestLogic.sumPaidExcluding(order, idClienti1, et.id);
		sumPaidExcluding = Rounding.round(sumPaidExcluding, 2);

		double tochesc = sumPaidExcluding + payValue;

		if (tochesc > tochasym && et.documentDePlata/*
													 * pentru doc no fiscal permite rest
													 */) {
			Dialogs.showMessage(parent, "\"" + et.label + "\" NU permite rest! Verificati platile/ adaugati produse!",
					Messages.atentie);
		}

		pm.setRestAmount(Rounding.round(tochesc - tochasym, 2));
		return new Object[] { payValue, payValue, comment };

	}

	/**
	 * Uses the keypad value when its text parses as a number, otherwise the given default. label
	 * is not read.
	 */
	protected Double resolvePaymentValue(double o, String label) {
		Double payValue;
		if (Validators.correctDouble(keypad.valueS)) {
			payValue = keypad.value;
		} else {
			payValue = o;
		}
		return payValue;
	}

	/**
	 * Stored split-bill values, keyed by order id, then by document type, then by the chosen
	 * numeric options with their amounts. runPaymentDialog writes it, and clearFixedPayments
	 * empties it when the panel leaves a table.
	 */
	Map<Integer, Map<String, Map<NumericOption, Double>>> fixedPaymentTypesValuesByOrderId = new Hashtable<>();

	/**
	 * Empties each inner map in place instead of removing the entry, so the id and doc-type keys
	 * remain for later runPaymentDialog calls. Does nothing for an unknown id.
	 */
	private void clearFixedPayments(int selectedRow) {
		// clear fixed payments by docType
		Map<String, Map<NumericOption, Double>> allPayments = fixedPaymentTypesValuesByOrderId.get(selectedRow);
		if (allPayments != null) {
			for (String s : allPayments.keySet()) {
				Map<NumericOption, Double> values = allPayments.get(s);
				if (values != null) {
					values.clear();
				}
			}
		}
	}

	/**
	 * Keeps the order in which findAll returns the types.
	 */
	protected static Vector<PaymentType> filterProductTypes(PaymentHandler2 filter) {
		Vector vector = PaymentTypeService.getInstance().findAll();

		Vector filtered = new Vector();

		for (PaymentType et : (Vector<PaymentType>) vector) {
			if (filter.isAllowed(et)) {
				filtered.add(et);
			}
		}
		return filtered;
	}

	/**
	 * Reads a comma-separated list of labels from the given config key. An unset or empty value
	 * allows every type; otherwise the type's label must equal one entry, ignoring case. For
	 * example, 'Cash,Card' allows a type labelled 'CARD' but not 'Voucher'.
	 */
	public static boolean isPaymentTypeAllowed(PaymentType et, String allowedProperty) {
		String allowed = ConfigManager.getInstance().getStringOrDefault(allowedProperty, null);
		if (Validators.correctString(allowed)) {

			Vector expAllowed = NumberParser.split(allowed, ',');

			for (String apt : (Vector<String>) expAllowed) {
				if (apt.equalsIgnoreCase(et.label)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The table spans three columns; the label, the total and the payments panel sit side by side
	 * below it.
	 */
	protected JPanel layoutOrderPanel(JScrollPane orderScroll, JLabel totalOrderLabel, JPanel sum) {
		JPanel orderPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		orderPanel.add(orderScroll, c);
		c.gridwidth = 1;
		c.weighty = 0.0;
		c.gridy++;
		c.gridx = 0;
		orderPanel.add(totalOrderLabel, c);
		c.gridx++;
		orderPanel.add(totalOrder, c);
		c.gridx++;
		orderPanel.add(sum, c);
		orderPanel.setFocusable(false);
		return orderPanel;
	}

	protected Vector<String> sectii;

	protected String visibleSelectorLevels;

	/**
	 * Keeps the catalog panel in produsePrincipaleSelector so that setTableAndWaiter can reset it.
	 */
	protected final JPanel createMainProductSelector() {

		CatalogPanel simpleMagazineReverseSelector = new CatalogPanel(
				new ProductListProvider(this, visibleSelectorLevels), searchDataProvider, (byte) 0);
		produsePrincipaleSelector = simpleMagazineReverseSelector;
		return simpleMagazineReverseSelector;
	}

	/**
	 * Entry point for switching tables. Order, waiter and table are stored first because the
	 * refreshes below read them. platou mode is turned off and platouId is reloaded from the
	 * order, or set to -1 without one, so groups from another table are not reused. Ends with
	 * resetFilterAndRefresh, so any client filter is dropped.
	 */
	public final void openTable(PriceInfo table, final User2 waiter, Order order) {
		this.order = order;
		this.waiter = waiter;
		this.table = table;

		platou = false;
		platouId = -1;
		if (order != null) {
			platouId = logic.fetchPlatouId(order);
		}
		refreshPlatouText();
		showOrderTab(this.order);
		setTableAndWaiter(table, waiter);
		selectLastOrderRow();

		if (AppSettings2.getInstance().showQuickTables) {
			refreshQuickTables();
		}
		resetFilterAndRefresh();
	}

	/**
	 * An existing order shows the order tab at index 1, if present; a table without an order shows
	 * the preorder tab.
	 */
	public final void showOrderTab(Order order) {
		if (order != null) {
			selectWaiterTab();
		} else {
			tabs.setSelectedIndex(0);
		}
	}

	/**
	 * Resets the payments panel and labels, then enables buttons by order state. An open order
	 * enables marcaj and disables incasat. An order at payment or already paid enables incasat and
	 * disables marcaj unless allowMarcajAfterNota. With no order, incasat is off, marcaj is on and
	 * the order table is emptied. Needs the buttons built by createActionButtons.
	 */
	public void setTableAndWaiter(PriceInfo table, final User2 waiter) {
		if (platiPanel != null) {
			platiPanel.reset();
		}
		tableText.setText(table.name);
		ospatarText.setText(waiter.name);
		this.table = table;
		this.waiter = waiter;

		if (order != null) {
			if (!order.isLaPlata() && !order.isIncasat()) {
				incasat.setEnabled(false);
				marcaj.setEnabled(true);
			} else {
				incasat.setEnabled(true);
				if (!config.allowMarcajAfterNota) {
					marcaj.setEnabled(false);
				}
			}
			reloadOrderTable();
		} else {
			incasat.setEnabled(false);
			marcaj.setEnabled(true);
			orderTm.clear();
		}

		refreshOrderTotals();
		refreshPromoText();
		refreshClientText();
		if (AppSettings2.getInstance().resetSelectorOnTable) {
			produsePrincipaleSelector.refresh(null);
		}
	}

	/**
	 * Copies the matching lines into a new Vector, so the model never holds preSales itself. With
	 * filter 2 only lines with sequence 2 are shown; with -1 all lines are shown.
	 */
	public final void refreshPreorderTable() {

		Vector filtered = new Vector();
		for (OrderLine so : preSales) {
			switch (clientFilter1) {
			case -1: {
				filtered.add(so);
				break;
			}
			default: {
				if (so.sequence == clientFilter1) {
					filtered.add(so);
				}
			}
			}
		}
		preorderTm.setSales(filtered);

		preorderTm.fireTableDataChanged();

	}

	/**
	 * Requires a non-null order. Loads its lines through clientFilter1, cumulated when
	 * cumulateSales is set, and hands them to the model; callers refresh the totals themselves.
	 */
	public void reloadOrderTable() {

		Vector orderSales = logic.getOrderSales(order.getId(), cumulateSales, -1,
				new SaleRowFilter(), clientFilter1);
		if (orderTm != null) {
			orderTm.setSales(orderSales);
		}
	}

	/**
	 * The total label always follows the model. Payments are refreshed only when there is an
	 * order, from the order's items under the same client filter.
	 */
	public void refreshOrderTotals() {
		String total = UiFormat.formatMoney(orderTm.getTotal());
		totalOrder.setText(total);
		if (order != null) {

			Vector salesItems = logic.getSalesItems(order.getId(), clientFilter1);

			double orderSum = RestLogic.getInstance().getOrderSum(order, clientFilter1);
			platiPanel.updatePayments(salesItems);
		}
	}

	/**
	 * Later checks override earlier ones: return mode shows its label even on a protocol order
	 * with a promotion, and protocol replaces the promotion name.
	 */
	public void refreshPromoText() {
		if (order != null) {
			Promotion kp5 = PromotionManager.getInstance().getPromotion(order.getIdPromotie());
			if (kp5 != null) {
				String s = kp5.getName();
				promoText.setText(s);
			} else {
				promoText.setText("");
			}
		} else {
			promoText.setText("");
		}
		if (order != null && order.isProtocol()) {
			promoText.setText(Messages.protocol);
		}
		if (isRetur) {
			promoText.setText("RETUR");
		}
	}

	/**
	 * Shows the client's text followed by the account summary from ClientManager, or clears the
	 * label when there is no order or no client.
	 */
	public void refreshClientText() {
		if (order != null) {
			Client client = ClientManager.getInstance().loadClient(order
					.getIdClient());
			if (client != null) {
				clientText.setText(client.toString() + " "
						+ ClientManager.getInstance().getAccountSummary(client.getId()));
			} else {
				clientText.setText("");
			}
		} else {
			clientText.setText("");
		}
	}

	/** Leaves the table; subclasses add their own clean-up. */
	public void finishOrderSession() {
		leaveTable();
	}

	/**
	 * Drops the serving, return mode and stored split values. Then it either goes to the main
	 * menu, when directExit is set or the waiter is a quick-exit user, or refreshes the location
	 * view. Finally it deselects the order in RestLogic.
	 */
	public void leaveTable() {

		idServire = -1;
		resetReturState();
		if (order != null) {

			clearFixedPayments(order.getId());
		}
		if (TouchMain2.directExit) {
			openMainMenuView();
		} else {
			if (AccessManager.getInstance().isQuickExitUser(waiter.id)) {
				openMainMenuView();
			} else {
				main.refreshLocation(order);
			}
		}
		RestLogic.getInstance().selectOrder(-1);
	}

	/**
	 * Clears per-table state before main.resetOrder, so the next table starts without return mode,
	 * serving, transfer source or stored split values.
	 */
	protected void openMainMenuView() {
		resetReturState();
		if (order != null) {
			clearFixedPayments(order.getId());
		}
		idServire = -1;
		transferSource = null;
		main.resetOrder(order);
	}

	/**
	 * Final close after payment, with optional authentication first. When fiscal printing is not
	 * done at the bill, payment modes are checked and the fiscal close runs; a failed check stops
	 * before finishOrder. Afterwards the panel has no order, marcaj is enabled, incasat is
	 * disabled, and a CLOSE event carries the closed id as text.
	 */
	public void closeOrder(boolean allowPartial) {
		boolean ok = false;
		if (config.authAtClose) {
			User2 user = AccessManager.getInstance().authenticate(MainWindow.frame,
					AppSettings2.getInstance().authRight);
			if (user != null) {
				ok = true;
			}
		} else {
			ok = true;
		}
		if (!ok) {
			return;
		}
		if (!config.fiscalAtNota) {
			if (!logic.checkPaymentModes(order)) {
				Dialogs.showMessage(this, Messages.casaMarcatUnModPlata, Messages.nuPotContinua);
				return;
			}
			logic.closeFiscal(order, allowPartial);
		}

		logic.finishOrder(order, (OrderCloseListener) null);

		marcaj.setEnabled(true);
		incasat.setEnabled(false);

		// The id is read before order is set to null because the CLOSE event needs it.
		int rowid = order.getId();
		String rowIds = "" + rowid;

		order = null;
		idServire = -1;
		platiPanel.reset();
		RestLogic.getInstance().selectOrder(-1);
		RestLogic.getInstance().fireEvent(new Event(EventType.CLOSE, rowIds));

		refreshQuickTables();
		if (order != null) {
			clearFixedPayments(order.getId());
		}
		resetReturState();
	}

	/**
	 * Prints the bill for the current order. Returns false without an order, when the user
	 * declines a bill at or above maxNotaValue (a limit of 500 with a total of 620 asks), or when
	 * payment modes fail under fiscalAtNota. On success incasat is enabled. allowPartial updates
	 * the location and may exit to the menu; otherwise the table is shown again.
	 */
	protected boolean closeOrderPayments(boolean allowPartial) {
		if (order != null) {

			double orderSum = RestLogic.totalPrice((Collection) orderTm.getSales());

			double orderSafety = AppSettings2.getInstance().maxNotaValue;

			if (orderSafety > 0 && orderSum >= orderSafety) {
				if (!Dialogs.confirm((Component) MainWindow.frame,
						UiFormat.format(Messages.valoareNotaPreaMare, new String[] { String.valueOf(orderSafety) }),
						Messages.confirmare)) {
					return false;

				}
			}
			// fiscal starts as true. Only with fiscalAtNota does printerMode 2 clear it; mode 3
			// and any other mode leave it true.
			boolean fiscal = true;
			if (config.fiscalAtNota) {
				switch (logic.printerMode) {
				case 2:
					fiscal = false;
					break;
				case 3:
					fiscal = true;
					break;
				default:
					break;
				}
			}
			boolean printFiscal = RestLogic.hasFiscalDocument(order, fiscal);
			logic.printOrder(order, table, forcedPrinter);

			if (config.fiscalAtNota) {
				if (!logic.checkPaymentModes(order)) {
					Dialogs.showMessage(this, Messages.casaMarcatUnModPlata, Messages.nuPotContinua);
					return false;
				}

				logic.closeFiscal(order, printFiscal);
			}
			if (!config.allowMarcajAfterNota) {
				marcaj.setEnabled(false);
			}
			incasat.setEnabled(true);

			if (allowPartial) {
				main.updateLocation(order);
				if (config.exitAfterNotaPrint || AccessManager.getInstance().isQuickExitUser(waiter.id)) {
					openMainMenuView();
				}
			} else {
				setTableAndWaiter(table, waiter);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the serving name in red under the label when one is chosen. The &nbsp; line keeps the
	 * button the same height when none is chosen.
	 */
	public final void refreshServireButton() {
		if (idServire != -1) {
			String serving = logic.getServingName(idServire);
			servireButton.setText(
					"<html>" + Messages.servire + "<br/><strong><font color=\"red\">" + serving + "</font></strong></html>");
		} else {
			servireButton.setText("<html>" + Messages.servire + "<br/>&nbsp;</html>");
		}
	}

	protected void refreshPlatouText() {

		if (platou) {
			platouButton.setText(platouStringStop);
		} else {
			platouButton.setText(platouString);
		}
	}

	/** The same as ensureOrder, under the name many listeners use. */
	public final Order setVisibleMode(boolean notify) {
		return ensureOrder(notify);
	}

	/**
	 * Opens an order for the table and waiter only when none exists, optionally firing OPEN with
	 * its id. An existing order is returned unchanged, so callers can run it first and then assume
	 * an order.
	 */
	public final Order ensureOrder(boolean notify) {

		if (order == null) {
			order = logic.openOrder(table, waiter.id);
			if (notify) {
				RestLogic.getInstance().fireEvent(new Event(EventType.OPEN, order.getId() + ""));
			}
			if (order != null) {
				refreshPromoText();
			}
		}
		return order;
	}

	/**
	 * Returns a quantity of an order line. With authAtReturn, the login dialog title shows the
	 * quantity and product during the prompt and is restored afterwards; a failed login stops
	 * here. complete asks for confirmation. The deletion is recorded under the authenticated user
	 * if there is one, otherwise the waiter. A line with basePrice 0 is also removed from the
	 * model directly.
	 */
	public final void returnItem(double reFetchedSum, Component parent, final OrderLine so, int num,
			boolean complete) {

		User2 auth = null;
		if (config.authAtReturn) {
			String oldMessage = LoginDialog.title;
			LoginDialog.title = "-" + UiFormat.formatQuantity(reFetchedSum) + " " + so.description + "?";
			auth = AccessManager.getInstance().authenticate(MainWindow.frame, AppSettings2.getInstance().authRight);
			LoginDialog.title = oldMessage;
		}
		if (auth == null && config.authAtReturn) {
			Dialogs.showMessage(parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
			return;
		} else {
			if (complete) {
				if (!Dialogs.confirm(parent,
						Messages.retur + " " + UiFormat.formatQuantity(reFetchedSum) + " \"" + so.description + "\"",
						Messages.confirmare)) {

					return;
				}

			}
			User2 w1 = auth != null ? auth : waiter;

			logic.deleteItem(order, so, w1, "", reFetchedSum, table);

			if (so.basePrice == 0) {
				orderTm.removeSale(so, num);
			}

			orderTm.fireTableDataChanged();
			refreshOrderTotals();

		}
	}

	/**
	 * Uses the same authentication as returnItem and always asks for confirmation. It then deletes
	 * every order line that shares so's courseId, each with the same quantity. The table is
	 * reloaded afterwards because several lines changed.
	 */
	public final void returnPlatouItem(double reFetchedSum, Component parent, OrderLine so) {

		User2 auth = null;
		if (config.authAtReturn) {
			String oldMessage = LoginDialog.title;
			LoginDialog.title = "-" + UiFormat.formatQuantity(reFetchedSum) + " " + Messages.platou
					+ "?";
			auth = AccessManager.getInstance().authenticate(MainWindow.frame, AppSettings2.getInstance().authRight);
			LoginDialog.title = oldMessage;
		}
		if (auth == null && config.authAtReturn) {
			Dialogs.showMessage(parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
			return;
		} else {

			if (!Dialogs.confirm(parent,
					Messages.retur + " " + UiFormat.formatQuantity(reFetchedSum) + " \"" + Messages.platou + "\"",
					Messages.confirmare)) {
				return;
			}
			User2 w1 = auth != null ? auth : waiter;
			int pId = so.courseId;
			for (int i = 0; i < orderTm.getSales().size(); i++) {
				OrderLine os1 = (OrderLine) orderTm.getSales().elementAt(i);
				if (os1.courseId == pId) {
					logic.deleteItem(order, os1, w1, "", reFetchedSum, table);

				}
			}
			reloadOrderTable();

			orderTm.fireTableDataChanged();
			refreshOrderTotals();

		}
	}

	/**
	 * Synchronized so that concurrent taps do not interleave. With productAddDelay above 0 it
	 * debounces: a tap 300 ms after the last accepted one is dropped, while one 600 ms after is
	 * accepted and moves the mark. The keypad is cleared after the add so the quantity applies
	 * only once.
	 */
	protected synchronized void addProductSync(Product product, final Component parent) {
		boolean async = AppSettings2.getInstance().productAddDelay > 0;
		if (async) {
			boolean ignore = lastProductAddTime + 500L > System.currentTimeMillis();
			if (ignore) {
				return;
			} else {
				lastProductAddTime = System.currentTimeMillis();
			}
		}

		Double quantity = currentQuantity();
		if (quantity != null) {
			addProductWithQuantity(product, quantity.doubleValue(), parent);
			keypad.clear();
		}
	}

	/**
	 * Returns the keypad value if it is above 0, otherwise 1. This implementation never returns
	 * null; addProductSync still skips the add when it gets null.
	 */
	protected Double currentQuantity() {
		double quantity = 1;
		if (keypad.value > 0) {
			quantity = keypad.value;
		}
		return quantity;
	}

	/**
	 * Uses the catalog price; a negative price from getPriceSafe means the product is not added.
	 */
	public void addProductWithQuantity(final Product product, double q, final Component parent) {

		double excl = logic.getPriceSafe(product.getId());
		if (excl >= 0) {
			addProductWithPrice(product, q, excl, parent, "");
		}

	}

	public final void addProductWithPrice(final Product product, final double q, final double excl,
			final Component parent, String obs) {
		addProductAtTime(product, q, excl, parent, obs, System.currentTimeMillis());
	}

	/**
	 * Return mode: while isRetur is true, added products must exist in order idReturOrder and are
	 * added with negated quantity. setRetur sets both fields and resetReturState clears them.
	 */
	protected boolean isRetur = false;
	int idReturOrder = -1;

	private void resetReturState() {
		isRetur = false;
		idReturOrder = -1;
		refreshPromoText();

	}

	/**
	 * Returns null when the check is off, when there is no order, or when the client's account
	 * covers everything; otherwise it returns a message. The amount needed is this product plus
	 * all preorder and order lines. With entries summing 100, preorder 30, order 50 and a product
	 * at 15 x 2, the need is 110, so the message reports 100 and a missing 10.
	 */
	private String checkAccountBalance(double excl, double q) {
		if (!AppSettings2.getInstance().checkCardBalance) {
			return null;
		}
		// Without an open order there is no client account to check yet.
		if (order == null) {
			return null;
		}
		double supsar = RestLogic.totalPrice((Collection) preorderTm.getSales())
				+ RestLogic.totalPrice((Collection) orderTm.getSales());
		// Reads the client of the current order.
		int clientId = order.getIdClient();
		Vector<ValueEntry> entries = ClientManager.getInstance().loadAccountValues(clientId, -1);
		double sum = 0;
		for (ValueEntry aClientCardEntry : entries) {
			sum += aClientCardEntry.amount;
		}
		double delta = excl * q + supsar;
		if (sum >= delta) {
			return null;
		} else {
			return "Sold insuficient : Sold actual " + UiFormat.formatMoney(sum) + " RON , necesar incarcare "
					+ UiFormat.formatMoney(delta - sum) + " RON";
		}
	}

	/**
	 * Hook between the public add methods and addProductToPreorder; it passes -1 as copyClientId.
	 */
	protected void addProductAtTime(final Product product, final double q, final double excl, final Component parent,
			String obs, long now) {

		addProductToPreorder(product, q, excl, parent, obs, now, -1);
	}

	/**
	 * Validates one line and appends it, with any linked products, to the preorder. Checks run in
	 * this order: return-mode membership or account balance, scale quantity, table ownership, then
	 * promotion consistency. Any failure shows a message and adds nothing. On success it selects
	 * the last row, fires SALE_ADDED, and may trigger marcaj or the sending of preorder lines.
	 */
	public final void addProductToPreorder(final Product product, double add, final double excl,
			final Component parent, String obs, long now, int copyClientId) {

		// In return mode the product must appear in the original order; if it does, the quantity
		// is negated, so 2 becomes -2.
		if (isRetur) {
			Vector orderSales = logic.getOrderSales(idReturOrder, true, -1, new SaleRowFilter(), -1);
			boolean itemFound = false;
			for (OrderLine s : (Vector<OrderLine>) orderSales) {
				if (product.getId() == s.getProductId()) {
					itemFound = true;
					break;
				}
			}
			if (itemFound) {
				add = -add;
			} else {
				Dialogs.showMessage(this,
						UiFormat.format(Messages.produsneGasitInComandaNr,
								new String[] { String.valueOf(product), idReturOrder + "" }),
						Messages.nuPotContinua);
				return;
			}
		} else {
			String balance;
			if ((balance = checkAccountBalance(excl, add)) != null) {
				Dialogs.showMessage(parent, balance, "Incarcati contul de card !");
				return;
			}
		}
		// A scale product with a fractional quantity such as 0.35 needs explicit confirmation.
		if (AppSettings2.getInstance().scaleQuantityCheck && product.isExportCantar() && NumberParser.hasDecimals(add)) {
			if (!Dialogs.confirm(this, "ATENTIE ! Confirmati cantitatea : " + add, Messages.confirmare)) {
				return;
			}
		}
		if (AppSettings2.getInstance().scaleQuantityCheck && !product.isExportCantar() && !NumberParser.hasDecimals(add)) {

			Dialogs.showMessage(this, "Produs necantaribil !! Verificati cantitatea : " + add, Messages.confirmare);
			return;
		}

		// Status 2 or 3 means the table's order belongs to another user or is another order of
		// this waiter, so nothing is added.
		int orderStatus = orderStatusCode();
		switch (orderStatus) {
		case 2: {
			Dialogs.showMessage(parent, Messages.comandaDejaDeschisaDeAlt + " " + Messages.iesitiPePlan,
					Messages.nuPotContinua);
			return;
		}
		case 3: {
			Dialogs.showMessage(parent, Messages.masaDejaDeschisaDeTine + " " + Messages.iesitiPePlan,
					Messages.nuPotContinua);
			return;
		}

		}
		int exp1 = -1;
		if (platou) {
			// flag as platou
			exp1 = platouId;
		}
		// Appends the product's Ingrediente attribute once. The marker check prevents a second
		// append when obs already carries it, and a comma separates it from any existing text.
		if (AppSettings2.getInstance().addIngredientsToObs && !obs.contains("_Ingrediente_")) {
			Hashtable todoFields = ProductManager.getInstance().getAttributeMap(product.getId());
			if (todoFields != null) {
				String ingredients = (String) todoFields.get("Ingrediente");
				if (Validators.correctString(ingredients)) {
					if (!obs.contains("_Ingrediente_")) {
						obs += ((obs.length() > 0 ? ", " : "")) + "_Ingrediente_: " + ingredients;
					}
				}
			}
		}

		// clientId stays 0 unless a positive client filter is active.
		int clientId = 0;
		if (clientFilter1 > 0) {
			clientId = clientFilter1;
		}

		int selectedRow;
		OrderLine sale = logic.createSale(product, add, obs, -1, exp1, copyClientId, idServire, now, excl, clientId);

		// The line and any related products are added only if isPromoConsistent accepts it against both
		// the preorder and the order.
		if (RestLogic.getInstance().isPromoConsistent(preorderTm.getSales(), orderTm.getSales(), sale)) {

			preSales.add(sale);

			// Linked products are added only when the table's location name appears in
			// relatedProductsScopes. Each gets the same quantity, its own catalog price, and no
			// serving or group.
			int tableId = table.locationId;
			ListItem2 pcs = RestLogic.getInstance().getLocationFromCache(tableId);
			Vector identifiers = NumberParser.split(AppSettings2.getInstance().relatedProductsScopes, ',');
			boolean found = false;
			for (Object ci : identifiers) {
				String string = (String) ci;
				if (string.equalsIgnoreCase(pcs.name)) {
					found = true;
					break;
				}
			}
			if (found) {
				Vector relatedItems = ProductManager.getInstance().getLinkedProducts(product);
				if (relatedItems != null && relatedItems.size() > 0) {
					for (Object o : relatedItems) {
						Product p = (Product) o;
						double excl1 = RestLogic.getInstance().getPriceSafe(p.getId());
						OrderLine secondarySale = logic.createSale(p, add, "", -1, -1, -1, -1, now,
								excl1, clientId);
						preSales.add(secondarySale);
					}

				}
			}
			tabs.setSelectedIndex(0);
			refreshPreorderTable();

			// The selection goes to the last visible row, which is the new line only if it passes
			// the current client filter.
			selectedRow = preorderTm.getRowCount() - 1;
			preorderJTable.changeSelection(selectedRow, 0, false, false);

			updatePreorderTotal();

			RestLogic.getInstance().fireEvent(new Event(EventType.SALE_ADDED, sale));

			if (marcajAtPrecomandaAdd) {
				marcaj.doClick();
			}

			if (produseRelatedSelector != null && !productSecundarChosen) {
				produseRelatedSelector.refresh(product);
			}
			productSecundarChosen = false;
			// prepare current sales and call serial service
			if (AppSettings2.getInstance().sendPreorderLines) {
				ensureOrder(true);
				Vector preorderLines = preorderTm.getSales();
				RestLogic.getInstance().sendPreorderLines(this.order, preorderLines, new PreorderSendCallback());
			}
		} else {
			Dialogs.showMessage(parent, "Nu pot adauga produsul. Verificati componenta comenzii !!",
					Messages.nuPotContinua);
		}
	}

	/**
	 * With a selection, loads its subcategories by id. Without one, loads the subcategories named
	 * in sectii, or the defaults for -1 when sectii is empty.
	 */
	protected final Vector loadSubcategories(ItemKey selection) {
		Vector subcat = new Vector();
		if (selection != null) {
			if (selection instanceof ItemKey) {
				subcat = ProductManager.getInstance().getSubCategoriesDefault(Integer.valueOf(selection.id));
				if (subcat.size() == 0) {
					Logger.logDebug(this, "getSubcategoriesRow returned 0 for selection \"" + selection + "\"");
				}
			} else {
				Logger.logDebug(this, "getSubcategoriesRow class cast, received \"" + selection + "\"");
			}
		} else {

			if (sectii != null && sectii.size() > 0) {
				subcat = ProductManager.getInstance().findSubCategoriesByNames(sectii);
			} else {
				subcat = ProductManager.getInstance().getSubCategoriesDefault(-1);
			}

		}

		return subcat;
	}

	/**
	 * sectii must not be null. A non-empty list filters categories by name; an empty one loads
	 * level 1 from the catalog.
	 */
	protected final Vector loadCategoryProducts() {
		Vector products;
		if (sectii.size() > 0) {
			products = logic.filterCategories(sectii);
		} else {
			products = logic.productCatalog.loadCategories(1);
		}
		return products;
	}

	protected JButton createServireButton() {
		JButton servire = new JButton("<html><center>" + Messages.servire + "<br>&nbsp;</center></html>");
		servire.addActionListener(new ServiceSelectListener2(this));

		return servire;
	}

	protected JButton createPlatouButton() {
		JButton platou = new JButton(platouString);
		platou.addActionListener(new ReloadListener(this));
		return platou;
	}

	/**
	 * Turning the mode on starts a new group. platouId is fetched from the order when still -1 and
	 * then incremented, so if fetchPlatouId returns 3 the new group is 4. Turning the mode off
	 * keeps platouId, so the next start continues from it.
	 */
	final void togglePlatouMode() {
		if (platou) {
			platou = false;
		} else {
			platou = true;

			if (platouId == -1) {
				int platouNumber = logic.fetchPlatouId(order);
				platouId = platouNumber;
			}
			platouId++;
		}
		refreshPlatouText();
	}

	protected void enablePlatouButton() {
		platouButton.setEnabled(true);
	}

	/**
	 * These three button factories return null. createActionsPanel checks for null, so the slots
	 * stay empty unless a subclass overrides them.
	 */
	protected JButton createFreeButton0() {

		return null;
	}

	protected JButton createFree1Button() {
		return null; 
			
	}
	
	protected JButton createFree2Button() {
		return null; 	
	}

	// 1 = free or own current order, 2 = opened by another user, 3 = another order of the same user
	private int orderStatusCode() {
		// The order stored on the table decides. When that order differs from this panel's order,
		// or the panel has no order, the result is 2 or 3 depending on the order's user. The
		// result is 1 only when the table is free or holds this panel's own order.
		Order rowOrder = logic.findOrderForRow(table);
		if (rowOrder != null) {
			if (this.order != null) {
				if (rowOrder.getId() != this.order.getId()) {
					if (waiter.id != rowOrder.getUser()) {
						return 2;
					} else {
						return 3;
					}
				} else {
					return 1;
				}
			} else {
				if (waiter.id != rowOrder.getUser()) {
					return 2;
				} else {
					return 3;
				}
			}

		} else {
			return 1;
		}
	}

	/**
	 * Sends the preorder lines (marcaj). It refuses while the order tab is shown with unsent
	 * lines, or when the table belongs to someone else. Lines are grouped by category in catalog
	 * order, and each group is printed on its printers with a SALE_SAVED event. The order is then
	 * released and reloaded and the sent lines are dropped. print=false clears forcedPrinter at
	 * the end; parkedOrder prevents the exit to the menu.
	 */
	public void placeOrder(boolean print, Component parent, boolean parkedOrder) {
		if (tabs.getSelectedIndex() > 0 && preSales.size() > 0 /* comanda */) {
			Dialogs.showMessage(this, UiFormat.format(Messages.verificatiComanda, new String[0]), Messages.verifica);
			resetFilterAndRefresh();
			tabs.setSelectedIndex(0);
			return;
		}
		int orderStatus = orderStatusCode();
		switch (orderStatus) {
		case 2: {
			Dialogs.showMessage(parent, Messages.comandaDejaDeschisaDeAlt + " " + Messages.iesitiPePlan,
					Messages.nuPotContinua);
			return;
		}
		case 3: {
			Dialogs.showMessage(parent, Messages.masaDejaDeschisaDeTine + " " + Messages.iesitiPePlan,
					Messages.nuPotContinua);
			return;
		}

		}
		ensureOrder(true);

		// After the bill, new lines are refused unless allowMarcajAfterNota is set. An empty
		// preorder passes, so the rest of the flow still runs.
		if (this.order.isLaPlata() || this.order.isIncasat()) {
			if (!AppSettings2.getInstance().allowMarcajAfterNota) {
				if (preSales.size() > 0) {
					Dialogs.showMessage(parent, Messages.nuPutetiMarcaDupaNota, Messages.eroare);
					return;
				}
			}
		}

		// A printer chosen here is kept in forcedPrinter for this call and, when print is true,
		// for the following bill as well.
		if (this.forcedPrinter == null && AppSettings2.getInstance().forcePrinterAtMarcaj) {
			this.forcedPrinter = PrinterManager.getInstance().getSelectedPrinter();
		}

		RestLogic.getInstance().selectOrder(this.order.getId());
		 
		if (platou && !insideMenu) {
			// close platou
			togglePlatouMode();
		}

		boolean isProtocol = false;
		if (this.order.isProtocol()) {
			isProtocol = true;
		}
		Vector<ItemKey> orderedCats = new Vector();
		Vector displayProducts = this.logic.productCatalog.loadCategories(1);

		this.order.getUser();
		if (AppSettings2.getInstance().authAtMarcaj) {
			User2 auth = AccessManager.getInstance().authenticateWithOption(MainWindow.frame,
					AppSettings2.getInstance().authRight, true);
			if (auth == null) {
				Dialogs.showMessage(parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
				return;
			} else {
				AccessManager.getInstance().isInGroup(auth.id, "group_fo_users");
			}

		}

		Vector preorderLines = preorderTm.getSales();

		if (AppSettings2.getInstance().sendPreorderLines) {
			ensureOrder(true);
			logic.sendPreorderLines(this.order, preorderLines, new MarcajSendCallback());
		}

		// categories that have new sales
		for (int i = 0; i < displayProducts.size(); i++) {
			ItemKey subCat = (ItemKey) displayProducts.elementAt(i);
			Vector<OrderLine> sales = logic.filterSalesByCategory((CategoryItem) subCat, preorderLines);
			if (sales.size() > 0) {

				orderedCats.add(subCat);
			}
		}

		// Insertion-ordered map, so categories print in catalog order.
		Map<ItemKey, CategoryDetail> categories = Collections
				.synchronizedMap(new LinkedHashMap<ItemKey, CategoryDetail>());

		PriceInfo rowTable = this.logic.findTable(table.id);
		ListItem2 pcs = this.logic.getLocationFromCache(rowTable.locationId);

		// position of each category among those sent to the same printer
		Map<String, Map<CategoryDetail, Integer>> dedupCatsForTname = new HashMap();

		for (int i = 0; i < orderedCats.size(); i++) {
			ItemKey itemKey = orderedCats.elementAt(i);

			Vector<OrderLine> sales = logic.filterSalesByCategory((CategoryItem) itemKey, preorderLines);
			CategoryDetail ro = new CategoryDetail();
			categories.put(itemKey, ro);
			ro.sales = sales;

			List<String> tnames = PrinterManager.getInstance().getPrinterNames(itemKey, pcs);
			// For each printer, each category gets its position among the categories routed there:
			// categories A, B and C all routed to printer P map to 0, 1 and 2.
			for (String tname : tnames) {
				Map<CategoryDetail, Integer> reportedOrders = dedupCatsForTname.getOrDefault(tname,
						new HashMap<CategoryDetail, Integer>());
				dedupCatsForTname.put(tname, reportedOrders);
				reportedOrders.put(ro, reportedOrders.size());
			}
		}

		for (ItemKey key : categories.keySet()) {
			CategoryDetail ro = categories.get(key);
			Vector<OrderLine> sales = ro.sales;
			// on the listed printers only the last category sent there is accepted
			CutterSupport printFilter = tname -> {
				// The filter accepts every category when lastCategoryPrinters is unset, or when
				// the printer is not listed and no entry is 'all'. For a listed printer, the
				// category at position size - 1 passes: with A, B and C on P, only C is accepted
				// (2 = 3 - 1).
				if (!Validators.correctString(AppSettings2.getInstance().lastCategoryPrinters)) {
					return true;
				}
				boolean allowed = false;
				for (String expected : AppSettings2.getInstance().lastCategoryPrinters.split(",")) {
					expected = expected.trim();
					if (expected.equalsIgnoreCase("all") || expected.equalsIgnoreCase(tname)) {
						allowed = true;
					}

				}
				if (!allowed) {
					return true;
				}

				Map<CategoryDetail, Integer> r = dedupCatsForTname.get(tname);
				boolean e = r.get(ro) == r.size() - 1;
				if (e) {
					return true;
				} else {
					return false;
				}
			};
			logic.printOrder(sales, this.order, rowTable, key, isProtocol, forcedPrinter, printFilter);

			RestLogic.getInstance().fireEvent(new Event(EventType.SALE_SAVED, sales));

		}
		// The release and reload come before the sent lines are removed, so the totals reflect
		// what was just sent.
		saveOrderAndRefresh();
		removeFilteredSales(clientFilter1);
		idServire = -1;
		if (!parkedOrder && AppSettings2.getInstance().exitAfterMarcaj) {
			openMainMenuView();
		} else {
			selectWaiterTab();
		}

		if (!print) {
			this.forcedPrinter = null;
		}
		resetFilterAndRefresh();

		if (preSales.size() > 0) {
			Dialogs.showMessage(this, Messages.existaProdNemarcate, Messages.marcatiSauStergeti);
			resetFilterAndRefresh();
			tabs.setSelectedIndex(0);
		}
	}

	protected final void saveOrderAndRefresh() {
		logic.releaseOrder(order);
		reloadOrderTable();

		refreshOrderTotals();

	}

	private void removeFilteredSales(int clientId) {
		// with a client filter, keep only the other clients' sales
		Vector preSales1 = new Vector();
		// Without a filter (-1) no line is kept, so the whole preorder is emptied. With filter 2,
		// lines of sequence 2 are dropped and all others are kept.
		for (OrderLine sale : preSales) {
			if ((clientId != -1) && sale.sequence != clientId) {
				preSales1.add(sale);
			}
		}
		preSales.clear();
		preSales.addAll(preSales1);
	}

	/**
	 * Tab 0 is the preorder and tab 1 the order; the rest of the class selects tabs by these
	 * indexes. A fresh JTabbedPane replaces the one the field was initialised with.
	 */
	protected JComponent createTabs() {
		tabs = new JTabbedPane();
		tabs.add(createPreorderPanel(), Messages.precomanda);
		tabs.add(createOrderPanel(), Messages.comanda);
		tabs.setFocusable(false);
		return (JComponent) tabs;
	}

	/**
	 * Only orders that need an invoice must be settled before the flow continues.
	 */
	protected boolean checkPaymentTypesCovered(Component parent) {
		if (RestLogic.getInstance().needsInvoice(order)) {
			if (!logic.isOrderSettled(order)) {
				Dialogs.showMessage(parent, Messages.tipurileDePlataNuAcopera, Messages.nuPotContinua);
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates every action button and wires its listener; incasat starts disabled. This must run
	 * before setTableAndWaiter, which toggles marcaj and incasat.
	 */
	public void createActionButtons() {

		freeButton0 = createFreeButton0();

		marcaj = new JButton("<html><center>" + Messages.marcaj + "<br>&nbsp;</center></html>");
		marcaj.addActionListener(new ConfirmDialogAction(this, this));

		mare = createVerifyButton();

		nota = new JButton("<html><center>" + Messages.nota + "<br>&nbsp;</center></html>");
		nota.addActionListener(new ShowPanelAction(this, this));

		incasat = new JButton("<html><center>" + Messages.incasat + "<br>&nbsp;</center></html>");

		incasat.addActionListener(new OrderCheckoutAction2(this, this));
		incasat.setEnabled(false);

		plan = new JButton("<html><center>" + getPlanLabel() + "<br>&nbsp;</center></html>");
		plan.addActionListener(new SalesExitHandler(this, this));

		platouButton = createPlatouButton();
		servireButton = createServireButton();

		optiuni = new JButton("<html><center>" + Messages.optiuni + "<br>&nbsp;</center></html>");
		optiuni.addActionListener(new ShowOptionsMenuListener(this));

		meniu = new JButton("<html><center>" + Messages.meniu + "<br>&nbsp;</center></html>");
		meniu.addActionListener(new MenuSelectionHandler(this));

		logout = new JButton("<html><center>" + Messages.logout + "<br>&nbsp;</center></html>");
		logout.addActionListener(new SalesResetHandler(this, this));
		free1 = createFree1Button();
		free2 = createFree2Button();
		golesteComandaButton = new JButton(
				"<html><center><font color=\"red\" size=\"+1\">ANULEAZA</font><br>&nbsp;</center></html>");
		golesteComandaButton.addActionListener(new ValidateOrderHandler(this, this));
	}

	/**
	 * Assigns mare itself as well, so the caller's assignment stores the same button.
	 */
	protected JButton createVerifyButton() {
		mare = new JButton("<html><center>" + Messages.verifica + "<br>" + Messages.nota + "</center></html>");

		mare.addActionListener(createVerifyListener());

		return mare;
	}

	private ActionListener createVerifyListener() {
		return new ListDialogLauncher(this);
	}

	/**
	 * Reads a card and accepts it only if its first coupon belongs to the order's client and the
	 * owner id is above 0. On protocol orders the owner must also be in the card_protocol group.
	 * An empty read, no coupon, or a different owner shows a message and returns false.
	 */
	private boolean checkCardMatchesClient(Component parent) {

		String typedCard = readCardCode();
		if (!Validators.correctString(typedCard)) {
			Dialogs.showMessage(parent, "CARD INCORECT", Messages.nuPotContinua);
			return false;
		} else {
			// find client by local search
			Vector cards = PromotionManager.getInstance().getCoupons(typedCard, false);
			if (cards.size() > 0) {
				ClientCard card = (ClientCard) cards.get(0);
				int currentClientId = order.getIdClient();
				int cardOwnerId = card.clientId;
				if (cardOwnerId > 0 && cardOwnerId == currentClientId) {
					if (order.isProtocol()) {
						ClientManager.getInstance();
						boolean protocolCard = ClientManager.isInGroupByPf(cardOwnerId, "card_protocol");
						if (!protocolCard) {
							Dialogs.showMessage(parent, "Cardul citit acum nu este un card de protocol",
									Messages.nuPotContinua);
							return false;
						}
					}
					return true;
				} else {

					Dialogs.showMessage(parent, "Cardul citit acum nu coincide cu cel initial", Messages.nuPotContinua);
					return false;
				}
			} else {
				Dialogs.showMessage(parent, "CARDUL CITIT NU ESTE ASOCIAT", Messages.nuPotContinua);
			}
		}
		return false;
	}

	/**
	 * Runs the bill flow. It ensures an order, refuses when unsent lines remain on the order tab,
	 * and releases the order. Then it applies, in order: the optional account-limit check, card
	 * check, confirmation, marcaj or unsent-line refusal, product-count limit, settlement, guest
	 * count, client, details and visit checks. Any refusal returns before closeOrderPayments, and
	 * a second bill also needs allowDuplicateNota and confirmation.
	 */
	protected void checkOutPreorder(Component parent) {
		this.ensureOrder(true);
		if (tabs.getSelectedIndex() > 0 && preSales.size() > 0 /* comanda */) {
			Dialogs.showMessage(parent, Messages.existaProdNemarcate, Messages.marcatiSauStergeti);
			resetFilterAndRefresh();
			tabs.setSelectedIndex(0);
			return;
		}

		logic.releaseOrder(order);

		if (AppSettings2.getInstance().checkClientAccountAtNota) {

			// The account check covers unsent and sent lines together.
			Vector<OrderLine> totalOrder = new Vector();
			totalOrder.addAll(preSales);
			totalOrder.addAll(orderTm.getSales());
			double orderSum = RestLogic.totalPrice((Collection) totalOrder);
			StringBuffer warnings = new StringBuffer();
			StringBuffer notices = new StringBuffer();

			if (order.getIdClient() <= 0) {
				attachClient(this);
			}

			{
				PaymentType et = PaymentTypeService.getInstance().findDefault();
				if (et != null) {
					final int accountType = et.idTipCont;

					// With checkAccountLimit and a default payment type tied to an account type, a
					// balance of 80 against products of 100 gives delta 20 and a warning. A
					// balance of 120 gives a notice with 20 left.
					if (AppSettings2.getInstance().checkAccountLimit && accountType > 0) {
						int clientId = order.getIdClient();
						if (clientId <= 0) {
							warnings.append("Client inexistent");
						} else {
							final ClientManager ccr = ClientManager.getInstance();
							Map<Integer, Double> balances = ccr.loadAccountSums(clientId, accountType,
									new Timestamp(DateHelper.currentDate().getTime()));

							Double balanceO = balances.get(clientId);
							double balance = 0;
							if (balanceO != null) {
								balance = balanceO.doubleValue();
							}
							double delta = orderSum - balance;
							if (NumberParser.isPositive(delta)) {
								warnings.append("Valoarea produselor (" + UiFormat.formatMoney(orderSum)
										+ " RON ) depaseste valoarea contului cu " + UiFormat.formatMoney(delta)
										+ " RON .");
							} else {
								notices.append("Valoarea produse " + UiFormat.formatMoney(orderSum)
										+ " RON , Rest cont " + UiFormat.formatMoney(-delta) + " RON .");
							}
						}
					}

				}
			}

			// check warnings
			if (warnings.length() > 0) {
				Vector options = new Vector();
				String opt;
				opt = "<html><center><font color=\"red\" size=\"+2\"><strong>ANULEAZA<br>Comanda</strong></font></center></html>";
				options.add(opt);
				String opt1;
				opt1 = "<html><center><font color=\"blue\" size=\"+3\"><strong>INAPOI<br>&nbsp;</strong></font></center></html>";
				options.add(opt1);
				String selected = (String) Dialogs.chooseOption(
						"<html><center><font color=\"red\" size=\"+2\"><strong>" + warnings.toString()
								+ "</strong></font></center></html>",
						options);
				// INAPOI removes the client and promotion from the order; ANULEAZA clicks the
				// empty-order button. Either way the bill stops here.
				if (selected.equals(opt1)) {
					int clientId = -1;
					logic.assignClientPromo(order, clientId, -1);
					order.setIdClient(clientId);
					refreshClientText();
					refreshPromoText();
				} else if (selected.equals(opt)) {
					golesteComandaButton.doClick();
				}
				return;
			}

			// Any choice other than INAPOI lets the bill continue; INAPOI detaches the client and
			// stops.
			if (notices.length() > 0) {
				Vector options = new Vector();
				options.add(
						"<html><center><font color=\"green\" size=\"+3\"><strong>FINALIZARE<br>&nbsp;</strong></font></center></html>");
				String opt;
				opt = "<html><center><font color=\"blue\" size=\"+1\">INAPOI<br>&nbsp;</font></center></html>";
				options.add(opt);
				String selected = (String) Dialogs.chooseOption(
						"<html><center><font color=\"green\" size=\"+2\"><strong>" + notices.toString()
								+ "</strong></font></center></html>",
						options);
				if (selected.equals(opt)) {
					// inapoi
					int clientId = -1;
					logic.assignClientPromo(order, clientId, -1);

					order.setIdClient(clientId);
					refreshClientText();
					refreshPromoText();
					return;
				}

			}
		}

		if (config.verifyCardAtNota) {
			if (!checkCardMatchesClient(parent)) {
				return;
			}
		}

		if (config.confirmNota) {
			if (!Dialogs.confirm(parent, UiFormat.format(Messages.atiVerificatNota, new String[0]),
					Messages.confirmare)) {
				return;
			}
		}

		if (forcedPrinter == null && AppSettings2.getInstance().forcePrinterAtNota) {
			forcedPrinter = PrinterManager.getInstance().getSelectedPrinter();
		}

		// With marcajAtNota, pending lines are sent first; otherwise unsent lines stop the bill.
		// The null check that follows stops the flow when no order is left after this step.
		boolean tipareste = config.marcajAtNota;

		if (tipareste) {
			placeOrder(true, parent, false);
		} else {
			if (preSales.size() > 0) {
				Dialogs.showMessage(parent, Messages.existaProdNemarcate, Messages.marcatiSauStergeti);
				resetFilterAndRefresh();
				tabs.setSelectedIndex(0);
				return;
			}
		}
		if (order == null) {
			return;
		}
		int rows = orderTm.getRowCount();

		int maxP = config.maxProducts;

		// maxProducts 0 disables the limit. With a limit of 20, a bill of 25 rows asks for
		// confirmation.
		if (maxP > 0) {
			if (rows > maxP) {
				if (!Dialogs.confirm(parent, Messages.maxProducts1 + maxP + Messages.maxProducts2, Messages.atentie)) {
					return;
				}
			}
		}

		if (RestLogic.getInstance().needsFiscalDocument(order)) {
			if (!logic.isOrderSettled(this.order)) {
				Dialogs.showMessage(parent, Messages.tipurileDePlataNuAcopera, Messages.nuPotContinua);
				return;
			}

		}

		// A guest count of -1 means it was never set. With requireGuestCount, a non-empty order is
		// refused and an empty one gets status 0. Otherwise a non-empty order gets status 1 and an
		// empty one status 0.
		if (logic.getGuestCount(order.getId()) == -1) {
			if (config.requireGuestCount) {
				if (orderTm.getRowCount() > 0) {
					Dialogs.showMessage(parent, Messages.nuAtiAlesNrPers, Messages.nuPotContinua);
					return;
				} else {
					logic.setOrderStatus(this.order, 0);
				}
			} else {
				// put some default guest count
				if (orderTm.getRowCount() > 0) {
					logic.setOrderStatus(this.order, 1);
				} else {
					logic.setOrderStatus(this.order, 0);
				}

			}
		}

		if (config.confirmGuestCount) {
			if (orderTm.getRowCount() > 0) {
				int persoane = logic.getGuestCount(order.getId());
				if (persoane <= 0) {
					Dialogs.showMessage(parent, Messages.nuAtiAlesNrPers, Messages.nuPotContinua);
					return;
				}

				if (!Dialogs.confirm(parent, "(RO) Confirmati nr de persoane = " + persoane + " (EN) CONFIRM NR. OF PERSONS = "
						+ persoane + "", Messages.confirmare)) {
					Dialogs.showMessage(parent, "(RO) Corectati nr persoane !! (EN) CORRECT NUMBER OF PERSONS !!",
							Messages.nuPotContinua);
					return;
				}
			}

		}

		if (config.requireClient) {
			if (order.getIdClient() <= 0) {
				Dialogs.showMessage(parent, Messages.alegetiUnClient, Messages.nuPotContinua);
				return;

			}
		}

		if (config.requireDetails) {
			if (!Validators.correctString(order.getDetalii())) {
				Dialogs.showMessage(parent, getIncompleteDetailsMessage(), Messages.nuPotContinua);
				return;
			}
		}

		// Records a client visit. It needs a client, asks for a date and a purpose, and inserts a
		// follow-up row committed on the manager's connection. On an SQL failure it logs and rolls
		// back, and the connection is closed in every case.
		if (config.recordVisit) {
			if (order.getIdClient() <= 0) {
				Dialogs.showMessage(parent, Messages.alegetiUnClient, Messages.nuPotContinua);
				return;

			}
			DateTimePanel panel = new DateTimePanel(config.visitDateMode);
			OkCancelDialog dialog = new OkCancelDialog(panel, MainWindow.frame,
					UiFormat.format(Messages.alegetiData, new String[0]));
			dialog.setVisible(true);
			Date date = panel.getDates()[0];
			if (dialog.isOK) {
				// save the client visit
				String visit = config.defaultVisitPurpose;
				String visitDetail = JOptionPane.showInputDialog(parent,
						UiFormat.format(Messages.scopulVizitei, new String[0]), visit);
				ClientManager d = ClientManager.getInstance();
				int clientId = order.getIdClient();

				try {
					ClientiDao cdo = d.getDao();

					Timestamp time = new Timestamp(date.getTime());
					cdo.insertFollowUp.setTimestamp(1, time);
					cdo.insertFollowUp.setString(2, visitDetail);
					cdo.insertFollowUp.setInt(3, clientId);
					cdo.insertFollowUp.execute();

					d.connection.commit();
				} catch (SQLException e) {
					Logger.logException(d, e);
					try { d.connection.rollback(); } catch (SQLException e2) { Logger.logException(d, e2); }
				} finally {
					d.connection.close();
				}
			}

		}

		// A bill for an order already at payment or paid counts as a duplicate.
		boolean checkout = order != null && (order.isLaPlata() || order.isIncasat());

		if (checkout) {
			// duplicate
			if (!config.allowDuplicateNota) {
				return;
			}
			String message = Messages.tiparimNotaDuplicat;
			String title = Messages.confirmare;

			if (!Dialogs.confirm(parent, message, title)) {
				return;
			}

		}

		idServire = -1;

		// exitAfterNota is passed as allowPartial, which chooses between updating the location and
		// possibly exiting, or showing the table again.
		closeOrderPayments(config.exitAfterNota);
		if (!config.exitAfterNota) {
			selectWaiterTab();
		}
		{
			// autoIncasat goes straight on to the incasat action.
			if (config.autoIncasat) {
				incasat.doClick();
			}
		}

		forcedPrinter = null;
		resetReturState();

	}

	/**
	 * Index 1 is the order tab; the guard avoids an invalid index when fewer tabs exist.
	 */
	private void selectWaiterTab() {
		if (tabs.getTabCount() > 1) {
			tabs.setSelectedIndex(1);
		}
	}

	protected static void fireMenuAdded(ProductRecord2 md) {
		RestLogic.getInstance().fireEvent(new Event(EventType.MENU_ADDED, md));
	}

	/**
	 * Counts active options across all groups: groups with 2 and 1 active options give 3.
	 */
	protected static int countMarkedItems(Map<String, Vector<ProductOption>> opgroups) {

		int count = 0;

		for (String title : opgroups.keySet()) {
			Vector<ProductOption> group = opgroups.get(title);
			for (ProductOption option : group) {
				if (option.active) {
					count++;
				}
			}

		}
		return count;
	}

	/**
	 * Column 0 holds the keypad spanning five rows. Column 1 holds marcaj, verify, nota, incasat
	 * and plan. Column 2 holds platou, serving, options, the optional free buttons, logout and the
	 * optional menu button. The keypad is created here, so keypad-based methods work only after
	 * this layout has run.
	 */
	protected JComponent createActionsPanel() {

		createActionButtons();

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		TitledBorder titledBorder = new TitledBorder(Messages.actiuni);
		panel.setBorder(titledBorder);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = insets;
		c.weightx = 1.0;
		c.weighty = 1.0;

		c.gridx = 0;
		c.gridy = 0;
		// numeric keypad
		c.gridheight = 5;
		keypad = new NumericKeypadPanel(AppSettings2.getInstance().keypadMode);
		kp = keypad;
		panel.add(keypad, c);
		c.gridheight = 1;
		c.gridx = 1;
		c.gridy = 0;
		if (freeButton0 != null) {
			panel.add(freeButton0);
			c.gridy++;
		}

		panel.add(marcaj, c);
		c.gridy++;
		panel.add(mare, c);
		c.gridy++;
		panel.add(nota, c);
		c.gridy++;
		panel.add(incasat, c);
		c.gridy++;

		panel.add(plan, c);
		c.gridy = 0;
		c.gridx = 2;

		panel.add(platouButton, c);
		c.gridy++;
		panel.add(servireButton, c);
		c.gridy++;

		panel.add(optiuni, c);

		if (free1 != null) {
			c.gridy++;
			panel.add(free1, c);
		}
		if (free2 != null) {
			c.gridy++;
			panel.add(free2, c);
		}
		c.gridy++;
		panel.add(logout, c);

		if (AppSettings2.getInstance().showMenuButton) {
			c.gridy++;
			panel.add(meniu, c);
		}

		return panel;
	}

	protected String getIncompleteDetailsMessage() {
		return Messages.nuAtiCompletatDetalii;
	}

	public String getPlanLabel() {
		return Messages.mese;
	}

	/**
	 * changeSelection also scrolls the newest row into view when the table autoscrolls, which
	 * JTable does by default.
	 */
	public final void selectLastOrderRow() {
		// select last row
		int rowCount = orderJTable.getRowCount();
		orderJTable.changeSelection(rowCount - 1, 0, false, false);
	}

	/**
	 * Charges a client's account by selling productId at price. Candidate types come from
	 * accountChargePaymentTypes or from all types with an ecrMapping; if none is chosen, the
	 * method stops. Unless allowAnyChargePaymentType is set, an earlier charge of a different type
	 * blocks the charge. A comment may be required, and cancelling it makes the result false
	 * without selling. The price must match the type's allowed values before the sale's stamp is
	 * added to cardStampAsList.
	 */
	public static boolean addPaymentLine(Component parent, int productId, double price, PriceInfo table, int idWaiter,
			int clientCardId, List<PaymentType> pta, List<Integer> cardStampAsList, StringBuffer comment) {
		boolean ok = true;

		Vector triedTypes = new Vector();

		String onlyPaidAuth = AppSettings2.getInstance().accountChargePaymentTypes;

		if (Validators.correctString(onlyPaidAuth)) {
			for (String key : NumberParser.split(onlyPaidAuth, ',')) {
				triedTypes.add(PaymentTypeService.getInstance().findByName(key));
			}
		} else {
			for (PaymentType et : PaymentTypeService.getInstance().findAll()) {
				if (Validators.correctString(et.ecrMapping)) {
					triedTypes.add(et);
				}
			}
		}
		PaymentType payType = null;
		if (triedTypes.size() > 0) {
			PaymentTypeDialog c2 = new PaymentTypeDialog(triedTypes);
			payType = c2.selected;
		}

		if (payType == null) {
			Dialogs.showMessage(parent, UiFormat.format(Messages.tipPlataNesetatPlataNeefectuata, new String[0]),
					Messages.nuPotContinua);
			return false;
		}
		// The first earlier charge whose account type id differs from the chosen type's id decides
		// the error message.
		if (!AppSettings2.getInstance().allowAnyChargePaymentType) {
			Client client = ClientManager.getInstance().loadClient(clientCardId);
			ClientManager.getInstance();
			List<TransactionData> list = ClientManager.getIncarcariForClient(client);
			boolean dif = false;
			int givenId = -1;
			for (TransactionData atd : list) {
				int accountTypeId = atd.index;
				if (payType.id != accountTypeId) {
					givenId = accountTypeId;
					dif = true;
					break;
				}
			}
			if (dif) {
				PaymentType given = PaymentTypeService.getInstance().findById(givenId);
				Dialogs.showMessage(parent, "Puteti incarca doar cu " + given.label, Messages.nuPotContinua);
				return false;
			}
		}
		String comm = "";
		if (payType.requestComment && !NumberParser.isZero(price)) {

			if (AppSettings2.getInstance().touchDetailsInput) {
				String text1 = Dialogs.inputText(MainWindow.frame, Messages.detalii, false, null);
				if (text1 != null) {
					comm = payType.label + " " + text1;
				} else {
					ok = false;
				}
			} else {
				String text = payType.label + " ";
				String text1 = JOptionPane.showInputDialog(parent, Messages.detalii, text);
				if (Validators.correctString(text1)) {
					comm = text1;
				} else {
					ok = false;
				}
			}

		}
		if (Validators.correctString(comm)) {
			comment.append(comm);
		}
		if (ok) {
			if (!checkPaymentAllowed(parent, payType, price)) {
				return false;
			}
			int cardStamp = RestLogic.getInstance().sellProduct(productId, price, table, idWaiter, clientCardId, payType,
					pta);
			cardStampAsList.add(cardStamp);
		}
		return ok;
	}

	/**
	 * Types listed in PaymentTypeService groups accept only their listed values, each rounded to 2
	 * decimals, and the price must match one exactly. With allowed values 50 and 100, a price of
	 * 50 passes and 75 is refused with the list shown. Unlisted types accept any price.
	 */
	private static boolean checkPaymentAllowed(Component parent, PaymentType payType, double price) {
		Map<String, List<NumericOption>> restrictions = PaymentTypeService.getAllGroups();
		String label = payType.label;
		if (restrictions.containsKey(label)) {

			List<NumericOption> allowed = restrictions.get(label);
			Vector<Double> allowedP = new Vector();
			String sAllowed = "";
			for (NumericOption allow : allowed) {
				Double pAllowed = allow.asDouble();
				if (pAllowed != null) {
					allowedP.add(Rounding.roundValue(pAllowed.doubleValue(), 2));
					sAllowed += allow + ", ";
				}
			}
			boolean ok = false;
			for (Double pAllowed : allowedP) {
				if (price == pAllowed.doubleValue()) {
					ok = true;
					break;
				}
			}
			if (!ok) {
				Dialogs.showMessage(parent, "Pentru tipul de plata " + label + " valorile posibile sunt : " + sAllowed,
						Messages.nuPotContinua);
				return false;
			}
			return true;
		} else {
			return true;
		}

	}

	/**
	 * With a listener registry, a BufferAppendCallback2 is registered for 701 only while the modal
	 * dialog is open and removed once it closes. Without a registry, the dialog uses the
	 * configured timeout, default code and mode, and the code is lower-cased. Returns the buffer
	 * text, which is empty when nothing was read.
	 */
	private String readCardCode() {

		final StringBuffer buffer = new StringBuffer();

		ListenerRegistry dbManager = logic.accessInterface;
		if (dbManager != null) {
			// read card from scanner
			final CardReadDialog dialog = new CardReadDialog(MainWindow.frame,
					AppSettings2.getInstance().cardDialogTitle, 1000, "", 0);
			main.requestFocus();
			final BufferAppendCallback2 handler = new BufferAppendCallback2(buffer, dialog);
			dbManager.addObjectListener(handler, 701);
			dialog.setVisible(true);
			dbManager.removeObjectListener(handler);
		} else {
			final CardReadDialog cardReadDialog = new CardReadDialog(MainWindow.frame,
					AppSettings2.getInstance().cardDialogTitle, AppSettings2.getInstance().cardReadTimeout,
					AppSettings2.getInstance().cardDefaultCode, AppSettings2.getInstance().cardReadMode);
			cardReadDialog.setVisible(true);
			main.requestFocus();
			buffer.append(cardReadDialog.codAutentificare.toLowerCase());

		}
		return buffer.toString();
	}

	protected final ActionListener createFidelityListener(final Component parent) {
		return new ComponentActionHandler(this, parent);
	}

	/**
	 * Attaches a client card to the order. For a known card it ensures an order and applies the
	 * card's promotion, asking the user to choose when several cards match. For an unknown card it
	 * may create a client with a generated code, requires at least one promotion, registers the
	 * card and applies it. With refreshOrderSalesAtClient the order is then refreshed, and locked
	 * when a client is set.
	 */
	final void attachClient(Component parent) {
		boolean ok = false;
		User2 auth = null;
		if (config.authAtClientCard) {
			auth = AccessManager.getInstance().authenticate(MainWindow.frame, AppSettings2.getInstance().authRight);
			if (auth != null) {
				ok = true;
			}
		} else {
			ok = true;
		}
		if (ok) {
			String cardCode = readCardCode();
			if (!Validators.correctString(cardCode)) {
				return;
			}

			// find client by local search
			Vector cards = PromotionManager.getInstance().getCoupons(cardCode, true);
			if (cards.size() > 0) {
				ensureOrder(true);
				ClientCard card = (ClientCard) cards.get(0);
				if (cards.size() > 1) {
					card = (ClientCard) Dialogs.chooseFromList(cards, 4, false);
				}

				attachPromotion(parent, card);

			} else {
				if (AppSettings2.getInstance().autoAddClient
						|| Dialogs.confirm(parent, "Adaugam client nou", Messages.confirmare)) {
					String phone = NumberParser.generateCode();
					PhoneClientFormFactory pc = new PhoneClientFormFactory(phone);
					final ClientEditDialog clientDialog = new ClientEditDialog(MainWindow.frame,
							ClientManager.getInstance(), null, false, pc,
							"mobil " + phone, null, "nume " + phone,
							"email " + phone,
							AppSettings2.getInstance().autoAddClient ? 1000 : 0);

					int clientSelected = clientDialog.clientId;
					if (clientSelected <= 0) {
						return;
					}

					Vector promotions = PromotionManager.getInstance().listPromotions();

					if (promotions.size() <= 0) {
						Dialogs.showMessage(parent,
								UiFormat.format(Messages.definitiCelPutinOPromotie, new String[0]),
								Messages.nuPotContinua);
						return;
					}
					int promotionId = ((Promotion) promotions.get(0)).id;
					if (promotions.size() > 1) {
						PromotionChooser pc1 = new PromotionChooser(promotions);
						promotionId = pc1.selected;
					}
					PromotionManager.getInstance().addEntry(clientSelected, promotionId, cardCode,
							cardCode);
					ensureOrder(true);
					Vector cards2 = PromotionManager.getInstance().getCoupons(cardCode, true);
					if (cards2.size() > 0) {

						ClientCard card = (ClientCard) cards2.get(0);
						if (cards2.size() > 1) {
							card = (ClientCard) Dialogs.chooseFromList(cards2, 4, false);
						}

						attachPromotion(parent, card);
					}

				}

			}

		}

		if (refreshOrderSalesAtClient) {
			if (order != null) {
				logic.refreshOrder(order);
			}
			ensureOrder(true);
			int cl = 0;
			if (this.order != null) {
				cl = this.order.getIdClient();
				if (cl > 0) {
					logic.lockOrder(this.order);
				}
			}

			reloadOrderTable();
			refreshOrderTotals();
			showOrderTab(this.order);
		}

	}

	/**
	 * Shows possible prizes for the order sum. The promotion and client are set only while the
	 * order is neither at payment nor paid, after which the order is saved and the labels
	 * refreshed.
	 */
	protected final void attachPromotion(Component parent, ClientCard card) {
		final double refOrderSum = logic.getOrderSum(order, -1);
		Vector warn;
		if ((warn = logic.getPrizeWarnings(card.clientId, refOrderSum)).size() > 0) {
			Dialogs.showInfo(parent,
					UiFormat.formatList(Messages.premiiPosibile, "", warn), Messages.premiiPosibile);
		}
		if (!order.isLaPlata() && !order.isIncasat()) {
			order.setIdPromotie(card.promotionId);

			int idClient = card.clientId;
			order.setIdClient(idClient);
			logic.assignClientPromo(this.order, idClient, card.promotionId);
			saveOrderAndRefresh();
			refreshPromoText();
			refreshClientText();
		}
	}

	/**
	 * Builds the options menu anew on each call from the settings and the table's location. An
	 * exception stops adding items, is logged, and the items built so far are still returned.
	 */
	protected JPopupMenu createPopupMenu() {
		final Font f = new Font(null, Font.BOLD, config.menuFontSize + 6);

		JPopupMenu popup = new JPopupMenu();

		try {

			if (RestLogic.reservationsEnabled) {
				JMenuItem rezervariMasa = new JMenuItem("Rezervari pentru aceasta masa");
				rezervariMasa.setFont(f);
				popup.add(rezervariMasa);
				rezervariMasa.addActionListener(new PanelVisibilityOffHandler(this, this));

				JMenuItem rezervariToate = new JMenuItem("Toate rezervarile");
				rezervariToate.setFont(f);
				popup.add(rezervariToate);
				rezervariToate.addActionListener(new PanelVisibilityOnHandler(this, this));

				JMenuItem masaTask = new JMenuItem("Asociere mese remote->local");
				masaTask.setFont(f);
				popup.add(masaTask);
				masaTask.addActionListener(new LocationPickHandler(this));
			}

			if (AppSettings2.getInstance().protocolMenu) {
				JMenuItem hibernateItem = new JMenuItem(Messages.protocol);
				hibernateItem.setFont(f);

				popup.add(hibernateItem);
				hibernateItem.addActionListener(new ProtocolToggleHandler(this));
			}

			if (AppSettings2.getInstance().tipsEntryMenu) {
				JMenuItem tipsItem = new JMenuItem(Messages.tips);
				tipsItem.setFont(f);
				popup.add(tipsItem);
				tipsItem.addActionListener(new TipsEntryHandler(this, this));
			}
			if (AppSettings2.getInstance().tipsComputeMenu) {
				JMenuItem tipsComputeItem = new JMenuItem(Messages.tips);
				tipsComputeItem.setFont(f);
				popup.add(tipsComputeItem);
				tipsComputeItem.addActionListener(new TipsComputeHandler(this, this));
			}

			if (logic.receiptPrinter.supportsCash()) {

				JMenuItem incarcaSiriuri = new JMenuItem(Messages.incarcaCasa);
				popup.add(incarcaSiriuri);

				incarcaSiriuri.setFont(f);
				incarcaSiriuri.addActionListener(new CashMovementHandler(this, this));
			}

			JMenuItem z = new JMenuItem(Messages.totalCasaMarcat);
			popup.add(z);
			z.setFont(f);

			z.addActionListener(new LogicActionHandler(this));

			JMenuItem obtain = new JMenuItem(Messages.recalculeazaNota);
			popup.add(obtain);
			obtain.setFont(f);

			obtain.addActionListener(new RefreshAction(this));

			if (AppSettings2.getInstance().proformaMenu) {
				JMenuItem receipt = new JMenuItem(Messages.proforma);
				popup.add(receipt);
				receipt.setFont(f);

				receipt.addActionListener(new PrintReceiptAction2(this));

			}
			if (AppSettings2.getInstance().intermediaraMenu) {
				JMenuItem proforma = new JMenuItem(Messages.intermediara);
				popup.add(proforma);
				proforma.setFont(f);

				proforma.addActionListener(new PrintProformaAction(this));

			}
			if (AppSettings2.getInstance().invoiceMenu) {
				JMenuItem invoice = new JMenuItem(Messages.factura);
				popup.add(invoice);
				invoice.setFont(f);
				invoice.addActionListener(new ClientInvoiceAction(this, this));

			}

			if (AppSettings2.getInstance().clientMenu) {
				JMenuItem clientItem = new JMenuItem(Messages.client);

				clientItem.setFont(f);
				popup.add(clientItem);

				ClientPanelProvider dcf = new ClientPanelProvider();

				clientItem.addActionListener(new ClientPromoAction(this, dcf, this));
			}

			if (AppSettings2.getInstance().fidelityMenu) {
				JMenuItem fidelityItem = new JMenuItem(Messages.fidelitate);

				fidelityItem.setFont(f);

				popup.add(fidelityItem);
				ActionListener al = createFidelityListener(this);
				fidelityItem.addActionListener(al);
			}

			if (AppSettings2.getInstance().promotionMenu) {
				JMenuItem fidelityItem = new JMenuItem(Messages.promotie);

				fidelityItem.setFont(f);

				popup.add(fidelityItem);

				fidelityItem.addActionListener(new PromotionAction2(this));
			}

			JMenuItem item = new JMenuItem(Messages.imparteNota);

			item.setFont(f);

			if (AppSettings2.getInstance().splitNotaMenu) {
				popup.add(item);

				item.addActionListener(new TableOpenAction(this));
			}

			if (showTransferButton) {
				String label = transferSource == null ? transferString : transferStringStop;
				JMenuItem incarcaCard = new JMenuItem(label);
				incarcaCard.setFont(f);
				popup.add(incarcaCard);

				incarcaCard.addActionListener(new TableTransferAction2(this, this));
			}

			if (showNumarPersoaneButton) {
				JMenuItem autentificare = new JMenuItem(Messages.numarPersoane);

				autentificare.setFont(f);

				popup.add(autentificare);

				autentificare.addActionListener(new GuestCountAction(this, this));
			}

			if (AppSettings2.getInstance().accountChargeMenu) {

				Vector list = ClientManager.getInstance().getAccountTypes();
				// account types
				for (int choice = 0; choice < list.size(); choice++) {
					IdentifiedLabel pai = (IdentifiedLabel) list.elementAt(choice);
					JMenuItem incarcaCard = new JMenuItem(Messages.incarca + " " + pai.label);
					incarcaCard.setFont(f);
					popup.add(incarcaCard);

					incarcaCard.addActionListener(new OpenPanelAction(this, this, pai));
					incarcaCard.setFocusable(false);
				}
			}

			if (AppSettings2.getInstance().fiscalReceiptProductsMenu) {
				Vector ids = NumberParser.split(AppSettings2.getInstance().fiscalReceiptProductIds, '|');
				for (int choice = 0; choice < ids.size(); choice++) {

					String idS = (String) ids.elementAt(choice);
					if (Validators.correctInteger(idS)) {

						Product ii = ProductManager.getInstance().getCachedProductSafe(Integer.parseInt(idS));
						if (ii != null) {
							JMenuItem bon = new JMenuItem(Messages.bonFiscal + " " + ii.getName());
							bon.setFont(f);
							popup.add(bon);

							String price = UiFormat.formatMoney(logic.getPriceSafe(ii.getId()));

							bon.addActionListener(new ValueEntryAction(this, this, price, ii));

							bon.setFocusable(false);
						}

					}

				}
			}

			// Location sortOrder 2 with cardAssociationMenu adds card association. sortOrder 1
			// adds change waiter and, when there are blocked tables, two more items.
			ListItem2 pc = logic.getLocationFromCache(table.locationId);
			if (pc.sortOrder == 2 && AppSettings2.getInstance().cardAssociationMenu) {

				JMenuItem asociereCard = new JMenuItem(Messages.asociereCard);
				asociereCard.setFont(f);
				popup.add(asociereCard);
				asociereCard.addActionListener(new WaiterLoginAction(this, this));
			} else if (pc.sortOrder == 1) {
				if (showSchimbaOspatarButton) {
					// schimba ospatar
					JMenuItem schimbaOspatar = new JMenuItem(Messages.schimbaOspatar);
					schimbaOspatar.setFont(f);
					popup.add(schimbaOspatar);
					schimbaOspatar.addActionListener(new ChangeRoomAction(this, this));
				}

				if (logic.hasBlockedTables()) {

					JMenuItem printCoduriCamere = new JMenuItem(Messages.printCoduriCamere);
					printCoduriCamere.setFont(f);
					popup.add(printCoduriCamere);

					printCoduriCamere.addActionListener(new AuthorizedRefreshAction(this));
				}
				if (logic.hasBlockedTables()) {
					JMenuItem orderTransfer = new JMenuItem(Messages.plataLaCazare);
					orderTransfer.setFont(f);
					popup.add(orderTransfer);

					orderTransfer.addActionListener(new OrderTransferAction(this, this));

				}

			}

			if (AppSettings2.getInstance().notaDetailsMenu) {
				JMenuItem accountOperations = createDetailsItem(this);
				accountOperations.setFont(f);
				popup.add(accountOperations);
			}

			if (AppSettings2.getInstance().xmlImportMenu) {
				JMenuItem accountOperations3 = new JMenuItem(UiFormat.format(Messages.incarcaVanzariDinXml, new String[0]));
				accountOperations3.addActionListener(new ImportXmlAction(this, this));
				accountOperations3.setFont(f);
				popup.add(accountOperations3);
			}

			if (AppSettings2.getInstance().totalIncasariMenu) {
				JMenuItem seeTotals = new JMenuItem(UiFormat.format(Messages.totalIncasari, new String[0]));
				seeTotals.addActionListener(new TotalAction(this));
				seeTotals.setFont(f);
				popup.add(seeTotals);
			}

			if (AppSettings2.getInstance().fiscalCodeMenu) {
				JMenuItem codFiscal = new JMenuItem(UiFormat.format(Messages.codFiscal, new String[0]));
				codFiscal.addActionListener(new OrderPrintAction(this, this));
				codFiscal.setFont(f);
				popup.add(codFiscal);
			}

			// valueDiscountMode 1 or 2 adds the value discount item and passes the mode to its
			// action.
			int allowVoid = AppSettings2.getInstance().valueDiscountMode;
			if (allowVoid == 1 || allowVoid == 2) {
				JMenuItem codFiscal = new JMenuItem(UiFormat.toMenuLabel(Messages.reducereValorica));
				codFiscal.addActionListener(new ItemVoidAction(this, this, allowVoid));
				codFiscal.setFont(f);
				popup.add(codFiscal);
			}

			if (AppSettings2.getInstance().returMenu) {
				JMenuItem accountOperations2 = new JMenuItem(Messages.retur);
				accountOperations2.addActionListener(new ReturnToggleAction(this));
				accountOperations2.setFont(f);
				popup.add(accountOperations2);
			}

			if (AppSettings2.getInstance().supplyOrderMenu) {
				JMenuItem accountOperations2 = new JMenuItem(UiFormat.format(Messages.comandaAprovizionare, new String[0]));
				accountOperations2.addActionListener(new PaymentTypeAction(this, this));
				accountOperations2.setFont(f);
				popup.add(accountOperations2);
			}

			if (AppSettings2.getInstance().emptyOrderMenu) {
				JMenuItem accountOperations2 = new JMenuItem("Goleste comanda");
				accountOperations2.addActionListener(new PrepareOrderAction(this, this));
				accountOperations2.setFont(f);
				popup.add(accountOperations2);
			}
			JMenuItem accountOperations6 = new JMenuItem(Messages.verificareNota);
			accountOperations6.addActionListener(createVerifyListener());
			accountOperations6.setFont(f);
			popup.add(accountOperations6);
			if (RestLogic.getInstance().orderPrinter != null) {
				JMenuItem accountOperations7 = new JMenuItem("Voucher ambalaje");
				accountOperations7.addActionListener(new PackagingDialogListener(this));
				accountOperations7.setFont(f);
				popup.add(accountOperations7);

			}
		} catch (Exception e) {
			Logger.logException(this, e);
		}

		return popup;
	}

	/**
	 * Links a reservation only before an order exists: a remote source queries table -1, a local
	 * one the open table. After a choice and a confirmation, an order is opened without an OPEN
	 * event and the reservation is attached with a fresh UUID. When an order already exists, the
	 * method refuses with a message.
	 */
	protected final void associateReservation(boolean sourceTableRemote, Component parent) {
		User2 auth = null;
		if (config.authAtReservation) {
			auth = AccessManager.getInstance().authenticate(MainWindow.frame, AppSettings2.getInstance().authRight);
		}
		if (auth == null && config.authAtReservation) {
			return;
		} else {
			if (this.order == null) {
				int sourceTable = sourceTableRemote ? -1 : table.id.intValue();

				List<Reservation> reservationList = TableReservationManager.getInstance().getAvailableReservationsAtTable(sourceTable);
				if (reservationList.size() > 0) {
					Vector list = new Vector(reservationList);
					Reservation revd = (Reservation) Dialogs.chooseFromList(list, 1, false);
					if (revd != null) {
						if (Dialogs.confirm(parent, "Asociem rezervarea la aceasta masa", Messages.confirmare)) {
							ensureOrder(false);
							TableReservationManager.getInstance().addLocalReservationToOrder(revd, this.order, UUID.randomUUID());
							refreshPromoText();
							saveOrderAndRefresh();
						}

					} else {
						Dialogs.showMessage(parent, "Nu ati selectat nimic. Repetati dupa caz ", Messages.nuPotContinua);
					}
				} else {
					Dialogs.showMessage(parent, "Nu exista rezervari pentru aceasta masa si ora (+/- 1H) ",
							Messages.nuPotContinua);
				}
			} else {
				if (this.order.isLaPlata() || this.order.isIncasat()) {
					Dialogs.showMessage(parent, "Nu puteti asocia rezervari dupa nota sau incasare",
							Messages.nuPotContinua);
					return;
				} else {
					Dialogs.showMessage(parent, "Comanda deja initializata ! "
							+ "Daca doriti re-import rezervare anulati/inchideti comanda de la aceasta masa "
							+ "si incercati din nou.", Messages.nuPotContinua);

				}
			}

		}

	}

	/**
	 * Adds money to a client account type and needs an order with a client. When pai.order > 0 it
	 * is used as a product id: its sale must succeed first and its price is suggested. A given
	 * value skips the prompt; a typed value must be above 0. The entry is recorded with the sale
	 * stamp and payment type, or with -1 and null, and the refresh runs later on the event thread.
	 */
	public final boolean loadCardAmount(Component parent, IdentifiedLabel pai, Double value) {

		if (this.order == null) {
			return false;
		}
		if (order.getIdClient() == -1) {
			Dialogs.showMessage(parent, Messages.alegetiUnClient, Messages.nuPotContinua);
			return false;
		}
		User2 auth = null;
		if (config.authAtAccountCharge) {
			auth = AccessManager.getInstance().authenticate(MainWindow.frame, AppSettings2.getInstance().authRight);
			Dialogs.showNotice(UiFormat.format(Messages.alegetiSumaDeIncarcat, new String[0]),
					Messages.confirmare);
		}
		if (auth == null && config.authAtAccountCharge) {
			return false;
		} else {
			String suggested = "";
			if (pai.order > 0) {
				if (value != null) {
					suggested = UiFormat.formatMoney(value.doubleValue());
				} else {
					suggested = UiFormat.formatMoney(logic.getPriceSafe(pai.order));
				}
			}
			double v;
			if (value == null) {
				String valueS = JOptionPane.showInputDialog(parent, Messages.valoare, suggested);
				if (!Validators.correctDouble(valueS)) {
					return false;
				}
				v = NumberParser.parseDouble(valueS);
				if (v <= 0) {

					Dialogs.showMessage(parent, UiFormat.format(Messages.sumaGresita, new String[0]),
							Messages.nuPotContinua);
					return false;

				}
			} else {
				v = value.doubleValue();

			}
			try {
				List<PaymentType> pta = new ArrayList<PaymentType>();

				List<Integer> cardStamp = new ArrayList<Integer>();

				StringBuffer comment = new StringBuffer();
				boolean ok;
				if (pai.order > 0) {
					ok = addPaymentLine(parent, pai.order, v, table, waiter.id, order.getIdClient(), pta,
							cardStamp, comment);
				} else {
					ok = true;
				}
				if (ok) {

					int seel = -1;
					if (cardStamp.size() > 0) {
						seel = cardStamp.get(0);
					}
					PaymentType et = null;
					if (pta.size() > 0) {
						et = pta.get(0);
					}
					String str = comment.toString();
					if (et != null) {
						// Without a typed comment, the entry's comment names the payment type.
						if (!Validators.correctString(str)) {
							str = Messages.alimentareCont + " " + et.label;
						}
					}
					ClientManager.getInstance().addAccountEntry(pai.id, order.getIdClient(),
							v, Validators.correctString(str) ? str : Messages.alimentareCont, seel,
							TranzactieContType.INCARCARE, et);
				}
				SwingUtilities.invokeLater(new AccountRefreshTask(this));

				return true;
			} catch (NumberFormatException me) {
				Logger.logException(this, me);
			}
			return false;
		}
	}

	protected JMenuItem createDetailsItem(Component parent) {
		JMenuItem accountOperations = new JMenuItem(Messages.detaliiNota);

		accountOperations.addActionListener(new OrderDetailsListener(this, parent));
		return accountOperations;

	}

	/**
	 * One-shot: a weight goes to the keypad only after readFromCantar was set, and the flag is
	 * then cleared so later readings are ignored.
	 */
	@Override
	public final void onWeight(double d) {
		if (readFromCantar) {
			keypad.setValue(d);
			readFromCantar = false;
		}
	}

	protected final CatalogPanel createSearchSelectorForOrders() {
		SecondaryProductProvider psh = new SecondaryProductProvider(this, SelectorLevel.PRODUS.name());

		return new CatalogPanel(psh, searchDataProvider, (byte) 0);
	}

	protected SelectorBase searchDataProvider;

	/**
	 * Needs a code at least minCardCodeLength long. Switches the panel to the first table in the
	 * zone whose name starts with the user's name, ignoring case. A table with an order opens only
	 * if the order's user is this user; a free table opens a new session for them. The logout
	 * button then shows the user's name.
	 */
	static void quickUserSwitch(OrderPanel3 pp, String code) {
		Logger.logDebug(pp, "QuickUserSwitch CodAutentificare : ***");
		User2 user;
		if (RestLogic.getInstance().accessInterface != null && code.length() >= AppSettings2.getInstance().minCardCodeLength
				&& (user = AccessManager.getInstance().findByCode(code)) != null) {
			Logger.logDebug(pp, "QuickUserSwitch User identificat : " + user);
			int zoneId = pp.table.locationId;
			for (PriceInfo t : RestLogic.getInstance().getSortedTables(zoneId)) {
				if (t.name.toLowerCase().startsWith(user.name.toLowerCase())) {
					Order order = RestLogic.getInstance().findOrderForRow(t);
					if (order != null) {
						User2 orderUser = AccessManager.getInstance().getUser(order.getUser());
						if (orderUser.id == user.id) {
							pp.logout.setText("<html>" + Messages.logout + "<br><font color=\"red\">" + user.name
									+ "</font></html>");
							Logger.logDebug(pp, "QuickUserSwitch Table for user : " + t);
							pp.openTable(t, orderUser, order);
							return;
						}
						Dialogs.showMessage(pp, Messages.comandaDejaDeschisaDeAlt, Messages.nuPotContinua);
						return;
					}
					pp.logout.setText("<html>" + Messages.logout + "<br><font color=\"red\">" + user.name
							+ "</font></html>");
					Logger.logDebug(pp, "QuickUserSwitch Table for user : " + t);
					pp.openTable(t, user, null);
					return;
				}
			}
		}
	}

	/**
	 * Fills the price field with the selected product's catalog price.
	 */
	static void updatePriceFromCombo(OrderPanel3 pp) {
		Product selectedItem = (Product) pp.produseCombo.getSelectedItem();
		if (selectedItem != null) {
			pp.productsPrice.setText(UiFormat.formatMoney(RestLogic.getInstance().getPriceSafe(selectedItem.getId())));
		}
	}

	/**
	 * Shows the first of the stock map's values in the stock field.
	 */
	static void updateAvailableQuantity(OrderPanel3 pp) {
		Product selectedItem = (Product) pp.produseCombo.getSelectedItem();
		if (selectedItem != null) {
			Hashtable stock = RestLogic.getInstance().getLabels(selectedItem.getId(), -1);
			String s = (String) new Vector<>(stock.values()).get(0);
			pp.availableQuantity.setText(s);
		}
	}

	static void selectPriceText(OrderPanel3 pp) {
		UiFormat.selectAllText(pp.productsPrice);
	}

	/**
	 * Deletes all or part of a preorder line. With confirmPreorderDelete, a confirmed delete
	 * removes the whole extraPrice; otherwise computeDiscountSplit decides from the keypad. The
	 * line keeps the remainder and is dropped if that is 0, and SALE_DELETED carries the line with
	 * the deleted amount. Declining the confirmation does nothing.
	 */
	static void deletePreorderLine(OrderPanel3 pp, OrderLine sl, Component parent) {
		double[] split;
		if (AppSettings2.getInstance().confirmPreorderDelete) {
			if (Dialogs.confirm(parent, "Sterg " + sl.description, Messages.confirmare)) {
				split = new double[] { 0.0, sl.extraPrice };
			} else {
				split = null;
			}
		} else {
			split = pp.computeDiscountSplit(sl);
		}
		if (split != null) {
			double remaining = split[0];
			double deleted = split[1];
			sl.extraPrice = remaining;
			pp.removeZeroPreSales();
			pp.refreshPreorderTable();
			pp.updatePreorderTotal();
			Hashtable deletedSales = new Hashtable<>();
			deletedSales.put(sl, deleted);
			RestLogic.getInstance().fireEvent(new Event(EventType.SALE_DELETED, deletedSales));
		}
	}

	/**
	 * Empties the preorder and detaches client and promotion, opening an order first if none
	 * exists. With cancelOrderOnEmpty the order is cancelled and a new one is opened for the
	 * table, then the tables and quick buttons refresh.
	 */
	static void clearOrder(OrderPanel3 pp, Component parent) {
		pp.ensureOrder(true);
		pp.logic.assignClientPromo(pp.order, -1, -1);
		pp.preorderTm.clear();
		pp.preSales.clear();
		pp.preorderTm.fireTableDataChanged();
		pp.updatePreorderTotal();
		pp.refreshPromoText();
		pp.refreshClientText();
		if (pp.order != null && AppSettings2.getInstance().cancelOrderOnEmpty) {
			RestLogic.getInstance().cancelOrder(pp.order, pp.main.currentUser, "Golire comanda", parent, false);
			pp.order = null;
			pp.ensureOrder(true);
			pp.reloadOrderTable();
			pp.refreshPreorderTable();
			pp.refreshQuickTables();
		}
	}

	/**
	 * Turning return mode on asks for an order id, which must be an integer found by findOrderById
	 * before the mode is set. Turning it off clears the mode.
	 */
	static void setRetur(OrderPanel3 pp, boolean isRetur) {
		if (isRetur) {
			String s = JOptionPane.showInputDialog(pp, UiFormat.format(Messages.introducetiIdOrder, new String[0]), "");
			if (!Validators.correctInteger(s)) {
				Dialogs.showMessage(pp, Messages.valoareIncorecta, Messages.nuPotContinua);
				return;
			}
			int orderId = Integer.parseInt(s);
			if (RestLogic.getInstance().findOrderById(orderId) == null) {
				Dialogs.showMessage(pp, UiFormat.format(Messages.idOrderNegasitInBaza, new String[0]),
						Messages.nuPotContinua);
				return;
			}
			pp.idReturOrder = orderId;
			pp.isRetur = isRetur;
			pp.refreshPromoText();
			return;
		}
		pp.resetReturState();
	}

}
