/*
 * Builds a Swing panel for composing a stock transfer between two warehouses, with header inputs,
 * a product entry row, a table of transfer lines, value totals and action buttons. The lines live
 * in the Vector itemsTm.data; every change to it is followed by fireTableDataChanged, and in most
 * paths by recalculateTotals, so the table and the total labels agree. Buttons, the table and the
 * product combo get listener objects built with this panel, and those reach its fields and
 * operations through the static methods that take the panel as an argument. Product prices are
 * looked up in StockLogic for the entered date and time, and checkRulaj marks each line by its
 * rulaj in a chosen warehouse. The constructor lays out and wires the widgets, while doStuff adds
 * the status renderer and the STOCK_CHANGED subscription as a separate step.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Activatable;
import unnamed.AddTransferRefreshAction;
import unnamed.AppUtils;
import unnamed.ConfigManager;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.FilterableListModel;
import unnamed.FocusSelectAllListener;
import unnamed.ListTableModel;
import unnamed.PrintTransferAction;
import unnamed.PrintTransferCopy1Listener;
import unnamed.PrintTransferCopy2Listener;
import unnamed.PrintTransferCopy3Listener;
import unnamed.ResetFocusListener;
import unnamed.SearchComboBox;
import unnamed.StockItem3;
import unnamed.ArticleInfo;
import unnamed.StockMovement2;
import unnamed.StockStatusCellRenderer;
import unnamed.StockTransferTableModel;
import unnamed.StringUtils;
import unnamed.TabColorPanel;
import unnamed.TransferPanelRefresher;
import unnamed.TransferRefreshListener;
import unnamed.TransferRowDeleteListener;
import unnamed.TransferSaveListener;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.WarehouseSelectListener;
import unnamed.AddTransferFocusPolicy;

@SuppressWarnings("serial")
public class AddTransferPanel extends TabColorPanel {

	/**
	 * Owner component for the error and confirmation dialogs shown by addProduct and
	 * fillProductPrices.
	 */
	private JPanel parent;
	public StockLogic stockLogic;
	public JComboBox magazieSursa, magazieDestinatie, tipTransfer;
	public JCheckBox pretAchizitieFix;
	/**
	 * Product picker backed by xStocksComboModel, which is filled from StockLogic's stock list
	 * once, at construction.
	 */
	private SearchComboBox produse;
	private FilterableListModel xStocksComboModel;
	public JTextField time;
	private JTextField cantitate, pretVanzare, pretAchizitie;
	public JTextField nrDocInput;
	private JButton adauga, verificaRulaj;
	public MDateEntryField data;
	private JLabel totalTransferVanzareCuTva, totalTransferAchizitie;

	/**
	 * Table model whose data Vector of StockTransferItem is the single list of transfer lines,
	 * read by the table, the totals and checkRulaj.
	 */
	public ListTableModel itemsTm;

	/**
	 * Sale and purchase totals as of the last recalculateTotals call; they are rebuilt from the
	 * line list each time, never adjusted in place.
	 */
	private double totalGeneralPretVz;
	private double totalGeneralPretAcz;
    /**
     * Movement being edited, set from outside the panel; clearToEdit sets it back to null.
     */
    public StockMovement2 toEdit;
	Activatable action;
	private FocusTraversalPolicy focus;

	/**
	 * Builds three areas: the inputs panel on row 1 spanning two columns, then the totals and the
	 * buttons side by side on the row below.
	 */
	public AddTransferPanel(final JPanel parent) {
		this.parent = parent;
		stockLogic = StockLogic.getInstance();
		xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getStocks());
		produse = new SearchComboBox(xStocksComboModel);
		// The prototype value makes the combo's preferred width come from this 33-character string
		// instead of from the longest stock label.
		produse.setPrototypeDisplayValue("111111111111111111111111111111111");
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(1, 1, 1, 1);
		c.weightx = 1;
		c.weighty = 1;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		JPanel inputsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints numeriInputs = new GridBagConstraints();
		numeriInputs.fill = GridBagConstraints.BOTH;
		numeriInputs.anchor = GridBagConstraints.CENTER;
		numeriInputs.insets = new Insets(1, 1, 1, 1);
		numeriInputs.weighty = 0;
		numeriInputs.gridx = 0;
		numeriInputs.gridy = 0;
		// The header box is added with weightx 0.5; it is raised to 1 before the product box is
		// added, so the product box weighs more horizontally.
		numeriInputs.weightx = 0.5;
		{ // date transfer
			JPanel dateTransfer = new JPanel();
			dateTransfer.setLayout(new GridBagLayout());
			dateTransfer.setBorder(new TitledBorder("Date transfer"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(1, 1, 1, 1);
			gbc.gridx = 0;
			gbc.gridy = 0;
			dateTransfer.add(new JLabel("Magazie sursa"), gbc);
			gbc.gridx++;
			magazieSursa = new JComboBox();
			// Combos span two columns so their right edge lines up with the time field, which sits
			// in the third column of the date row.
			gbc.gridwidth = 2;
			dateTransfer.add(magazieSursa, gbc);
			gbc.gridwidth = 1;
			gbc.gridy++;
			gbc.gridx = 0;
			dateTransfer.add(new JLabel("Magazie destinatie"), gbc);
			gbc.gridx++;
			magazieDestinatie = new JComboBox();
			gbc.gridwidth = 2;
			dateTransfer.add(magazieDestinatie, gbc);
			gbc.gridwidth = 1;
			gbc.gridy++;
			gbc.gridx = 0;
			dateTransfer.add(new JLabel("Tip transfer"), gbc);
			gbc.gridx++;
			tipTransfer = new JComboBox();
			gbc.gridwidth = 2;
			dateTransfer.add(tipTransfer, gbc);
			gbc.gridwidth = 1;
			gbc.gridy++;
			gbc.gridx = 0;
			dateTransfer.add(new JLabel("Pret Achizitie fix"), gbc);
			gbc.gridx++;
			pretAchizitieFix = new JCheckBox();
			gbc.gridwidth = 2;
			dateTransfer.add(pretAchizitieFix, gbc);
            // Must run after the checkbox is created; it sets the initial state from
            // configuration.
            loadPretAchizitieFixSetting();
			gbc.gridwidth = 1;
            gbc.gridy++;
			gbc.gridx = 0;
			dateTransfer.add(new JLabel(UiStrings.data), gbc);
			gbc.gridx++;
			data = new MDateEntryField();
			// The date starts at today and cannot be typed, so a value is only picked through the
			// pull-down calendar.
			data.setValue(new Date());
			data.setEditable(false);
			MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
			constraints.firstDay = 2;
			constraints.changerStyle = 3;
			data.setConstraints(constraints);
			data.setToolTipText("Alege data");
			dateTransfer.add(data, gbc);
			gbc.gridx++;
			time = new JTextField();
			// The time text is combined with the date field by DateUtils.readDateTime when prices
			// are looked up, so it must keep a form that method accepts.
			time.setText("00:00");
			dateTransfer.add(time, gbc);
			gbc.gridwidth = 1;
			gbc.gridy++;
			gbc.gridx = 0;
			dateTransfer.add(new JLabel("Nr. doc"), gbc);
			gbc.gridx++;
			nrDocInput = new JTextField();
			gbc.gridwidth = 2;
			dateTransfer.add(nrDocInput, gbc);
			numeriInputs.gridx = 0;
			numeriInputs.gridy = 0;
			inputsPanel.add(dateTransfer, numeriInputs);
		}
		numeriInputs.weightx = 1;
		{ // date produse adaugate
			JPanel dateWP = new JPanel();
			dateWP.setLayout(new GridBagLayout());
			dateWP.setBorder(new TitledBorder("Date produse"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(1, 1, 1, 1);
			gbc.gridy = 0;
			gbc.gridx = 0;
			dateWP.add(new JLabel(UiStrings.produs), gbc);
			gbc.gridx++;
			gbc.weightx = 1;
			// Spanning five columns puts the product combo over all three label and field pairs of
			// the row below.
			gbc.gridwidth = 5;
			dateWP.add(produse, gbc);
			gbc.gridwidth = 1;
			gbc.gridy++;
			gbc.gridx = 0;
			gbc.weightx = 0;
			dateWP.add(new JLabel(UiStrings.cantitate), gbc);
			gbc.gridx++;
			gbc.weightx = 1;
			cantitate = new JTextField(10);
			dateWP.add(cantitate, gbc);
			gbc.gridx++;
			gbc.weightx = 0;
			dateWP.add(new JLabel("Pret vanzare"), gbc);
			gbc.gridx++;
			gbc.weightx = 1;
			pretVanzare = new JTextField(10);
			dateWP.add(pretVanzare, gbc);
			gbc.gridx++;
			gbc.weightx = 0;
			dateWP.add(new JLabel("Pret achizitie"), gbc);
			gbc.gridx++;
			gbc.weightx = 1;
			pretAchizitie = new JTextField(10);
			dateWP.add(pretAchizitie, gbc);
			produse.addFocusListener(new FocusSelectAllListener(this));
			gbc.gridy++;
			gbc.gridx = 0;
			gbc.weightx = 1;
			gbc.gridwidth = 6;
			adauga = new JButton(UiStrings.adauga);
			adauga.addActionListener(new ResetFocusListener(this));
			dateWP.add(adauga, gbc);
			// Empties the quantity and price fields just created, so each starts blank.
			clearProductInputs();
			// focusPolicy
			focus = new AddTransferFocusPolicy(this);
			// Making the panel a focus cycle root keeps Tab navigation inside it and lets the
			// custom policy decide the order.
			this.setFocusCycleRoot(true);
			this.setFocusTraversalPolicy(focus);
			numeriInputs.gridx++;
			inputsPanel.add(dateWP, numeriInputs);
		}
		numeriInputs.gridx = 0;
		numeriInputs.gridy++;
		// The table area spans both columns and gets weighty 1, so it takes the extra vertical
		// space.
		numeriInputs.gridwidth = 2;
		numeriInputs.weighty = 1;
		{ // produsele
			JPanel inputPan = new JPanel();
			inputPan.setLayout(new GridBagLayout());
			inputPan.setBorder(new TitledBorder("Date transfer"));
			GridBagConstraints cp = new GridBagConstraints();
			cp.fill = GridBagConstraints.BOTH;
			cp.anchor = GridBagConstraints.CENTER;
			cp.weightx = 1;
			cp.weighty = 1;
			cp.insets = new Insets(1, 1, 1, 1);
			cp.gridx = 0;
			cp.gridy = 0;
			// columnNames is static and set at class load, so it is ready here even though it is
			// declared further down; its six names match stringClasses(6).
			itemsTm = new ListTableModel(columnNames, AppUtils
					.stringClasses(6), new StockTransferTableModel());
			table = new JTable(itemsTm);
			table.addMouseListener(new TransferRowDeleteListener(this));
			inputPan.add(new JScrollPane(table), cp);
			inputsPanel.add(inputPan, numeriInputs);
		}
		// The table and combos refresh when the stock logic fires WAREHOUSES_CHANGED.
		stockLogic.addListener(new TransferPanelRefresher(this), StockLogic.WAREHOUSES_CHANGED);
		// Fills both warehouse combos now, since the WAREHOUSES_CHANGED listener only reacts to
		// later changes.
		fillWarehouseCombos();
		StockLogic.setupTransferTypeCombo(tipTransfer, false);
		add(inputsPanel, c);
		c.gridy++;
		c.gridx = 0;
		// With weighty 0 the totals and buttons row keeps its preferred height while the table row
		// grows.
		c.weighty = 0;
		c.gridwidth = 1;
		JPanel totalPanel = new JPanel();
		{
			totalPanel.setLayout(new GridBagLayout());
			totalPanel.setBorder(new TitledBorder(UiStrings.total));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(1, 1, 1, 1);
			gbc.weightx = 1;
			gbc.gridy = 0;
			gbc.gridx = 0;
			totalPanel.add(new JLabel("Valoare la pret achizitie"), gbc);
			gbc.gridx++;
			// Shows "0" until the first recalculateTotals call replaces it.
			totalTransferAchizitie = new JLabel("0");
			totalPanel.add(totalTransferAchizitie, gbc);
			gbc.gridy++;
			gbc.gridx = 0;
			totalPanel.add(new JLabel("Valoare la pret vanzare"), gbc);
			gbc.gridx++;
			totalTransferVanzareCuTva = new JLabel("0");
			totalPanel.add(totalTransferVanzareCuTva, gbc);
			add(totalPanel, c);
		}
		c.gridx++;
		JPanel buttonsPanel = new JPanel();
		{
			buttonsPanel.setLayout(new GridBagLayout());
			buttonsPanel.setBorder(new TitledBorder(UiStrings.actiuni));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(1, 1, 1, 1);
			gbc.gridx = 0;
			gbc.gridy = 0;
			JButton b = new JButton("Tipareste la pret Vz");
			// Each of the four print buttons gets its own listener, built with this panel passed
			// twice.
			b.addActionListener(new PrintTransferCopy1Listener(this, this));
			buttonsPanel.add(b, gbc);
			gbc.gridx++;
			b = new JButton("Tipareste la pret Acz");
			b.addActionListener(new PrintTransferCopy2Listener(this, this));
			buttonsPanel.add(b, gbc);
			gbc.gridx++;
			b = new JButton("Tipareste la pret Acz si Vz");
			b.addActionListener(new PrintTransferCopy3Listener(this, this));
			buttonsPanel.add(b, gbc);
			gbc.gridx++;
			b = new JButton("Tipareste Aviz intern la pret Acz");
			b.addActionListener(new PrintTransferAction(this, this));
			buttonsPanel.add(b, gbc);
			gbc.gridy++;
			gbc.gridx = 0;
			verificaRulaj = new JButton("Verifica rulaj");
			// The rulaj check goes through WarehouseSelectListener, which is handed this panel.
			verificaRulaj.addActionListener(new WarehouseSelectListener(
					this, this));
			buttonsPanel.add(verificaRulaj, gbc);
			gbc.gridx++;
			gbc.gridwidth = 2;
			b = new JButton("Salveaza transfer");
			// Saving is delegated to TransferSaveListener; this panel only holds the inputs and
			// lines it reads.
			b.addActionListener(new TransferSaveListener(this, this));
			buttonsPanel.add(b, gbc);
			gbc.gridx += 2;
			gbc.gridwidth = 1;
			b = new JButton(UiStrings.renunta);
			// The cancel button hands this panel to TransferRefreshListener.
			b.addActionListener(new TransferRefreshListener(this));
			buttonsPanel.add(b, gbc);
		}
		add(buttonsPanel, c);
	}

	@Override
	public void doStuff() {
		StockStatusCellRenderer stockStatusCellRenderer = new StockStatusCellRenderer(
				itemsTm);
		UiUtils
				.setColumnRenderer(table, stockStatusCellRenderer);
		stockLogic.addListener(new AddTransferRefreshAction(this), StockLogic.STOCK_CHANGED);
	}


	/**
	 * Appends lines and refreshes the table but leaves the total labels as they were, unlike
	 * addItems.
	 */
	public final void addAllItems(Vector<StockTransferItem> items) {
		itemsTm.data.addAll(items);
		itemsTm.fireTableDataChanged();
	}


	private JTable table;

	private static String COL_PROD_NAME = UiStrings.produs;

	private static String COL_TOTAL_USA_ACZ = "Valoare achizitie";

	private static String COL_TOTAL_USA_VZ = "Valoare vanzare";

	private static String COL_PRET_USA_ACZ = "Pret achizitie";

	private static String COL_PRET_USA_VZ = "Pret vanzare";

	private static String COL_CANTITATE = UiStrings.cantitate;
	
	/**
	 * Header order of the six table columns; the count must stay equal to the 6 given to
	 * AppUtils.stringClasses in the constructor.
	 */
	private static String[] columnNames = new String[] { COL_PROD_NAME,
			COL_CANTITATE, COL_PRET_USA_ACZ, COL_TOTAL_USA_ACZ, COL_PRET_USA_VZ,
			COL_TOTAL_USA_VZ };

	/**
	 * Clears the chosen product and puts focus back on the combo; used when no product is chosen
	 * or a price prompt is declined.
	 */
	private void resetProductSelection() {
		produse.setSelectedItem(null);
		produse.requestFocus();
	}

	/**
	 * Both combos get the same warehouse list, so source and destination offer the same choices.
	 */
	private void fillWarehouseCombos() {
		Vector<StockItem3> magazii = StockLogic.getInstance().getWarehouses();
		LoggerFactory$1.replaceItemsForCombo(magazieSursa, magazii, false);
		LoggerFactory$1.replaceItemsForCombo(magazieDestinatie, magazii, false);

	}

	private void clearProductInputs() {
		cantitate.setText("");
		pretAchizitie.setText("");
		pretVanzare.setText("");

	}

	/**
	 * Runs at construction and again from resetTransfer, so a reset undoes any manual change to
	 * the checkbox.
	 */
	private void loadPretAchizitieFixSetting() {
		boolean fix = ConfigManager.getInstance().getBooleanQuiet(
		"stockTransferPretAczFix");
        pretAchizitieFix.setSelected(fix);
	}

	/**
	 * Sums getTotal into the sale total and getTotalBase into the purchase total; lines of 10 and
	 * 5.5 give a sale total of 15.5, and an empty list gives 0 for both.
	 */
	public final void recalculateTotals() {
		totalGeneralPretVz = 0;
		totalGeneralPretAcz = 0;
		Vector<StockTransferItem> items = itemsTm.data;
		for (int i = 0; i < items.size(); i++) {
			StockTransferItem item = items.elementAt(i);
			totalGeneralPretVz += item.getTotal();
			totalGeneralPretAcz += item.getTotalBase();
		}
		totalTransferVanzareCuTva.setText(AppUtils.formatMoney2(totalGeneralPretVz));
		totalTransferAchizitie.setText(AppUtils.formatMoney2(totalGeneralPretAcz));
	}

	/**
	 * canAdd, canModify and canManage are not declared here, so they come from TabColorPanel;
	 * these static getters expose panel state to the listener classes.
	 */
	public static boolean isCanAdd(AddTransferPanel panel) {
		return panel.canAdd;
	}

	public static boolean isCanModify(AddTransferPanel panel) {
		return panel.canModify;
	}

	public static boolean isCanManage(AddTransferPanel panel) {
		return panel.canManage;
	}

	public static StockMovement2 getToEdit(AddTransferPanel panel) {
		return panel.toEdit;
	}

	public static JPanel getParentPanel(AddTransferPanel panel) {
		return panel.parent;
	}

	public static MDateEntryField getDataField(AddTransferPanel panel) {
		return panel.data;
	}

	public static JTextField getTimeField(AddTransferPanel panel) {
		return panel.time;
	}

	public static JComboBox getMagazieSursaCombo(AddTransferPanel panel) {
		return panel.magazieSursa;
	}

	public static JComboBox getMagazieDestinatieCombo(AddTransferPanel panel) {
		return panel.magazieDestinatie;
	}

	public static ListTableModel getItemsTableModel(AddTransferPanel panel) {
		return panel.itemsTm;
	}

	public static JTextField getCantitateField(AddTransferPanel panel) {
		return panel.cantitate;
	}

	public static JTextField getPretVanzareField(AddTransferPanel panel) {
		return panel.pretVanzare;
	}

	public static JCheckBox getPretAchizitieFixBox(AddTransferPanel panel) {
		return panel.pretAchizitieFix;
	}

	public static JTextField getPretAchizitieField(AddTransferPanel panel) {
		return panel.pretAchizitie;
	}

	public static JButton getAdaugaButton(AddTransferPanel panel) {
		return panel.adauga;
	}

	public static SearchComboBox getProduse(AddTransferPanel panel) {
		return panel.produse;
	}

	public static FilterableListModel getStocksComboModel(AddTransferPanel panel) {
		return panel.xStocksComboModel;
	}

	public static StockLogic getStockLogic(AddTransferPanel panel) {
		return panel.stockLogic;
	}


	/**
	 * Validates the product inputs and adds the selected product to the transfer.
	 */
	public static void addProduct(AddTransferPanel panel) {
		// With no product chosen nothing is validated; the combo is cleared and focused again.
		Stock stock = (Stock) panel.produse.getSelectedItem();
		if (stock == null) {
			panel.resetProductSelection();
			return;
		}
		String cantitateText = panel.cantitate.getText();
		// Checks run in order: quantity, sale price, purchase price; the first failure shows an
		// error, focuses that field and adds nothing.
		if (!Validators.correctDouble(cantitateText)) {
			DialogUtils.showError(panel.parent, "Cantitatea trebuie sa fie un numar", UiStrings.nuPotContinua);
			panel.cantitate.requestFocus();
			return;
		}
		double cantitate = StringUtils.parseDouble(cantitateText);
		// A quantity that parses but is 0 or negative is refused; the field keeps its text so it
		// can be corrected.
		if (cantitate <= 0) {
			DialogUtils.showError(panel.parent, "Cantitatea trebuie sa fie > 0", UiStrings.nuPotContinua);
			panel.cantitate.requestFocus();
			return;
		}
		String pretVanzareText = panel.pretVanzare.getText();
		if (!Validators.correctDouble(pretVanzareText)) {
			DialogUtils.showError(panel.parent, "Pretul de vanzare trebuie sa fie un numar", UiStrings.nuPotContinua);
			// A bad price is wiped before focus returns, while a bad quantity is left in place.
			panel.pretVanzare.setText("");
			panel.pretVanzare.requestFocus();
			return;
		}
		// Prices are only checked to be numbers, so zero or negative prices are accepted.
		double pretVz = StringUtils.parseDouble(pretVanzareText);
		String pretAchizitieText = panel.pretAchizitie.getText();
		if (!Validators.correctDouble(pretAchizitieText)) {
			DialogUtils.showError(panel.parent, "Pretul de achizitie trebuie sa fie un numar", UiStrings.nuPotContinua);
			panel.pretAchizitie.setText("");
			panel.pretAchizitie.requestFocus();
			return;
		}
		double pretAcz = StringUtils.parseDouble(pretAchizitieText);
		// Each call adds a new line, so adding the same stock twice gives two separate lines.
		StockTransferItem item = new StockTransferItem();
		item.cantitate = cantitate;
		item.stockId = stock.getId();
		item.label = stock.getLabel();
		item.pretVanzare = pretVz;
		item.pretAchizitie = pretAcz;
		panel.itemsTm.data.add(item);
		panel.itemsTm.fireTableDataChanged();
		// The quantity and price fields are emptied, but the chosen product stays selected.
		panel.clearProductInputs();
		panel.recalculateTotals();
	}

	/**
	 * Fills the purchase and sale prices of the selected product for the chosen date.
	 */
	public static void fillProductPrices(AddTransferPanel panel) {
		// Nothing changes unless readDateTime returns a date built from the date field and time
		// text.
		Date date = DateUtils.readDateTime(panel.parent, panel.data, panel.time);
		if (date != null) {
			// The source warehouse is only used for the lot price lookup in the fixed-price
			// branch.
			StockItem3 magazie = (StockItem3) panel.magazieSursa.getSelectedItem();
			Stock stock = (Stock) panel.produse.getSelectedItem();
			if (stock == null) {
				panel.resetProductSelection();
				return;
			}
			// With the fixed flag the purchase price is the lot price; otherwise it is set to "0"
			// without any lookup.
			if (panel.pretAchizitieFix.isSelected()) {
				double pretLot = panel.stockLogic.getLotPurchasePrice(new Timestamp(date.getTime()), stock.getId(),
						magazie.getId());
				// A lot price of 0 or less counts as no lot and starts the fallback prompts.
				if (pretLot > 0) {
					panel.pretAchizitie.setText(AppUtils.formatMoney2(pretLot));
				} else {
					if (!DialogUtils.confirm(panel.parent,
							"Lot inexistent ! Doriti sa folosim ultimul pret de achizitie disponibil", "ATENTIE")) {
						panel.resetProductSelection();
						return;
					}
					// Second fallback: the last purchase price of the stock, read without a date
					// or warehouse.
					double ultimulPret = panel.stockLogic.getLastPurchasePrice(stock.getId());
					// If that price is 0 or less too, the user must accept a zero price or the
					// product choice is cleared.
					if (ultimulPret <= 0) {
						if (!DialogUtils.confirm(panel.parent, "Intrare inexistenta !! Continuam cu pret zero",
								"ATENTIE")) {
							panel.resetProductSelection();
							return;
						}
						// When zero is accepted the sale price is still looked up below.
						panel.pretAchizitie.setText("0");
					} else {
						panel.pretAchizitie.setText(AppUtils.formatMoney2(ultimulPret));
					}
				}
			} else {
				panel.pretAchizitie.setText("0");
			}
			// The sale price depends on stock and date only; a negative result is shown as 0, so
			// -1 becomes "0" after formatMoney2.
			double pretVz = panel.stockLogic.getSalePrice(stock.getId(), new Timestamp(date.getTime()));
			if (pretVz < 0) {
				pretVz = 0;
			}
			panel.pretVanzare.setText(AppUtils.formatMoney2(pretVz));
		}
	}

	/**
	 * Marks each transfer item as critical or ok, depending on its rulaj in the
	 * given warehouse over the configured period.
	 */
	public static void checkRulaj(AddTransferPanel panel, StockItem3 magazie) {
		// A negative limit skips the whole check, leaving lines and table unchanged.
		int limit = ConfigManager.getInstance().getIntQuiet("bonTransferCheckRulajLimit");
		if (limit >= 0) {
			Hashtable<Integer, StockTransferItem> items = new Hashtable<>();
			for (StockTransferItem item : (Vector<StockTransferItem>) panel.itemsTm.data) {
				items.put(item.stockId, item);
				// Every line starts as CRITICAL with rulaj 0, so a stock missing from the query
				// result stays critical.
				item.rulajStatus = StockTransferItem.RulajEnum.CRITICAL;
				item.rulaj = 0.0;
			}
			// The map keys are joined into one id list so rulaj comes back from a single query.
			String ids = AppUtils.joinList((List) new Vector(items.keySet()));
			// The window ends now and starts the configured number of days back; with a period of
			// 30 it covers the last 30 days.
			Date from = DateUtils.addDays(new Date(),
					-ConfigManager.getInstance().getIntQuiet("bonTransferCheckRulajPeriod"));
			Hashtable<Integer, Double> rulaje = panel.stockLogic.getRulaj(ids, magazie.getId(),
					new Timestamp(from.getTime()), DateUtils.now());
			for (Integer stockId : rulaje.keySet()) {
				StockTransferItem item = items.get(stockId);
				Double rulaj = rulaje.get(stockId);
				item.rulaj = rulaj;
				// The limit is a lower bound: with limit 5, rulaj 4.0 gives CRITICAL and 5.0 gives
				// OK.
				if (rulaj < limit) {
					item.rulajStatus = StockTransferItem.RulajEnum.CRITICAL;
					continue;
				}
				item.rulajStatus = StockTransferItem.RulajEnum.OK;
			}
			// One refresh after all lines are marked lets the status renderer show the new states.
			panel.itemsTm.fireTableDataChanged();
		}
	}

	/**
	 * Clears the product inputs, the lines and the totals and reloads the fixed-price setting;
	 * date, time, document number, warehouses and toEdit keep their values.
	 */
	public static void resetTransfer(AddTransferPanel panel) {
		panel.clearProductInputs();
		Vector items = panel.itemsTm.data;
		if (items != null) {
			items.removeAllElements();
		}
		panel.itemsTm.fireTableDataChanged();
		panel.totalGeneralPretVz = 0;
		panel.totalGeneralPretAcz = 0;
		panel.recalculateTotals();
		panel.loadPretAchizitieFixSetting();
	}

	/** Adds the lines to the transfer being edited; nothing is saved here. */
	public final void addItems(Vector items) {
		// Unlike addAllItems, this also recomputes the totals after the table refresh.
		itemsTm.data.addAll(items);
		itemsTm.fireTableDataChanged();
		recalculateTotals();
	}

	/**
	 * row is an index into the model's Vector; one outside 0..size-1 makes removeElementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void removeItem(AddTransferPanel panel, int row) {
		panel.itemsTm.data.removeElementAt(row);
		panel.itemsTm.fireTableDataChanged();
		panel.recalculateTotals();
	}
	/**
	 * These getters repeat the permission checks above under other names and return the same
	 * inherited flags.
	 */
	public static boolean isCanAddPanel(AddTransferPanel panel) { return panel.canAdd; }
	public static boolean isCanModifyPanel(AddTransferPanel panel) { return panel.canModify; }
	public static boolean isCanManagePanel(AddTransferPanel panel) { return panel.canManage; }
	public static boolean isCanModifyDialog(AddTransferPanel panel) { return panel.canModify; }
	public static boolean isCanManageDialog(AddTransferPanel panel) { return panel.canManage; }
	public static boolean isCanModifyMenu(AddTransferPanel panel) { return panel.canModify; }
	public static boolean isCanManageMenu(AddTransferPanel panel) { return panel.canManage; }
	public static JTextField getNrDocField(AddTransferPanel panel) { return panel.nrDocInput; }
	public static JComboBox getTipTransferCombo(AddTransferPanel panel) { return panel.tipTransfer; }
	/**
	 * Return the totals from the last recalculateTotals, not a fresh sum of the lines.
	 */
	public static double getTotalPretVz(AddTransferPanel panel) { return panel.totalGeneralPretVz; }
	public static double getTotalPretAcz(AddTransferPanel panel) { return panel.totalGeneralPretAcz; }
	public static void clearToEdit(AddTransferPanel panel) { panel.toEdit = null; }
	public static Activatable getAction(AddTransferPanel panel) { return panel.action; }
	public static void refillWarehouseCombos(AddTransferPanel panel) { panel.fillWarehouseCombos(); }
	/**
	 * The warehouse is cast to StockItem3, so an ArticleInfo of another type throws
	 * ClassCastException.
	 */
	public static void applyRulajCheck(AddTransferPanel panel, ArticleInfo magazie) { checkRulaj(panel, (StockItem3) magazie); }
}
