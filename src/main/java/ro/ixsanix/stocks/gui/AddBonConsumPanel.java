/*
 * Builds a Swing tab for composing a consumption voucher: a header with warehouse, reason, date,
 * time, optional document number and notes, then a product picker with quantity and add button, a
 * table of added rows, a running total and print, save and cancel buttons. Listener and callback
 * classes receive the panel and read or change its state through the static accessors below.
 * Adding a row validates the quantity, appends a StockItem, refreshes the table, clears the
 * quantity and recomputes the total. Warehouses reload on WAREHOUSES_CHANGED.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Activatable;
import unnamed.AddBonConsumCancelListener;
import unnamed.AddBonConsumPrintListener;
import unnamed.AddBonConsumRowMouseListener;
import unnamed.AddBonConsumSaveListener;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.CodeKey;
import unnamed.ConsumActionListener;
import unnamed.ConsumRefreshCallback;
import unnamed.ConsumRowTableModel;
import unnamed.ConsumSaveCallback;
import unnamed.DialogUtils;
import unnamed.FilterableListModel;
import unnamed.ListTableModel;
import unnamed.ObservationLengthGuard;
import unnamed.SearchComboBox;
import unnamed.StockItem;
import unnamed.StockMovement;
import unnamed.StringUtils;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class AddBonConsumPanel extends TabColorPanel {

	/**
	 * Owner of the message dialogs that addItem shows for a bad quantity.
	 */
	private JPanel parent;
	public StockLogic stockLogic;
	public JComboBox magazie;
	public JComboBox<CodeKey> consumReason = new JComboBox<>();
	private SearchComboBox produse;
	/**
	 * Filterable list over StockLogic's stocks taken at construction; it backs the product search
	 * combo and is handed to listeners by getXStocksComboModel.
	 */
	private FilterableListModel xStocksComboModel;
	public JTextField time;
	private JTextField cantitate;
	public JTextField nrDocInput;
	public JTextArea observatii;
	private JButton adauga;
	public MDateEntryField data;
	private JLabel totalFacturaCuTva;
	public ListTableModel itemsTm;
	/**
	 * Recomputed from scratch by updateTotal and zeroed by resetForm.
	 */
	public double totalGeneral;
	Activatable action;
	/**
	 * Nothing in this class assigns it except clearBonConsum, which sets it to null.
	 */
	public StockMovement bonConsum;
	/**
	 * Starts true and is never reassigned in this class, so isFiscal returns true.
	 */
	private boolean fiscal = true;

	/**
	 * Four headers, matching the four string column classes of the table model; the asterisks
	 * refer to the two legend lines under the total.
	 */
	private static String[] columnNames = { UiStrings.produs, UiStrings.cantitate, UiStrings.pret + "**",
			UiStrings.valoare + "*" };

	@Override
	public void doStuff() {
		// Registers the save callback under STOCK_CHANGED. This runs only when the panel is
		// activated, not at construction.
		stockLogic.addListener(new ConsumSaveCallback(this), StockLogic.STOCK_CHANGED);
	}

	public AddBonConsumPanel(JPanel parent) {
		this.parent = parent;
		// stockLogic is set first because the reasons combo and the listeners registered below use
		// it.
		stockLogic = StockLogic.getInstance();

		this.xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getStocks());
		produse = new SearchComboBox(xStocksComboModel);
		// A fixed prototype sets the combo width, so long or short stock labels don't resize it.
		produse.setPrototypeDisplayValue("111111111111111111111111111111111");

		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		// ------------ INCEPEM SA FACEM CONSTRUCTIA REALA
		JPanel procPane = new JPanel(new GridBagLayout());
		// -2 incepem sa dam drumul la tabele
		// -2.1 prima este tabela mai sus despre datele bonului :|
		GridBagConstraints gbcProcPane = new GridBagConstraints();
		gbcProcPane.fill = GridBagConstraints.BOTH;
		gbcProcPane.anchor = GridBagConstraints.CENTER;
		gbcProcPane.insets = new Insets(1, 1, 1, 1);
		gbcProcPane.weighty = 0;
		gbcProcPane.gridx = 0;
		gbcProcPane.gridy = 0;
		gbcProcPane.weightx = 0.5;
		// -------- aici se construieste panelul cu datele bonului
		JPanel xDataBon = new JPanel();
		xDataBon.setLayout(new GridBagLayout());
		xDataBon.setBorder(new TitledBorder("Date bon consum"));
		GridBagConstraints gbcDataPanel = new GridBagConstraints();
		gbcDataPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcDataPanel.weightx = 1;
		gbcDataPanel.anchor = GridBagConstraints.CENTER;
		gbcDataPanel.insets = new Insets(1, 1, 1, 1);
		gbcDataPanel.gridx = 0;
		gbcDataPanel.gridy = 0;
		xDataBon.add(new JLabel("Magazie"), gbcDataPanel);
		gbcDataPanel.gridx++;
		this.magazie = new JComboBox<>();
		gbcDataPanel.gridwidth = 2;
		xDataBon.add(magazie, gbcDataPanel);

		gbcDataPanel.gridx = 0;
		gbcDataPanel.gridy++;
		xDataBon.add(new JLabel("Motiv consum"), gbcDataPanel);
		gbcDataPanel.gridx++;
		gbcDataPanel.gridwidth = 2;
		xDataBon.add(this.consumReason, gbcDataPanel);
		// consumReason exists from its field initializer and stockLogic was set above, so the
		// reasons can be loaded here.
		LoggerFactory$1.replaceItemsForCombo(this.consumReason, this.stockLogic.getConsumReasons(), false);

		gbcDataPanel.gridwidth = 1;
		gbcDataPanel.gridy++;
		gbcDataPanel.gridx = 0;
		xDataBon.add(new JLabel(UiStrings.data), gbcDataPanel);
		gbcDataPanel.gridx++;
		this.data = new MDateEntryField();
		data.setValue(new Date());
		// The date can't be typed in; it starts at the current date.
		data.setEditable(false);
		MDefaultPullDownConstraints yz = new MDefaultPullDownConstraints();
		yz.firstDay = 2;
		yz.changerStyle = 3;
		data.setConstraints(yz);
		data.setToolTipText("Alege data");
		xDataBon.add(this.data, gbcDataPanel);
		gbcDataPanel.gridx++;

		this.time = new JTextField();
		// Free text; nothing in this class checks its format.
		time.setText("00:00");
		xDataBon.add(this.time, gbcDataPanel);
		// Created even when the document-number row is hidden, so resetForm and getNrDocInput
		// always have a field to work with.
		this.nrDocInput = new JTextField();
		// When nrDocEnabled is false, the document-number label and field are not added and the
		// notes take the next row instead.
		if (AppSettings3.getInstance().nrDocEnabled) {
			gbcDataPanel.gridy++;
			gbcDataPanel.gridx = 0;
			// --- nr doc
			xDataBon.add(new JLabel(UiStrings.nrDoc), gbcDataPanel);
			gbcDataPanel.gridx++;
			gbcDataPanel.weightx = 1;
			gbcDataPanel.gridwidth = 2;
			xDataBon.add(this.nrDocInput, gbcDataPanel);
		}

		gbcDataPanel.gridy++;
		gbcDataPanel.gridx = 0;
		gbcDataPanel.weightx = 0;
		xDataBon.add(new JLabel(UiStrings.observatii), gbcDataPanel);
		gbcDataPanel.gridx++;
		gbcDataPanel.weightx = 1;
		gbcDataPanel.gridwidth = 2;
		this.observatii = new JTextArea();
		observatii.setMaximumSize(new Dimension(this.magazie.getSize().width, xDataBon.getHeight()));
		observatii.addKeyListener(new ObservationLengthGuard(this));
		observatii.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		xDataBon.add(this.observatii, gbcDataPanel);
		gbcProcPane.gridx = 0;
		gbcProcPane.gridy = 0;
		procPane.add(xDataBon, gbcProcPane);
		gbcProcPane.weightx = 1;
		// --------- panelul cu date produse
		JPanel xDataProduse = new JPanel();
		xDataProduse.setLayout(new GridBagLayout());
		xDataProduse.setBorder(new TitledBorder("Date produse"));
		GridBagConstraints gbcDataProduse = new GridBagConstraints();
		gbcDataProduse.fill = GridBagConstraints.HORIZONTAL;
		gbcDataProduse.weightx = 0;
		gbcDataProduse.anchor = GridBagConstraints.CENTER;
		gbcDataProduse.insets = new Insets(1, 1, 1, 1);
		gbcDataProduse.gridy = 0;
		gbcDataProduse.gridx = 0;
		xDataProduse.add(new JLabel(UiStrings.produs), gbcDataProduse);
		gbcDataProduse.gridx++;
		gbcDataProduse.weightx = 1;
		xDataProduse.add(produse, gbcDataProduse);

		gbcDataProduse.gridy++;
		gbcDataProduse.gridx = 0;
		gbcDataProduse.weightx = 0;
		xDataProduse.add(new JLabel(UiStrings.cantitate), gbcDataProduse);
		gbcDataProduse.gridx++;
		gbcDataProduse.weightx = 1;
		this.cantitate = new JTextField(10);
		xDataProduse.add(this.cantitate, gbcDataProduse);

		// Moving from row 1 to row 3 leaves grid row 2 unused between the quantity field and the
		// add button.
		gbcDataProduse.gridy += 2;
		gbcDataProduse.gridx = 0;
		gbcDataProduse.weightx = 1;
		gbcDataProduse.gridwidth = 2;
		this.adauga = new JButton(UiStrings.adauga);
		this.adauga.addActionListener(new ConsumActionListener(this));
		xDataProduse.add(this.adauga, gbcDataProduse);

		// Must run after cantitate is created above, since clearQuantity writes to it.
		clearQuantity();

		gbcProcPane.gridx++;
		procPane.add(xDataProduse, gbcProcPane);

		// Jtable
		gbcProcPane.gridx = 0;
		gbcProcPane.gridy++;
		gbcProcPane.gridwidth = 2;
		gbcProcPane.weighty = 1;
		JPanel xDataTable = new JPanel();
		xDataTable.setLayout(new GridBagLayout());
		xDataTable.setBorder(new TitledBorder("Date bon consum"));
		GridBagConstraints gbcDataTable = new GridBagConstraints();
		gbcDataTable.fill = GridBagConstraints.BOTH;
		gbcDataTable.anchor = GridBagConstraints.CENTER;
		gbcDataTable.weightx = 1;
		gbcDataTable.weighty = 1;
		gbcDataTable.insets = new Insets(1, 1, 1, 1);
		gbcDataTable.gridx = 0;
		gbcDataTable.gridy = 0;
		// Rows live in itemsTm.data, which addItem, addItems, removeItem and resetForm change
		// directly before calling fireTableDataChanged.
		this.itemsTm = new ListTableModel(columnNames, AppUtils.stringClasses(4), new ConsumRowTableModel());
		JTable dataTableList = new JTable(this.itemsTm);
		// Row clicks are handled by AddBonConsumRowMouseListener, which is given the panel.
		dataTableList.addMouseListener(new AddBonConsumRowMouseListener(this));
		xDataTable.add(new JScrollPane(dataTableList), gbcDataTable);
		procPane.add(xDataTable, gbcProcPane);
		// ---------- end date tabel

		// ---- aici se completeaza interfata cu listenerele necesare
		this.stockLogic.addListener(new ConsumRefreshCallback(this), StockLogic.WAREHOUSES_CHANGED);
		// Runs after magazie exists; loadMagazine fills it with StockLogic's current warehouses.
		loadMagazine();
		this.add(procPane, gbc);

		// totalul bonului
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		JPanel xTotalBon = new JPanel();
		xTotalBon.setLayout(new GridBagLayout());
		xTotalBon.setBorder(new TitledBorder(UiStrings.total));
		GridBagConstraints gbcTotalBon = new GridBagConstraints();
		gbcTotalBon.fill = GridBagConstraints.BOTH;
		gbcTotalBon.anchor = GridBagConstraints.CENTER;
		gbcTotalBon.insets = new Insets(1, 1, 1, 1);
		gbcTotalBon.gridy = 0;
		gbcTotalBon.gridx = 0;
		xTotalBon.add(new JLabel(UiStrings.total), gbcTotalBon);
		gbcTotalBon.gridx++;
		// Shows "0" until the first updateTotal formats totalGeneral into it.
		this.totalFacturaCuTva = new JLabel("0");
		xTotalBon.add(this.totalFacturaCuTva, gbcTotalBon);
		gbcTotalBon.gridy++;
		xTotalBon.add(new JLabel("* : reprezinta suma din loturi multiple"), gbcTotalBon);
		gbcTotalBon.gridy++;
		xTotalBon.add(new JLabel("** : reprezinta calcul pe baza sumelor (*) din loturi multiple"), gbcTotalBon);
		this.add(xTotalBon, gbc);

		// actiuni
		gbc.gridx++;
		JPanel actiuni = new JPanel();
		actiuni.setLayout(new GridBagLayout());
		actiuni.setBorder(new TitledBorder(UiStrings.actiuni));
		GridBagConstraints gbcActions = new GridBagConstraints();
		gbcActions.fill = GridBagConstraints.BOTH;
		gbcActions.anchor = GridBagConstraints.CENTER;
		gbcActions.weightx = 1;
		gbcActions.weighty = 1;
		gbcActions.insets = new Insets(1, 1, 1, 1);
		JButton tiparesteBon = new JButton("Tipareste");
		// gridx starts at GridBagConstraints.RELATIVE, which is -1, so the three increments place
		// print, save and cancel at columns 0, 1 and 2.
		gbcActions.gridx++;
		tiparesteBon.addActionListener(new AddBonConsumPrintListener(this, this));
		actiuni.add(tiparesteBon, gbcActions);
		JButton salvare = new JButton("Salveaza");
		gbcActions.gridx++;
		salvare.addActionListener(new AddBonConsumSaveListener(this, this, this));
		actiuni.add(salvare, gbcActions);
		JButton renunta = new JButton("Renunta");
		gbcActions.gridx++;
		renunta.addActionListener(new AddBonConsumCancelListener(this));
		actiuni.add(renunta, gbcActions);
		this.add(actiuni, gbc);

	}

	private void loadMagazine() {
		Vector magazines = StockLogic.getInstance().getMagazines();
		LoggerFactory$1.replaceItemsForCombo(magazie, magazines, false);
	}

	private void clearQuantity() {
		cantitate.setText("");
	}

	/**
	 * Sums the maximum field of each row, so every row in itemsTm.data must be a StockItem or the
	 * cast throws; an empty table gives 0.
	 */
	public final void updateTotal() {

		totalGeneral = 0;

		for (int i = 0; i < itemsTm.data.size(); i++) {
			StockItem xItem = (StockItem) itemsTm.data.elementAt(i);
			totalGeneral += xItem.maximum;
		}
		totalFacturaCuTva.setText(AppUtils.formatMoney2(totalGeneral));
	}

	/**
	 * Appends and refreshes the table without touching totalGeneral, so the total label keeps its
	 * old value until updateTotal runs.
	 */
	public final void addItems(Vector selectItems) {
		this.itemsTm.data.addAll(selectItems);
		this.itemsTm.fireTableDataChanged();
	}

	/**
	 * Static accessors like this one let the listener classes reach the panel's private state by
	 * passing the panel in.
	 */
	public static StockLogic getStockLogic(AddBonConsumPanel xPanel) {
		return xPanel.stockLogic;
	}

	public static FilterableListModel getXStocksComboModel(AddBonConsumPanel xPanel) {
		return xPanel.xStocksComboModel;
	}

	public static void refreshMagazine(AddBonConsumPanel xPanel) {
		xPanel.loadMagazine();
	}

	/**
	 * "2.5" passes both checks and adds a row; "0" or "-3" fail the second check, and text that
	 * correctDouble rejects fails the first. Either failure shows a message over parent, puts
	 * focus back on the quantity and adds nothing.
	 */
	public static void addItem(AddBonConsumPanel xPanel) {
		Stock stoc = (Stock) (xPanel.produse.getSelectedItem());
		String cant = xPanel.cantitate.getText();
		if (!Validators.correctDouble(cant)) {
			DialogUtils.showNimbusMessage(xPanel.parent, "Cantitatea trebuie sa fie un numar", UiStrings.nuPotContinua);
			xPanel.cantitate.requestFocus();
			return;
		}
		double xCant = StringUtils.parseDouble(cant);
		if (xCant <= 0) {
			DialogUtils.showNimbusMessage(xPanel.parent, "Cantitatea trebuie sa fie > 0", UiStrings.nuPotContinua);
			xPanel.cantitate.requestFocus();
			return;
		}
		StockItem x = new StockItem();
		// The row stores the quantity in cost, the stock id in count and the stock label in name.
		x.cost = xCant;
		x.count = stoc.getId();
		x.name = stoc.getLabel();
		xPanel.itemsTm.data.add(x);
		xPanel.itemsTm.fireTableDataChanged();
		// Only a successful add clears the quantity, so after a rejected entry the bad text stays
		// in the field to be corrected.
		xPanel.clearQuantity();
		xPanel.updateTotal();
	}

	public static JTextArea getObservatii(AddBonConsumPanel xPanel) {
		return xPanel.observatii;
	}

	/**
	 * isAddable and isAddAllowed both return canAdd; the modify and manage variants likewise share
	 * canModify and canManage.
	 */
	public static boolean isAddable(AddBonConsumPanel xPanel) {
		return xPanel.canAdd;
	}

	public static boolean isModifiable(AddBonConsumPanel xPanel) {
		return xPanel.canModify;
	}

	public static boolean isManageable(AddBonConsumPanel xPanel) {
		return xPanel.canManage;
	}

	public static StockMovement getBonConsum(AddBonConsumPanel xPanel) {
		return xPanel.bonConsum;
	}

	public static MDateEntryField getData(AddBonConsumPanel xPanel) {
		return xPanel.data;
	}

	public static JTextField getTime(AddBonConsumPanel xPanel) {
		return xPanel.time;
	}

	public static JComboBox getMagazie(AddBonConsumPanel xPanel) {
		return xPanel.magazie;
	}

	public static ListTableModel getItemsTm(AddBonConsumPanel xPanel) {
		return xPanel.itemsTm;
	}

	public static JComboBox getConsumReason(AddBonConsumPanel xPanel) {
		return xPanel.consumReason;
	}

	public static boolean isAddAllowed(AddBonConsumPanel xPanel) {
		return xPanel.canAdd;
	}

	public static boolean isModifyAllowed(AddBonConsumPanel xPanel) {
		return xPanel.canModify;
	}

	public static boolean isManageAllowed(AddBonConsumPanel xPanel) {
		return xPanel.canManage;
	}

	public static JTextField getNrDocInput(AddBonConsumPanel xPanel) {
		return xPanel.nrDocInput;
	}

	public static boolean isFiscal(AddBonConsumPanel xPanel) {
		return xPanel.fiscal;
	}

	public static double getTotalGeneral(AddBonConsumPanel xPanel) {
		return xPanel.totalGeneral;
	}

	/**
	 * Clears the quantity, rows, document number and notes, then recomputes the total; warehouse,
	 * reason, date, time and bonConsum are left as they are.
	 */
	public static void resetForm(AddBonConsumPanel xPanel) {
		xPanel.clearQuantity();
		Vector xData = xPanel.itemsTm.data;
		if (xData != null) {
			xData.removeAllElements();
		}
		xPanel.itemsTm.fireTableDataChanged();
		xPanel.totalGeneral = 0;
		xPanel.nrDocInput.setText("");
		xPanel.observatii.setText("");
		xPanel.updateTotal();
	}

	public static boolean isModifyPermitted(AddBonConsumPanel xPanel) {
		return xPanel.canModify;
	}

	public static boolean isManagePermitted(AddBonConsumPanel xPanel) {
		return xPanel.canManage;
	}

	/**
	 * An assignment expression, so this sets bonConsum to null and always returns null.
	 */
	public static StockMovement clearBonConsum(AddBonConsumPanel xPanel) {
		return xPanel.bonConsum = null;
	}

	public static Activatable getAction(AddBonConsumPanel xPanel) {
		return xPanel.action;
	}

	public static JPanel getParentPanel(AddBonConsumPanel xPanel) {
		return xPanel.parent;
	}

	/**
	 * selectedRow must be a valid row index, or Vector.removeElementAt throws
	 * ArrayIndexOutOfBoundsException; the total is recomputed after removal.
	 */
	public static void removeItem(AddBonConsumPanel xPanel, int selectedRow) {
		xPanel.itemsTm.data.removeElementAt(selectedRow);
		xPanel.itemsTm.fireTableDataChanged();
		xPanel.updateTotal();
	}

}
